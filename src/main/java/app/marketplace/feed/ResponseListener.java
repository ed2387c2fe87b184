package app.marketplace.feed;

/** The answer of a helper's request: onSuccess with the response, onFailure with the error. */
public interface ResponseListener {
    /**
     * Both take Object, so each listener must know the types its helper sends.
     */
    void onSuccess(Object response);

    void onFailure(Object error);
}
