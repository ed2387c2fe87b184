package app.match.players;

import com.norvirex.norvirex.matches.AddPlayerFragment;

/**
 * The add tab of the add-player screen in the new add-player flow: the add-player form (name and
 * mobile number, photo, contacts, invite link) of AddPlayerFragment, which it is.
 */
public class AddScorerFragment extends AddPlayerFragment {
}
