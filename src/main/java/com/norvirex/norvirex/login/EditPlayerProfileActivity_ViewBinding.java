/*
 * Connects EditPlayerProfileActivity's annotated fields to views in its layout;
 * ButterKnife.bind(this) in onCreate finds this class by its name. The constructor looks up each
 * id in the source view and assigns the typed view to the matching public field, and unbind sets
 * every one of them back to null.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.merhi.R;
import com.google.android.material.textfield.TextInputLayout;

public class EditPlayerProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  public EditPlayerProfileActivity target;

  public EditPlayerProfileActivity_ViewBinding(EditPlayerProfileActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing from the layout.
    target.edtPlayerName = Utils.findRequiredViewAsType(source, R.id.edt_playerName, "field 'edtPlayerName'", EditText.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnDone'", Button.class);
    target.imgVPlayerProfilePicture = Utils.findRequiredViewAsType(source, R.id.imgVPlayerProfilePicture, "field 'imgVPlayerProfilePicture'", CircleImageView.class);
    target.ilName = Utils.findRequiredViewAsType(source, R.id.input_playerName, "field 'ilName'", TextInputLayout.class);
    target.ilPhoneNumber = Utils.findRequiredViewAsType(source, R.id.ilPhoneNumber, "field 'ilPhoneNumber'", TextInputLayout.class);
    // These ids come from a second R class, so they must exist in the layout under that package's
    // resources.
    target.tvCountryCode = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvCountryCode, "field 'tvCountryCode'", TextView.class);
    target.rel_player = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rel_player, "field 'rel_player'", LinearLayout.class);
    target.rel_team = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rel_team, "field 'rel_team'", RelativeLayout.class);
    target.spCountryPicker = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spCountryPicker, "field 'spCountryPicker'", AppCompatSpinner.class);
  }

  @Override
  public void unbind() {
    EditPlayerProfileActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPlayerName = null;
    target.etPhoneNumber = null;
    target.btnDone = null;
    target.imgVPlayerProfilePicture = null;
    target.ilName = null;
    target.ilPhoneNumber = null;
    target.tvCountryCode = null;
    target.rel_player = null;
    target.rel_team = null;
    target.spCountryPicker = null;
  }
}
