/*
 * Turns raw touches on a RecyclerView into row taps and long presses. Once RecyclerTouchListener
 * is added as an item touch listener, it feeds intercepted events to a GestureDetector. A
 * completed single tap is reported from onInterceptTouchEvent, and a long press from the
 * detector's own callback. Each report carries the row view under the finger and its adapter
 * position. The listener never claims the touch stream, so rows and scrolling still get their
 * events.
 */
package com.android.partyup360.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Click and long click on RecyclerView rows.
 */
public class RecyclerViewUtils {

    /**
     * Callbacks get the row's view and its adapter position, which is RecyclerView.NO_POSITION for
     * a row that is still laid out but whose adapter position is unknown, such as one just
     * removed.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private final GestureDetector mGestureDetector;
        private final ClickListener mClickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            mClickListener = clickListener;
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true here makes the detector's onTouchEvent return true for the up
                    // event of a tap. That is the signal onInterceptTouchEvent uses to fire
                    // onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Finds the row from the press coordinates; a press on padding or between rows
                    // finds none and is ignored.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // Because && stops early, the detector is fed only when a row lies under the event and
            // a listener is set.
            if (child != null && mClickListener != null && mGestureDetector.onTouchEvent(e)) {
                mClickListener.onClick(child, recyclerView.getChildAdapterPosition(child));
            }
            // Always returns false, so RecyclerView never routes later events to onTouchEvent and
            // the children keep receiving them.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
