/*
 * Binds the tournament heroes screen's progress layout, empty-state views and action button into a
 * TournamentHeroesFragment. It uses typed lookups, with the empty-state container kept as a plain
 * View. unbind nulls the same fields, and a second call throws because the target reference is
 * cleared first.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class TournamentHeroesFragment_ViewBinding implements Unbinder {
  public TournamentHeroesFragment target;

  public TournamentHeroesFragment_ViewBinding(TournamentHeroesFragment target, View source) {
    this.target = target;

    // This is the only id here taken from the norvirex R class; the rest come from merhi's.
    target.rel_progress = Utils.findRequiredViewAsType(source, R.id.rel_progress, "field 'rel_progress'", RelativeLayout.class);
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.merhi.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.merhi.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.merhi.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.merhi.R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, com.norvirex.merhi.R.id.btnAction, "field 'btnAction'", Button.class);
  }

  @Override
  public void unbind() {
    TournamentHeroesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rel_progress = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.btnAction = null;
  }
}
