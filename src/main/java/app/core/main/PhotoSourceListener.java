package app.core.main;

/**
 * Told which photo source the user chose in a photo source dialog. Screens know each choice under
 * several names: each name hands on to the next one, so the one a screen overrides is called.
 */
public interface PhotoSourceListener {
    /**
     * Calls go down each chain to its last method. A call that enters lower down never reaches an
     * override placed above it.
     */
    default void onCameraSelected() {
        openCameraPicker();
    }

    default void openCameraPicker() {
        onTakePhoto();
    }

    default void onTakePhoto() {
        onCameraOptionSelected();
    }

    default void onCameraOptionSelected() {
        onFilePickerRequested();
    }

    default void onFilePickerRequested() {
    }

    /**
     * The gallery chain runs through onCropPhoto and ends in onGalleryChosen.
     */
    default void onGallerySelected() {
        openGalleryPicker();
    }

    default void openGalleryPicker() {
        onCropPhoto();
    }

    default void onCropPhoto() {
        onGalleryOptionSelected();
    }

    default void onGalleryOptionSelected() {
        onGalleryChosen();
    }

    default void onGalleryChosen() {
    }

    /**
     * The video chain has only two names and ends in onRecordVideo.
     */
    default void onVideoSelected() {
        onRecordVideo();
    }

    default void onRecordVideo() {
    }

    /** Photos and videos from the device's media. */
    default void onPickMedia() {
    }

    /**
     * Removal runs down to onPhotoSourceCleared.
     */
    default void onPhotoRemoved() {
        onRemovePhotoSelected();
    }

    default void onRemovePhotoSelected() {
        onPhotoSourceRemoved();
    }

    default void onPhotoSourceRemoved() {
        onPhotoSourceCleared();
    }

    default void onPhotoSourceCleared() {
    }

    /** The dialog was cancelled without a choice. */
    default void onPhotoSourceCancelled() {
        onPickerCancelled();
    }

    default void onPickerCancelled() {
    }

    /** The dialog closed, whatever was chosen. */
    default void onDialogDismissed() {
        onPhotoSourceClosed();
    }

    default void onPhotoSourceClosed() {
        onPhotoSourceDismissed();
    }

    default void onPhotoSourceDismissed() {
        onPickerDismissed();
    }

    default void onPickerDismissed() {
    }

    /**
     * No other name reaches this one, and its default does nothing.
     */
    default void onPhotoSourceError() {
    }
}
