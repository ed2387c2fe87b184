/*
 * Binds the ten view fields of AddNewOfficialActivity to views found under a given root and clears
 * them again on unbind.
 */
package com.norvirex.norvirex.matches;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.merhi.R;
import com.google.android.material.textfield.TextInputLayout;

public class AddNewOfficialActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, and a null value marks the binding as cleared.
   */
  public AddNewOfficialActivity target;

  /**
   * Every lookup is required: a missing id or a view of the wrong class makes
   * findRequiredViewAsType throw, naming the field in its message.
   */
  public AddNewOfficialActivity_ViewBinding(AddNewOfficialActivity target, View source) {
    this.target = target;

    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnAdd'", Button.class);
    target.imgVPlayerProfilePicture = Utils.findRequiredViewAsType(source, R.id.imgVPlayerProfilePicture, "field 'imgVPlayerProfilePicture'", CircleImageView.class);
    // etName is bound to the etSearchName id.
    target.etName = Utils.findRequiredViewAsType(source, R.id.etSearchName, "field 'etName'", EditText.class);
    target.tvCountryCodePicker = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvCountryCodePicker, "field 'tvCountryCodePicker'", TextView.class);
    target.tvWeWillSendSms = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvWeWillSendSms, "field 'tvWeWillSendSms'", TextView.class);
    target.ilName = Utils.findRequiredViewAsType(source, R.id.ilName, "field 'ilName'", TextInputLayout.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    target.ilPhoneNumber = Utils.findRequiredViewAsType(source, R.id.ilPhoneNumber, "field 'ilPhoneNumber'", TextInputLayout.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.txt_why_phone = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_why_phone, "field 'txt_why_phone'", Button.class);
  }

  @Override
  public void unbind() {
    AddNewOfficialActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is dropped before its fields are nulled, so this binding no longer
    // holds the activity.
    this.target = null;

    target.btnAdd = null;
    target.imgVPlayerProfilePicture = null;
    target.etName = null;
    target.tvCountryCodePicker = null;
    target.tvWeWillSendSms = null;
    target.ilName = null;
    target.etPhoneNumber = null;
    target.ilPhoneNumber = null;
    target.btnCancel = null;
    target.txt_why_phone = null;
  }
}
