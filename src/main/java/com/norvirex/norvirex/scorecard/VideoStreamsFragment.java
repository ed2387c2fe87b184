/*
 * Lists the streams from "extra_video_ids" in an AlertDialog, each named by its title or by its
 * 1-based number. A picked row's index goes to loadVideo, but only when the host is a
 * VideoYouTubePlayerActivity. With any other host a pick just closes the dialog.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.model.StreamDetails;

import java.util.ArrayList;

/**
 * Picks one of a match's live streams (missing from the source; written in its plainest form):
 * the streams by title (else their number), and the video screen plays the one picked.
 */
public class VideoStreamsFragment extends DialogFragment {

    public static VideoStreamsFragment newInstance(ArrayList<StreamDetails> streams) {
        VideoStreamsFragment fragment = new VideoStreamsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("extra_video_ids", streams);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayList<StreamDetails> streams = requireArguments().getParcelableArrayList("extra_video_ids");
        // Names keep the streams' order, so the picked index "which" is also the stream's index.
        CharSequence[] names = new CharSequence[streams.size()];
        for (int i = 0; i < names.length; i++) {
            String title = streams.get(i).getTitle();
            // An untitled third stream (i = 2) shows the stream_number string with 3.
            names[i] = title == null || title.isEmpty() ? getString(R.string.stream_number, i + 1) : title;
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.title_switch_stream)
                .setItems(names, (d, which) -> {
                    if (getActivity() instanceof VideoYouTubePlayerActivity) {
                        ((VideoYouTubePlayerActivity) getActivity()).loadVideo(which);
                    }
                })
                .create();
    }
}
