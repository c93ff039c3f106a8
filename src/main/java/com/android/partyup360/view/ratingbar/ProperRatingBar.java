/*
 * Wraps RatingBar's change callback so that a RatingListener hears only changes the user makes,
 * not ratings set in code.
 */
package com.android.partyup360.view.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * A star rating bar that tells a RatingListener when the user picks a rating.
 */
public class ProperRatingBar extends RatingBar {

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any change listener set earlier; a null listener silences every change. The rating
     * value is not passed on, only the bar it can be read from.
     */
    public void setListener(final RatingListener listener) {
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.onRatePicked(ProperRatingBar.this);
                }
            }
        });
    }
}
