/*
 * Fills the view fields of an AddPlayerFragment from a root view, then nulls them again on unbind.
 * The lookups throw on a missing id or a view of the wrong type, so the constructor fails if the
 * layout lacks any of them. The held target marks whether the bindings are still live, and a
 * second unbind throws.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.merhi.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Unbinder for the older add-player page, which also binds an invite-link button and a country
 * spinner.
 */
public class AddPlayerFragment_ViewBinding implements Unbinder {
  public AddPlayerFragment target;

  public AddPlayerFragment_ViewBinding(AddPlayerFragment target, View source) {
    this.target = target;

    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnAdd'", Button.class);
    target.btnAddFromContact = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnAddFromContact, "field 'btnAddFromContact'", Button.class);
    target.imgVPlayerProfilePicture = Utils.findRequiredViewAsType(source, R.id.imgVPlayerProfilePicture, "field 'imgVPlayerProfilePicture'", CircleImageView.class);
    target.layoutAddNewplayer = Utils.findRequiredViewAsType(source, R.id.layoutAddNewplayer, "field 'layoutAddNewplayer'", LinearLayout.class);
    // The field etName is filled from the view with id etSearchName.
    target.etName = Utils.findRequiredViewAsType(source, R.id.etSearchName, "field 'etName'", EditText.class);
    target.tvCountryCodePicker = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvCountryCodePicker, "field 'tvCountryCodePicker'", TextView.class);
    target.ilName = Utils.findRequiredViewAsType(source, R.id.ilName, "field 'ilName'", TextInputLayout.class);
    target.tvWeWillSendSms = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvWeWillSendSms, "field 'tvWeWillSendSms'", TextView.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    target.ilPhoneNumber = Utils.findRequiredViewAsType(source, R.id.ilPhoneNumber, "field 'ilPhoneNumber'", TextInputLayout.class);
    target.btnInviteViaLink = Utils.findRequiredViewAsType(source, R.id.btnInviteViaLink, "field 'btnInviteViaLink'", Button.class);
    // txt_why_phone must be a Button in this layout, as it is for the add-or-search player screen.
    target.txt_why_phone = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_why_phone, "field 'txt_why_phone'", Button.class);
    target.tvAddPlayerTitle = Utils.findRequiredViewAsType(source, R.id.tvAddPlayerTitle, "field 'tvAddPlayerTitle'", TextView.class);
    target.tvAddTeamLogoText = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvAddTeamLogoText, "field 'tvAddTeamLogoText'", TextView.class);
    target.tvAddContactNote = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvAddContactNote, "field 'tvAddContactNote'", TextView.class);
    // Requires an AppCompatSpinner under spCountryPicker; any other view type throws.
    target.spCountryPicker = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spCountryPicker, "field 'spCountryPicker'", AppCompatSpinner.class);
  }

  @Override
  public void unbind() {
    // Kept in a local so this.target can be cleared before the fields are nulled; a null target
    // means unbind already ran and it throws.
    AddPlayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAdd = null;
    target.btnAddFromContact = null;
    target.imgVPlayerProfilePicture = null;
    target.layoutAddNewplayer = null;
    target.etName = null;
    target.tvCountryCodePicker = null;
    target.ilName = null;
    target.tvWeWillSendSms = null;
    target.etPhoneNumber = null;
    target.ilPhoneNumber = null;
    target.btnInviteViaLink = null;
    target.txt_why_phone = null;
    target.tvAddPlayerTitle = null;
    target.tvAddTeamLogoText = null;
    target.tvAddContactNote = null;
    target.spCountryPicker = null;
  }
}
