/*
 * Binds the Done button of TournamentHeroesSelectionActivity and nulls it again on unbind. The
 * lookup throws if the id is missing or is not a Button.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.merhi.R;

public class TournamentHeroesSelectionActivity_ViewBinding implements Unbinder {
  public TournamentHeroesSelectionActivity target;

  public TournamentHeroesSelectionActivity_ViewBinding(TournamentHeroesSelectionActivity target,
      View source) {
    this.target = target;

    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
  }

  @Override
  public void unbind() {
    TournamentHeroesSelectionActivity target = this.target;
    // Clearing target first makes any repeat unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDone = null;
  }
}
