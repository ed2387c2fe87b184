/*
 * Looks up each required view of the team-profile edit layout by id and writes it into the
 * matching field of an EditTeamProfileActivity; unbind later sets those same fields to null. The
 * constructor does every lookup at once, so the layout must already be inflated in source. unbind
 * may run only once, because the cleared target makes a second call throw.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.merhi.R;
import com.google.android.material.textfield.TextInputLayout;

public class EditTeamProfileActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity whose fields were filled. unbind sets it to null, which is how a repeated
     * unbind is detected.
     */
    public EditTeamProfileActivity target;

    public EditTeamProfileActivity_ViewBinding(EditTeamProfileActivity target, View source) {
        this.target = target;

        // Each lookup fails at once, naming the quoted field, if the id is absent from source or
        // the view has another type. A layout change therefore shows up here rather than as a
        // later null.
        target.edtSearchName = Utils.findRequiredViewAsType(source, R.id.etSearchName, "field 'edtSearchName'", EditText.class);
        target.acCityOrTown = Utils.findRequiredViewAsType(source, R.id.atCityTown, "field 'acCityOrTown'", AutoCompleteTextView.class);
        // The btnDone field is looked up under the btnAdd id; the names differ, so search the
        // layout for btnAdd.
        target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnDone'", Button.class);
        target.imgVTeamProfilePicture = Utils.findRequiredViewAsType(source, R.id.imgVTeamProfilePicture, "field 'imgVTeamProfilePicture'", CircleImageView.class);
        target.ilName = Utils.findRequiredViewAsType(source, R.id.ilName, "field 'ilName'", TextInputLayout.class);
        target.ilLocation = Utils.findRequiredViewAsType(source, R.id.ilLocation, "field 'ilLocation'", TextInputLayout.class);
        target.tvCircleOverlayButton = Utils.findRequiredViewAsType(source, R.id.tvCircleOverlayButton, "field 'tvCircleOverlayButton'", TextView.class);
        // This id comes from the com.norvirex.norvirex R class while the others use the
        // imported R, so the layout must carry the view under that package's id.
        target.tvAddTeamLogoText = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvAddTeamLogoText, "field 'tvAddTeamLogoText'", TextView.class);
        target.cbAddMySelf = Utils.findRequiredViewAsType(source, R.id.cbAddMySelf, "field 'cbAddMySelf'", CheckBox.class);
    }

    @Override
    public void unbind() {
        EditTeamProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtSearchName = null;
        target.acCityOrTown = null;
        target.btnDone = null;
        target.imgVTeamProfilePicture = null;
        target.ilName = null;
        target.ilLocation = null;
        target.tvCircleOverlayButton = null;
        target.tvAddTeamLogoText = null;
        target.cbAddMySelf = null;
    }
}
