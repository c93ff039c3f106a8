package com.android.partyup360.view.ratingbar;

/**
 * Told when the user picks a rating on a ProperRatingBar.
 */
public interface RatingListener {
    /**
     * Receives the bar itself; the picked value is read with getRating().
     */
    void onRatePicked(ProperRatingBar ratingBar);
}
