/*
 * Fills the list fragment's view fields from the inflated layout by id and clears them again on
 * unbind. ButterKnife.bind in the fragment finds and runs this class at runtime.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.merhi.R;

public class FollowsListFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind.
     */
    public FollowsListFragment target;

    /**
     * Every lookup is required, so a missing id or a wrong view type fails at bind time, naming
     * the quoted field.
     */
    public FollowsListFragment_ViewBinding(FollowsListFragment target, View source) {
        this.target = target;

        target.recyclerFollows = Utils.findRequiredViewAsType(source, R.id.rvStates, "field 'recyclerFollows'", RecyclerView.class);
        target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // viewEmpty is declared as a plain View, so it is looked up without a type check.
        target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        FollowsListFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerFollows = null;
        target.txt_error = null;
        target.progressBar = null;
        target.viewEmpty = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.ivImage = null;
    }
}
