/*
 * Puts seven views from a fragment's layout into the fragment's fields, and clears them again
 * later. The constructor looks up each view by id inside `source` and assigns it to `target`.
 * `unbind` nulls the fields and drops the target, so it can run only once per binding.
 */
package com.norvirex.norvirex.association;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.merhi.R;

public class AssociationFragment_ViewBinding implements Unbinder {
  public AssociationFragment target;

  public AssociationFragment_ViewBinding(AssociationFragment target, View source) {
    this.target = target;

    // The layout must contain every one of these ids. `tvTitle` and `tvDetail` must be the app's
    // own `TextView` class, not `android.widget.TextView`.
    target.rvAssociation = Utils.findRequiredViewAsType(source, R.id.recycle_news, "field 'rvAssociation'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // `viewEmpty` is taken as a plain `View`, so any view type with that id fits.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    AssociationFragment target = this.target;
    // The target reference is cleared before the fields. A second `unbind` therefore throws
    // instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAssociation = null;
    target.progressBar = null;
    target.mSwipeRefreshLayout = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
  }
}
