/*
 * Binds the tournament filter screen's views into a TournamentFilterFragment and later releases
 * them. The constructor resolves each view by id inside the source view and writes it into a field
 * of the target, typing it with findRequiredViewAsType. Some ids come from the norvirex R class
 * and some from the merhi R class. The binder keeps the target until unbind, which nulls every
 * field it set so the fragment no longer holds the views.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

public class TournamentFilterFragment_ViewBinding implements Unbinder {
  public TournamentFilterFragment target;

  public TournamentFilterFragment_ViewBinding(TournamentFilterFragment target, View source) {
    this.target = target;

    // Each lookup must find a view of the stated type; if the id is absent or the type differs,
    // ButterKnife throws an exception naming the quoted field.
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_filter, "field 'recyclerView'", IndexFastScrollRecyclerView.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_filter_error, "field 'txt_error'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.filter_progressBar, "field 'progressBar'", ProgressBar.class);
    target.imgClear = Utils.findRequiredViewAsType(source, com.norvirex.merhi.R.id.img_tool_cross, "field 'imgClear'", ImageView.class);
    // viewEmpty is looked up without a type check, since the field only needs a plain View.
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.merhi.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.merhi.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.merhi.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.merhi.R.id.ivImage, "field 'ivImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    TournamentFilterFragment target = this.target;
    // The target is cleared just below, so a second unbind call ends here with an exception
    // instead of silently nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These nulls mirror the assignments in the constructor one for one; a field added there must
    // also be cleared here.
    target.edtSearch = null;
    target.recyclerView = null;
    target.txt_error = null;
    target.progressBar = null;
    target.imgClear = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
  }
}
