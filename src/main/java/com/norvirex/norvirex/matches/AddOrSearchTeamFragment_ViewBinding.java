/*
 * Finds the team add-or-search screen's views in a root view and assigns them to the fields of an
 * AddOrSearchTeamFragment. It binds everything in the constructor and clears the same fields in
 * unbind. Each required lookup throws if its id is missing or has the wrong type. The held target
 * tells whether unbind has already run.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.AutoCompleteTextView;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.merhi.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Unbinder that releases every view this constructor assigned to the team fragment.
 */
public class AddOrSearchTeamFragment_ViewBinding implements Unbinder {
  public AddOrSearchTeamFragment target;

  /**
   * source has to contain every id below; the first one missing or of another type makes
   * construction throw.
   */
  public AddOrSearchTeamFragment_ViewBinding(AddOrSearchTeamFragment target, View source) {
    this.target = target;

    target.laySearch = Utils.findRequiredViewAsType(source, R.id.laySearch, "field 'laySearch'", LinearLayout.class);
    // The field acCityOrTown is filled from the view with id atCityTown, so the id and the field
    // name differ.
    target.acCityOrTown = Utils.findRequiredViewAsType(source, R.id.atCityTown, "field 'acCityOrTown'", AutoCompleteTextView.class);
    target.layoutLocation = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layoutLocation, "field 'layoutLocation'", LinearLayout.class);
    // Requires an androidx RecyclerView under rvTeamLogos.
    target.rvTeamLogos = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rvTeamLogos, "field 'rvTeamLogos'", RecyclerView.class);
    // The field etSearchTeamName is filled from edt_tool_search, while etSearchName on the next
    // line comes from a different id.
    target.etSearchTeamName = Utils.findRequiredViewAsType(source, R.id.edt_tool_search, "field 'etSearchTeamName'", EditText.class);
    target.etSearchName = Utils.findRequiredViewAsType(source, R.id.etSearchName, "field 'etSearchName'", EditText.class);
    target.ilName = Utils.findRequiredViewAsType(source, R.id.ilName, "field 'ilName'", TextInputLayout.class);
    target.ilLocation = Utils.findRequiredViewAsType(source, R.id.ilLocation, "field 'ilLocation'", TextInputLayout.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnAdd'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnAddNewTeam = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnAddNewTeam, "field 'btnAddNewTeam'", Button.class);
    target.btnScanCode = Utils.findRequiredViewAsType(source, R.id.btnScanCode, "field 'btnScanCode'", Button.class);
    target.tvNoteScanCode = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvNoteScanCode, "field 'tvNoteScanCode'", TextView.class);
    target.lnrOrPart = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrOrPart, "field 'lnrOrPart'", LinearLayout.class);
    target.imgVTeamProfilePicture = Utils.findRequiredViewAsType(source, R.id.imgVTeamProfilePicture, "field 'imgVTeamProfilePicture'", CircleImageView.class);
    target.tvCircleOverlayButton = Utils.findRequiredViewAsType(source, R.id.tvCircleOverlayButton, "field 'tvCircleOverlayButton'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clears this.target first, so a repeated call hits the null check and throws instead of
    // running twice.
    AddOrSearchTeamFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field assigned in the constructor so the fragment drops its view references.
    target.laySearch = null;
    target.acCityOrTown = null;
    target.layoutLocation = null;
    target.rvTeamLogos = null;
    target.etSearchTeamName = null;
    target.etSearchName = null;
    target.ilName = null;
    target.ilLocation = null;
    target.btnAdd = null;
    target.btnCancel = null;
    target.btnAddNewTeam = null;
    target.btnScanCode = null;
    target.tvNoteScanCode = null;
    target.lnrOrPart = null;
    target.imgVTeamProfilePicture = null;
    target.tvCircleOverlayButton = null;
  }
}
