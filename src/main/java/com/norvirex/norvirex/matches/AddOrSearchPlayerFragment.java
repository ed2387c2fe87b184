/*
 * The fragment launches a picker with startActivityForResult and acts on its answer in
 * onActivityResult. The player search takes the host's isAddScorer flag, and the scanner takes the
 * host's team_name parcel when there is one. A chosen player is returned as the host activity's
 * own result, which also closes the host. A search text comes back with nothing picked and is
 * passed on through AddPlayerActivity.forwardIntentToFragment.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.search.SearchActivity;
import com.norvirex.norvirex.user.BarcodeScannerActivityKt;

/**
 * The search tab of the add-player screen: the search box opens the player search (request 4)
 * and the scan button the code scanner (request 5). A player found is given back to the screen's
 * caller ("Selected Player", "from_search"); a name typed in the search with nothing found
 * ("search") goes to the add tab to add that player by number.
 */
public class AddOrSearchPlayerFragment extends Fragment implements View.OnClickListener {

    public Button btnAdd;
    public Button btnAddFromContact;
    public Button btnScanCode;
    public CircleImageView imgVPlayerProfilePicture;
    public LinearLayout layoutAddNewplayer;
    public LinearLayout layoutSearch;
    public EditText etName;
    public EditText etSearchPlayerName;
    public TextView tvCountryCodePicker;
    public TextInputLayout ilName;
    public TextView tvWeWillSearchTeam;
    public TextView tvWeWillSendSms;
    public EditText etPhoneNumber;
    public TextInputLayout ilPhoneNumber;
    public Button btnCancel;
    public Button txt_why_phone;
    public TextView tvNoteScanCode;
    public LinearLayout lnrOrPart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_or_search_player, container, false);
        ButterKnife.bind(this, view);
        // The shared scan-code note is filled with the word "player".
        tvNoteScanCode.setText(getString(R.string.note_scan_code, "player"));
        // onClick tells the two views apart only by id, so the search box acts only if its id is
        // edt_tool_search; a tap with any other id matches neither branch.
        etSearchPlayerName.setOnClickListener(this);
        btnScanCode.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The pickers take their extras from the host's launching intent, so they run in the same
        // mode the add-player screen was opened in.
        Intent hostIntent = getActivity().getIntent();
        if (v.getId() == R.id.edt_tool_search) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("extra_search_type", "player");
            intent.putExtra("hasAddOption", true);
            intent.putExtra("isAddScorer", hostIntent.getBooleanExtra("isAddScorer", false));
            // Request code 4 marks a search result in onActivityResult.
            startActivityForResult(intent, 4);
        } else if (v.getId() == R.id.btnScanCode) {
            Intent intent = new Intent(getActivity(), BarcodeScannerActivityKt.class);
            intent.putExtra("barcodeScanType", "addPlayer");
            if (hostIntent.hasExtra("team_name")) {
                // The cast makes the Parcelable overload of putExtra receive the team extra
                // unchanged.
                intent.putExtra("team_name", (android.os.Parcelable) hostIntent.getParcelableExtra("team_name"));
            }
            // Request code 5 marks a scan result; onActivityResult treats both codes alike.
            startActivityForResult(intent, 5);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, a result with no intent, or any other request code is ignored.
        if (resultCode != Activity.RESULT_OK || data == null || (requestCode != 4 && requestCode != 5)) {
            return;
        }
        if (data.hasExtra("Selected Player")) {
            // The picker's result intent is reused as is, with from_search added, so every extra
            // it carried reaches the host's caller.
            data.putExtra("from_search", true);
            getActivity().setResult(Activity.RESULT_OK, data);
            // Finishing the host closes the whole add-player screen, not just this tab.
            getActivity().finish();
        } else if (data.hasExtra("search") && getActivity() instanceof AddPlayerActivity) {
            ((AddPlayerActivity) getActivity()).forwardIntentToFragment(data);
        }
    }
}
