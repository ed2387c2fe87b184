/*
 * Keeps the profile handed to setProfile and writes it into five optional lines. Both setProfile
 * and onViewCreated call showProfile, which does nothing until a view and playerData both exist.
 * So the profile appears whichever of the two happens first.
 */
package com.norvirex.norvirex.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.PlayerData;

import org.json.JSONObject;

/**
 * The profile tab of another player's profile: city, age, playing role, batting hand and bowling
 * style of the loaded profile; a line the profile lacks stays hidden.
 */
public class PlayerInfoFragment extends Fragment {

    public PlayerData playerData;
    public JSONObject profileJson;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_player_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showProfile();
    }

    public void setProfile(PlayerData playerData, JSONObject profileJson) {
        this.playerData = playerData;
        this.profileJson = profileJson;
        showProfile();
    }

    public void showProfile() {
        View view = getView();
        if (view == null || playerData == null) {
            return;
        }
        showLine(view, R.id.tvInfoCity, R.string.info_city, playerData.getCityName());
        showLine(view, R.id.tvInfoAge, R.string.info_age, playerData.getAge());
        showLine(view, R.id.tvInfoPlayingRole, R.string.info_playing_role, playerData.getPlayingRole());
        showLine(view, R.id.tvInfoBattingHand, R.string.info_batting_hand, playerData.getBattingHand());
        showLine(view, R.id.tvInfoBowlingStyle, R.string.info_bowling_style, playerData.getBowlingStyle());
    }

    /**
     * An empty value hides the line. Any other value goes into the line's format string; for
     * example, a city value fills the placeholder of info_city.
     */
    public void showLine(View view, int textViewId, int formatId, String value) {
        TextView textView = view.findViewById(textViewId);
        if (AppUtils.isEmptyString(value)) {
            textView.setVisibility(View.GONE);
        } else {
            // Visibility is set back explicitly because a line hidden for an earlier profile must
            // show again when a later profile has the value.
            textView.setVisibility(View.VISIBLE);
            textView.setText(getString(formatId, value));
        }
    }
}
