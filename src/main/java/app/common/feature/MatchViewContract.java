package app.common.feature;

/**
 * The screen that hosts a rating or review dialog: told when a review, rating or reply is sent.
 */
public interface MatchViewContract {
    void onRefresh();

    void onClose();

    default void onReplySubmitted() {
    }

    /** A rating is sent as a review. */
    default void onRatingSubmitted() {
        onReviewSubmitted();
    }

    /**
     * Empty by default, so overriding only this method also covers ratings.
     */
    default void onReviewSubmitted() {
    }
}
