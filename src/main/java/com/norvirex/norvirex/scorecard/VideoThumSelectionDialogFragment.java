/*
 * Reads the first frame of the video at "extra_file_path" when the view is built and shows it.
 * "Use video" dismisses the dialog and passes the path and that bitmap to the listener. Cancel
 * dismisses without a callback. The listener is a plain field, not kept in the arguments, so after
 * the fragment is recreated it is null unless set again, and the callback is skipped.
 */
package com.norvirex.norvirex.scorecard;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.R;

/**
 * The picture that stands for a recorded video: its first frame, shown for the user to upload
 * the video with it.
 */
public class VideoThumSelectionDialogFragment extends DialogFragment {

    public interface OnThumbSelectedListener {
        void onVideoThumbSelected(String filePath, Bitmap fileToUpload);
    }

    private OnThumbSelectedListener listener;

    public static VideoThumSelectionDialogFragment newInstance(String filePath, String title) {
        VideoThumSelectionDialogFragment fragment = new VideoThumSelectionDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_file_path", filePath);
        bundle.putString("dialog_title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnThumbSelectedListener(OnThumbSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final String filePath = requireArguments().getString("extra_file_path");
        // The frame is decoded on the main thread each time the view is created.
        final Bitmap thumb = firstFrame(filePath);
        LinearLayout root = DialogViews.column(requireContext());
        DialogViews.title(root, getString(R.string.mcam_use_video));
        ImageView image = new ImageView(requireContext());
        image.setImageBitmap(thumb);
        root.addView(image);
        LinearLayout buttons = DialogViews.buttonRow(root);
        DialogViews.button(buttons, getString(R.string.btn_cancel), v -> dismiss());
        DialogViews.button(buttons, getString(R.string.mcam_use_video), v -> {
            dismiss();
            if (listener != null) {
                listener.onVideoThumbSelected(filePath, thumb);
            }
        });
        return root;
    }

    /**
     * Always returns a bitmap. If setDataSource or getFrameAtTime throws a RuntimeException, or no
     * frame comes back, it returns a blank 160x90 ARGB_8888 bitmap, so the listener never gets
     * null.
     */
    private static Bitmap firstFrame(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame = null;
        try {
            retriever.setDataSource(filePath);
            // Asks for the frame at time 0 microseconds, the start of the video.
            frame = retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Release sits in its own try so it runs whether or not reading the frame failed.
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return frame != null ? frame : Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
    }
}
