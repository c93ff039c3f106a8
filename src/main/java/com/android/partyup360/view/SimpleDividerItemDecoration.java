/*
 * Paints a one-line divider across the list's inner width, just below each attached row. It draws
 * over the rows rather than in space reserved for it.
 */
package com.android.partyup360.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.partyup360.R;

/**
 * Draws a thin line under each row of a RecyclerView.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHeight;

    public SimpleDividerItemDecoration(Context context) {
        mPaint.setColor(ContextCompat.getColor(context, R.color.light_grey));
        // The thickness is one dp rounded to whole pixels, with a minimum of 1 px: density 2.0
        // gives 2 px, and 0.75 rounds to 1 px.
        mHeight = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line starts at the child's bottom edge, in parent coordinates, and runs mHeight
            // pixels down.
            int top = child.getBottom();
            canvas.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
