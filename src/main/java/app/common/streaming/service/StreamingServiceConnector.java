package app.common.streaming.service;

import android.content.Intent;

/** How to reach the streaming app's service (missing from the source): its bind intent. */
public final class StreamingServiceConnector {
    public static final String STREAMING_PACKAGE = "com.norvirex.streaming";

    private StreamingServiceConnector() {
    }

    public static Intent getServiceIntent() {
        // The action is the interface descriptor. setPackage makes the intent explicit, which
        // bindService requires.
        Intent intent = new Intent(StreamingService.Stub.DESCRIPTOR);
        intent.setPackage(STREAMING_PACKAGE);
        return intent;
    }
}
