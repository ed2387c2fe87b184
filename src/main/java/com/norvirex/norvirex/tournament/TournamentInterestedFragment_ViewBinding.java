/*
 * Fills TournamentInterestedFragment's OK and Cancel buttons from the merhi resource ids and its
 * interest text field from the norvirex id, each with a type-checked lookup. unbind nulls all
 * three fields.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.merhi.R;

public class TournamentInterestedFragment_ViewBinding implements Unbinder {
  public TournamentInterestedFragment target;

  public TournamentInterestedFragment_ViewBinding(TournamentInterestedFragment target,
      View source) {
    this.target = target;

    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.edtTournamentInterest = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtTournamentInterest, "field 'edtTournamentInterest'", EditText.class);
  }

  @Override
  public void unbind() {
    TournamentInterestedFragment target = this.target;
    // The target is nulled right after this check, so a repeated unbind stops here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.btnCancel = null;
    target.edtTournamentInterest = null;
  }
}
