/*
 * Binds MeamberFragment's view fields to the views with matching ids in an inflated layout, and
 * releases them again. Each lookup is required, so ButterKnife's Utils throws an
 * IllegalStateException naming the field when an id is missing.
 */
package com.norvirex.norvirex.team;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.merhi.R;

public class MeamberFragment_ViewBinding implements Unbinder {
  private MeamberFragment target;

  public MeamberFragment_ViewBinding(MeamberFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    MeamberFragment target = this.target;
    // unbind works once; a second call finds target null and throws. Nulling the fields stops the
    // fragment from holding the destroyed views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
  }
}
