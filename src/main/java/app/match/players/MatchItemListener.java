package app.match.players;

import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;

/** Told which match the user picked in a match list or in a match's actions popup. */
public interface MatchItemListener {
    /**
     * Gets the same position, match and item the list or popup was given.
     */
    void onMatchSelected(int position, NewsFeed.Match match, MultipleMatchItem matchItem);
}
