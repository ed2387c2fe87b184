package app.core.main;

/** TEMP: the members AppUtils calls, until h3ui's PhotoSourceListener is merged. */
public interface PhotoSourceListener {
    default void onCameraSelected() {
    }

    default void onGallerySelected() {
    }

    default void onVideoSelected() {
    }

    default void onPhotoSourceCancelled() {
    }

    default void onDialogDismissed() {
    }
}
