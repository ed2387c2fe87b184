package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.merhi.R;

/**
 * Binds the views of MediaFragment (fragment_media); the buttons' clicks are set by the fragment.
 */
public class MediaFragment_ViewBinding implements Unbinder {
    public MediaFragment target;

    public MediaFragment_ViewBinding(MediaFragment target, View source) {
        this.target = target;

        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
        target.btnAction = Utils.findRequiredViewAsType(source, R.id.btnAction, "field 'btnAction'", Button.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.btnTakePhoto = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnTakePhoto, "field 'btnTakePhoto'", Button.class);
        target.layoutNoMedia = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.layout_no_media, "field 'layoutNoMedia'");
    }

    @Override
    public void unbind() {
        MediaFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDetail = null;
        target.ivImage = null;
        target.mSwipeRefreshLayout = null;
        target.viewEmpty = null;
        target.btnAction = null;
        target.tvTitle = null;
        target.progressBar = null;
        target.btnTakePhoto = null;
        target.layoutNoMedia = null;
    }
}
