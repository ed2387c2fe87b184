package app.match.players;

import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;

/**
 * A screen that shows matches: told which match the user picked from a match's actions (the
 * match card's match, or the row's item of a match list).
 */
public interface MatchItemListener {
    void onMatchSelected(int position, NewsFeed.Match match, MultipleMatchItem multipleMatchItem);
}
