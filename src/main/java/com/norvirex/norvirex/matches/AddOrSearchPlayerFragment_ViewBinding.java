/*
 * Looks up the player add-or-search screen's views inside a given root view and stores each one in
 * the matching field of an AddOrSearchPlayerFragment. The constructor does all the binding in one
 * pass, and unbind later clears those same fields. Each lookup goes through ButterKnife's
 * Utils.findRequiredViewAsType, which fails at once if an id is missing from the layout or points
 * at a view of another type. The target reference is the only state the two methods share. After
 * unbind has run once, it refuses to run again.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.merhi.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Unbinder implementation, so the holder of this object can release every bound view with a single
 * unbind call.
 */
public class AddOrSearchPlayerFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * released.
   */
  public AddOrSearchPlayerFragment target;

  /**
   * source must be the inflated root that holds every id below. A missing id or a view of another
   * type throws during construction, so a layout change that drops one of these views fails here
   * rather than later.
   */
  public AddOrSearchPlayerFragment_ViewBinding(AddOrSearchPlayerFragment target, View source) {
    this.target = target;

    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnAdd'", Button.class);
    // Some ids are resolved through the fully qualified com.norvirex.norvirex.R and others through
    // the imported com.norvirex.merhi.R, so each id must exist in the class it is read from.
    target.btnAddFromContact = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnAddFromContact, "field 'btnAddFromContact'", Button.class);
    target.btnScanCode = Utils.findRequiredViewAsType(source, R.id.btnScanCode, "field 'btnScanCode'", Button.class);
    target.imgVPlayerProfilePicture = Utils.findRequiredViewAsType(source, R.id.imgVPlayerProfilePicture, "field 'imgVPlayerProfilePicture'", CircleImageView.class);
    target.layoutAddNewplayer = Utils.findRequiredViewAsType(source, R.id.layoutAddNewplayer, "field 'layoutAddNewplayer'", LinearLayout.class);
    target.layoutSearch = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layoutSearch, "field 'layoutSearch'", LinearLayout.class);
    // The field etName is filled from the view with id etSearchName; the field name and the id
    // differ.
    target.etName = Utils.findRequiredViewAsType(source, R.id.etSearchName, "field 'etName'", EditText.class);
    // The field etSearchPlayerName is filled from edt_tool_search, which is a separate view from
    // the one behind etName.
    target.etSearchPlayerName = Utils.findRequiredViewAsType(source, R.id.edt_tool_search, "field 'etSearchPlayerName'", EditText.class);
    target.tvCountryCodePicker = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvCountryCodePicker, "field 'tvCountryCodePicker'", TextView.class);
    target.ilName = Utils.findRequiredViewAsType(source, R.id.ilName, "field 'ilName'", TextInputLayout.class);
    target.tvWeWillSearchTeam = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvWeWillSearchTeam, "field 'tvWeWillSearchTeam'", TextView.class);
    target.tvWeWillSendSms = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvWeWillSendSms, "field 'tvWeWillSendSms'", TextView.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    target.ilPhoneNumber = Utils.findRequiredViewAsType(source, R.id.ilPhoneNumber, "field 'ilPhoneNumber'", TextInputLayout.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    // txt_why_phone is looked up as a Button, so the view behind this id must be a Button in the
    // layout.
    target.txt_why_phone = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_why_phone, "field 'txt_why_phone'", Button.class);
    target.tvNoteScanCode = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvNoteScanCode, "field 'tvNoteScanCode'", TextView.class);
    target.lnrOrPart = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrOrPart, "field 'lnrOrPart'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so that this.target can be cleared before the fields are nulled.
    AddOrSearchPlayerFragment target = this.target;
    // A second unbind call finds target null and throws, so the views cannot be released twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is nulled so the fragment keeps no reference to views of the released
    // layout.
    target.btnAdd = null;
    target.btnAddFromContact = null;
    target.btnScanCode = null;
    target.imgVPlayerProfilePicture = null;
    target.layoutAddNewplayer = null;
    target.layoutSearch = null;
    target.etName = null;
    target.etSearchPlayerName = null;
    target.tvCountryCodePicker = null;
    target.ilName = null;
    target.tvWeWillSearchTeam = null;
    target.tvWeWillSendSms = null;
    target.etPhoneNumber = null;
    target.ilPhoneNumber = null;
    target.btnCancel = null;
    target.txt_why_phone = null;
    target.tvNoteScanCode = null;
    target.lnrOrPart = null;
  }
}
