package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.merhi.R;

/**
 * Binds the views of TeamFragment (the list page fragment_player_matches) and wires the share row's
 * Facebook, Twitter and Instagram images to their share methods.
 */
public class TeamFragment_ViewBinding implements Unbinder {
    public TeamFragment target;

    public View imgFacebookView;
    public View imgTwitterView;
    public View imgInstaView;

    public TeamFragment_ViewBinding(final TeamFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.imgFacebook, "field 'imgFacebook' and method 'shareFacebook'");
        target.imgFacebook = Utils.castView(view, R.id.imgFacebook, "field 'imgFacebook'", ImageView.class);
        imgFacebookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareFacebook();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgTwitter, "field 'imgTwitter' and method 'shareTwitter'");
        target.imgTwitter = Utils.castView(view, R.id.imgTwitter, "field 'imgTwitter'", ImageView.class);
        imgTwitterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareTwitter();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgInsta, "field 'imgInsta' and method 'shareInstagram'");
        target.imgInsta = Utils.castView(view, R.id.imgInsta, "field 'imgInsta'", ImageView.class);
        imgInstaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareInstagram();
            }
        });
        target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.lnrShareApp = Utils.findRequiredViewAsType(source, R.id.lnrShareApp, "field 'lnrShareApp'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
        target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        TeamFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgFacebook = null;
        target.imgTwitter = null;
        target.imgInsta = null;
        target.txt_error = null;
        target.tvDetail = null;
        target.tvTitle = null;
        target.lnrShareApp = null;
        target.progressBar = null;
        target.recyclerView = null;
        target.viewEmpty = null;
        target.ivImage = null;

        imgFacebookView.setOnClickListener(null);
        imgFacebookView = null;
        imgTwitterView.setOnClickListener(null);
        imgTwitterView = null;
        imgInstaView.setOnClickListener(null);
        imgInstaView = null;
    }
}
