/*
 * Lets a host activity capture, pick and upload match photos and videos. Photos come either from
 * the cropping ImagePicker, reached from the camera path after a permission check, or from a
 * multi-select gallery whose picks are uploaded one at a time from queuedMedia. A video is
 * recorded with MaterialCamera and gets a thumbnail chosen in a dialog. The server then returns an
 * upload URL and file name, the file is renamed and PUT to that URL, and the thumbnail is posted
 * to register it. The host must forward permission results, activity results and saved state here,
 * and uploaded Media go back through mediaListener.
 */
package app.match.upload;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import app.logging.core.Logger;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.ToastUtils;
import app.main.core.MediaResultListener;
import app.core.main.PhotoSourceListener;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.network.S3Service;
import app.gallery.ImagePicker;
import app.gallery.MediaFileUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialcamera.MaterialCamera;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.VideoThumSelectionDialogFragment;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.norvirex.merhi.R;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MatchMediaUploader implements ProgressRequestBody.UploadCallbacks, PhotoSourceListener, VideoThumSelectionDialogFragment.OnThumbSelectedListener {
    public AppCompatActivity activity;
    public ImagePicker picker;
    /**
     * The constructor sets only one of the two owner ids, so the other stays 0 and is sent as 0 in
     * the upload calls.
     */
    public int photoOwnerId = 0;
    public int videoOwnerId = 0;
    /**
     * Set from the recorder result, while uploadFilePath is set in uploadVideoToServer;
     * deleteTempFiles reads both.
     */
    public String videoFilePath;
    public String uploadFilePath;
    public MediaResultListener mediaListener;
    public File selectedFile;
    /**
     * Replaced by each gallery result, then drained from the front as each queued upload succeeds.
     */
    public List<LocalMedia> queuedMedia = new ArrayList<>();

    /**
     * Opens the picker with a 1000x1000 crop, the same as launchCamera, but with no camera
     * permission check; it does nothing until setUpPicker has built the picker.
     */
    @Override
    public void onCropPhoto() {
        if (picker == null) {
            return;
        }
        picker.setCropSize(1000, 1000);
        picker.start(activity);
    }

    /**
     * Called only after the video upload succeeds. Both paths must be set by then, since new
     * File(null) throws a NullPointerException; a missing file is only logged.
     */
    public final void deleteTempFiles() {
        File file = new File(videoFilePath);
        if (file.exists()) {
            boolean isDelete = file.delete();
            Logger.logDebug(videoFilePath, " isdelete " + isDelete);
        } else {
            Logger.logDebug("NOT EXIST ", " PATH>>  " + videoFilePath);
        }

        File file2 = new File(uploadFilePath);
        if (file2.exists()) {
            boolean isDelete = file2.delete();
            Logger.logDebug(uploadFilePath, " isdelete " + isDelete);
        } else {
            Logger.logDebug("NOT EXIST ", " PATH>>  " + uploadFilePath);
        }
    }

    @Override
    public void onPickMedia() {
        openPictureSelector();
    }

    @Override
    public void onTakePhoto() {
        checkCameraPermission();
    }

    /**
     * ownerId goes to videoOwnerId when isVideo is true and to photoOwnerId otherwise.
     * mediaListener is set only for the two activity types checked below; for any other host it
     * stays null and results are dropped by the null checks.
     */
    public MatchMediaUploader(AppCompatActivity activity, int ownerId, boolean isVideo) {
        this.activity = activity;

        if (isVideo) {
            videoOwnerId = ownerId;
        } else {
            photoOwnerId = ownerId;
        }

        if (activity instanceof ScoreBoardActivity) {
            mediaListener = (MediaResultListener) activity;
        }

        if (activity instanceof TournamentMatchesActivity) {
            mediaListener = (MediaResultListener) activity;
        }

        setUpPicker();
    }

    public final void setUpPicker() {
        picker = new ImagePicker(activity);
        picker.setCallback(new ImagePicker.ImagePickCallback() {
            @Override
            public void onImagePicked(String imagePath) {
                if (!TextUtils.isEmpty(imagePath)) {
                    selectedFile = new File(imagePath);
                    Logger.logDebug("mCurrentSelectFile - " + selectedFile.getPath());
                    uploadPhoto(selectedFile.getPath());
                } else {
                    ToastUtils.showToast(activity, activity.getString(R.string.error_select_file));
                }
            }

            @Override
            public void onImageError() {
                ToastUtils.showToast(activity, activity.getString(R.string.error_select_file));
            }
        });
    }

    /**
     * Opens a gallery limited to images that allows 1 to 5 picks. compress(true) matters because
     * uploadQueuedMedia reads getCompressPath, and forResult(188) is answered by the 188 branch of
     * handleActivityResult.
     */
    public final void openPictureSelector() {
        PictureSelectionModel model = PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage());
        model.theme(R.style.picture_style);
        model.maxSelectNum(5);
        model.minSelectNum(1);
        model.imageSpanCount(3);
        model.selectionMode(2);
        model.previewImage(false);
        model.previewVideo(false);
        model.enablePreviewAudio(false);
        model.isCamera(true);
        model.isZoomAnim(true);
        model.imageFormat(".png");
        model.enableCrop(false);
        model.compress(true);
        model.synOrAsy(true);
        model.glideOverride(160, 160);
        model.withAspectRatio(1, 1);
        model.hideBottomControls(true);
        model.isGif(false);
        model.freeStyleCropEnabled(true);
        model.circleDimmedLayer(false);
        model.showCropFrame(true);
        model.showCropGrid(true);
        model.openClickSound(false);
        model.minimumCompressSize(100);
        model.forResult(188);
    }

    /**
     * Without camera permission, a rationale dialog is shown instead of launching; the camera then
     * opens only from onPermissionResult once the request is granted.
     */
    public void checkCameraPermission() {
        int cameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            showCameraPermissionRationale();
        } else {
            launchCamera();
        }
    }

    public final void showCameraPermissionRationale() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the dialog's action button sends the request, using code 23, which
                // onPermissionResult checks for.
                if (v.getId() == R.id.btnAction) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 23);
                }
            }
        };

        AppUtils.showPermissionDialog(activity, R.drawable.camera_graphic, activity.getString(R.string.permission_title), activity.getString(R.string.camera_permission_msg), activity.getString(R.string.im_ok), activity.getString(R.string.not_now),
                listener, false);
    }

    public void showPhotoOrVideoDialog() {
        AppUtils.showPhotoSourceDialog(activity, this, true, activity.getString(R.string.tak_photo_or_video));
    }

    public void showVideoOptionsDialog() {
        AppUtils.showVideoSourceDialog(activity, this, true, activity.getString(R.string.tak_photo_or_video));
    }

    public void launchCamera() {
        if (picker == null) {
            return;
        }
        picker.setCropSize(1000, 1000);
        picker.start((Activity) activity);
    }

    /**
     * Starts the recorder with request code 6969, which handleActivityResult matches to show the
     * thumbnail dialog.
     */
    public final void launchVideoRecorder() {
        int SELECT_VIDEO = 6969;
        File outputFile = MediaFileUtils.getOutputFile(activity, "");

        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int HEIGHT = displaymetrics.heightPixels;
        int WIDTH = displaymetrics.widthPixels;

        MaterialCamera intent = new MaterialCamera(activity);
        intent.saveDir(outputFile);
        intent.showPortraitWarning(false);
        intent.allowRetry(false);
        intent.defaultToFrontFacing(false);
        // 2048 * 1000 gives a cap of 2,048,000 bytes.
        intent.maxAllowedFileSize(2048 * 1000); // 2mb
        intent.audioEncodingBitRate(50 * 1000);
        // 15 * 1000L gives a countdown of 15,000 ms.
        intent.countdownMillis(15 * 1000L);
        intent.autoSubmit(true);
        intent.videoFrameRate(24);
        intent.videoPreferredAspect(1.3333334f);
        intent.qualityProfile(1);
        intent.videoPreferredHeight(1);
        intent.iconRecord(R.drawable.video_record);
        intent.iconStop(R.drawable.video_stop);
        intent.iconRearCamera(R.drawable.camera_flip);
        intent.iconFrontCamera(R.drawable.swap_camera);
        intent.labelConfirm(R.string.mcam_use_video);
        intent.start(SELECT_VIDEO);
    }

    @Override
    public void onRecordVideo() {
        launchVideoRecorder();
    }

    /**
     * Code 23 is the camera request from the rationale dialog, and the camera opens only when
     * exactly one result came back granted. Any other code is passed to the picker for its own
     * requests.
     */
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 23) {
            if (picker != null) {
                picker.handlePermissionResult(requestCode, permissions, grantResults);
            }
        } else {
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            } else {
                ToastUtils.showToast(activity, activity.getString(R.string.error_grand_camera));
            }
        }
    }

    /**
     * Lets the picker keep its in-progress state across activity recreation; restoreState is the
     * matching half.
     */
    public void saveState(Bundle outState) {
        if (picker != null) {
            picker.saveState(outState);
        }
    }

    public void restoreState(Bundle inState) {
        if (picker != null) {
            picker.restoreState(inState);
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled result is ignored in every branch, including the
     * picker's.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                // The whole selection is kept so the upload callback can move on to the next item;
                // only the first is started here.
                queuedMedia = PictureSelector.obtainMultipleResult(data);
                if (queuedMedia.size() > 0) {
                    uploadQueuedMedia(queuedMedia.get(0).getCompressPath());
                }
            } else if (requestCode == 6969) /*Select video*/ {
                // The recorder returns the file as a Uri, and its path becomes videoFilePath for
                // later cleanup.
                Uri selectedImageUri = data.getData();
                File file = new File(selectedImageUri.getPath());

                videoFilePath = file.getAbsolutePath();
                Logger.logDebug("before compression", file.getAbsolutePath() + "");
                Logger.logDebug("before compression size", AppUtils.getFileSize(file) + "");

                FragmentManager fm = activity.getSupportFragmentManager();
                VideoThumSelectionDialogFragment alertDialog = VideoThumSelectionDialogFragment.newInstance(file.getAbsolutePath(), "");
                alertDialog.setStyle(1, 0);
                alertDialog.setCancelable(false);
                alertDialog.show(fm, "fragment_alert");
                // The dialog reports the chosen frame to onVideoThumbSelected, which starts the
                // upload-URL request.
                alertDialog.setOnThumbSelectedListener(this);
            } else {
                if (picker != null) {
                    picker.handleActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * This would upload the photo into server
     *
     * @param imagePath path for selected file
     */
    public void uploadPhoto(String imagePath) {
        // The dialog is dismissed at the top of the callback, so it closes on both error and
        // success.
        final Dialog progressDialog = AppUtils.showProgressDialog(activity, true);

        MultipartBody.Part fileToUpload = ProgressRequestBody.createMultipartBodyPart(new File(imagePath), this);
        ProgressRequestBody.createMultipartBodyPartString("media");

        ApiCallback uploadPhotoCallback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse baseResponse) {
                AppUtils.dismissDialog(progressDialog);
                if (error != null) {
                    Logger.log("err " + error);
                    ToastUtils.showToast(activity, error.getMessage());
                    return;
                }

                Logger.log("response " + baseResponse);

                try {
                    JSONObject response = baseResponse.getJsonObject();
                    Media media = new Media(response);
                    if (mediaListener != null) {
                        mediaListener.onMediaResult(media);
                    }

                    ToastUtils.showMessageDialog(activity, "", activity.getString(R.string.upload_photo_success));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // The picked photo goes up with photoOwnerId in its argument slot.
        ApiClient.callApi("upload_match_media", NorviRex.restClient.uploadMedia(AppUtils.getAuthToken(activity), NorviRex.getInstance().getAccessToken2(), null, null, photoOwnerId, null, null, null, null, null, null, null, null, null, fileToUpload), uploadPhotoCallback);
    }

    /**
     * Uploads queued items strictly in sequence: each success removes the head and uploads the new
     * head. With three picks there are three calls, and the third success leaves the list empty.
     * An API error or JSONException stops the chain and leaves the rest in queuedMedia.
     */
    public void uploadQueuedMedia(String imagePath) {
        MultipartBody.Part fileToUpload = ProgressRequestBody.createMultipartBodyPart(new File(imagePath), this);
        MultipartBody.Part ownerType = ProgressRequestBody.createMultipartBodyPartString("media");

        ApiCallback uploadPhotoCallback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse baseResponse) {
                if (error != null) {
                    Logger.log("err " + error);
                    ToastUtils.showToast(activity, error.getMessage());
                    return;
                }

                Logger.log("response " + baseResponse);

                try {
                    JSONObject response = baseResponse.getJsonObject();
                    Media media = new Media(response);
                    if (mediaListener != null) {
                        mediaListener.onMediaResult(media);
                    }

                    // upload the next queued file
                    if (queuedMedia.size() > 0) {
                        queuedMedia.remove(0);
                        if (queuedMedia.size() > 0) {

                            uploadQueuedMedia(queuedMedia.get(0).getCompressPath());
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Unlike uploadPhoto, this call fills the videoOwnerId and ownerType slots.
        ApiClient.callApi("upload_match_media", NorviRex.restClient.uploadMedia(AppUtils.getAuthToken(activity), NorviRex.getInstance().getAccessToken2(), null, null, null, videoOwnerId, ownerType, null, null, null, null, null, null, null, fileToUpload), uploadPhotoCallback);
    }

    /* Registers the uploaded video with the server, sending its thumbnail image */
    public final void uploadVideo(File selectedFile, String thumbFileName) {
        // When called from uploadVideoToServer, selectedFile is the saved thumbnail image and
        // thumbFileName is the video's name, because the video itself was already PUT to the
        // upload URL.
        MultipartBody.Part fileToUpload = ProgressRequestBody.createMultipartBodyPart(selectedFile, this);
        RequestBody thumbUploadUrl = createTextBody(thumbFileName);
        RequestBody fileType = createTextBody("portrait");
        RequestBody ownerType = createTextBody("video/mp4");

        ApiCallback uploadPhotoCallback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse baseResponse) {
                if (error != null) {
                    Logger.log("err " + error);
                    ToastUtils.showToast(activity, error.getMessage());
                    return;
                }

                // On success the message is shown, and deleteTempFiles runs before the response is
                // parsed, so the local files go even if parsing later fails.
                ToastUtils.showMessageDialog(activity, "", activity.getString(R.string.upload_video_success));

                deleteTempFiles();

                Logger.log("response " + baseResponse);

                try {
                    JSONObject response = baseResponse.getJsonObject();
                    Media media = new Media(response);
                    // The response becomes a video entry: isPhoto 0, thumb_url as its image and
                    // url as its video link.
                    media.setIsPhoto(0);
                    media.setMediaUrl(response.optString("thumb_url"));
                    media.setVideoUrl(response.optString("url"));

                    if (mediaListener != null) {
                        mediaListener.onMediaResult(media);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        ApiClient.callApi("upload_match_media", NorviRex.restClient.uploadMatchVideo(AppUtils.getAuthToken(activity), NorviRex.getInstance().getAccessToken2(), photoOwnerId, videoOwnerId, thumbUploadUrl, fileType, ownerType, fileToUpload), uploadPhotoCallback);
    }

    /**
     * Upload progress reported by ProgressRequestBody is ignored.
     */
    @Override
    public void onProgressUpdate(int percentage) {
    }

    /**
     * Wraps a string as a form-typed request body for the text fields of the video registration
     * call.
     */
    public final RequestBody createTextBody(String text) {
        return RequestBody.create(MultipartBody.FORM, text);
    }

    @Override
    public void onVideoThumbSelected(String filePath, Bitmap fileToUpload) {
        // The recorded file's own name is sent as the thumbnail name argument, and "video/mp4"
        // goes in the fileName slot.
        File videoFile = new File(filePath);
        String thumbFileName = videoFile.getName();

        requestVideoUploadUrl(thumbFileName, "video/mp4", videoFile, fileToUpload);
    }

    /**
     * Errors here are only logged, with no toast, so the flow stops without telling the user. On
     * success it reads the upload URL and file name, renames the recording to that name and hands
     * it to uploadVideoToServer.
     */
    public final void requestVideoUploadUrl(final String thumbFileName, String fileName, final File videoFile,
                                       final Bitmap fileToUpload) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse baseResponse) {
                if (error != null) {
                    Logger.log("err " + error);
                    return;
                }

                Logger.log("getVideoUploadUrl response " + baseResponse);

                JsonObject response = (JsonObject) baseResponse.getData();

                try {
                    JSONObject jsonResponse = new JSONObject(response.toString());
                    String downloadUrl = jsonResponse.optString("media_upload_url");
                    String thumbDownloadUrl = jsonResponse.optString("media_download_url");

                    String videoFileName = jsonResponse.optString("file_name");

                    //Rename file
                    File to = new File(videoFile.getParent(), videoFileName);
                    // The rename goes ahead only if the server-given name resolves inside the
                    // recording's own folder; otherwise the flow stops.
                    if (!isInsideFolder(videoFile.getAbsoluteFile().getParentFile(), to)) {
                        Logger.log("invalid file name " + videoFileName);
                        return;
                    }

                    boolean isRename = videoFile.renameTo(to);
                    Logger.log("isRename " + isRename);

                    // A failed rename ends the flow here, because the upload depends on the file
                    // carrying the server's name.
                    if (isRename) {
                        uploadVideoToServer(downloadUrl, to, fileToUpload);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        ApiClient.callApi("get_video_upload_url", NorviRex.restClient.getVideoUploadUrl(AppUtils.getAuthToken(activity), NorviRex.getInstance().getAccessToken2(), thumbFileName,
                fileName, videoOwnerId), callback);
    }

    /**
     * Compares canonical paths, with a separator appended to the base. For folder /a/b, the name
     * x.mp4 gives /a/b/x.mp4, which starts with "/a/b/" and passes. The name ../c.mp4 gives
     * /a/c.mp4, which fails, and a sibling folder /a/bc also fails because of the separator. A
     * null folder or an IOException returns false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        if (folder == null) {
            return false;
        }
        try {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public void uploadVideoToServer(String downloadUrl, final File videoFile, final Bitmap fileToUpload) {
        Logger.log("path " + videoFile.getAbsolutePath());
        Logger.log("NAME " + videoFile.getName());

        // Stored so deleteTempFiles can remove the renamed file after registration.
        uploadFilePath = videoFile.getAbsolutePath();

        RequestBody requestBody = RequestBody.create(
                MediaType.parse("video/mp4"),
                videoFile);

        Logger.log("lenth " + videoFile.length());

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://uploads.example/api/v1/")
                .build();

        S3Service service = retrofit.create(S3Service.class);

        // Streams the file with its content type and length to the URL the server returned; the
        // base URL set above must still be valid for Retrofit to build.
        service.putToUrl("video/mp4", videoFile.length(), downloadUrl, requestBody).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // fail upload
                t.printStackTrace();
                // A failed PUT only logs; registration never runs and the local files remain.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                Logger.log("response " + response.isSuccessful());
                Logger.log("response code " + response.code());
                Logger.log("response msg " + response.message());
                Logger.log("response body " + response.body());
                if (!response.isSuccessful()) {
                    return;
                }
                String fileName = videoFile.getName();
                // The thumbnail is saved under the video's name without ".mp4" (abc.mp4 gives
                // abc), and registration runs only if that file exists.
                File imageFileOfVideo = AppUtils.saveBitmapToFile(activity, fileToUpload, fileName.replace(".mp4", ""));
                if (imageFileOfVideo.exists()) {
                    uploadVideo(imageFileOfVideo, videoFile.getName());
                }
            }
        });
    }
}
