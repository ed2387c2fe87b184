/*
 * A dialog fragment that declares an OK button, a Cancel button and an interest text field for
 * ButterKnife to bind. It implements the click listener interface with an empty onClick.
 */
package com.norvirex.norvirex.tournament;

import androidx.fragment.app.DialogFragment;

import android.view.View;

import butterknife.BindView;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.merhi.R;

public class TournamentInterestedFragment extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.btnOk)
    public Button btnOk;
    @BindView(R.id.btnCancel)
    public Button btnCancel;
    @BindView(com.norvirex.norvirex.R.id.edtTournamentInterest)
    public EditText edtTournamentInterest;

    @Override
    public void onClick(View view) {
    }
}
