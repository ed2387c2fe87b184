/*
 * Fills the result fragments on the UI thread from the arrays held by a SearchTask. For each of
 * players, teams, tournaments and matches whose array is present and whose tab is listed in
 * tabPositions, it finds the fragment and passes it the array. It ends that fragment's loading
 * when the array is empty or the category's latest response has no paging data. currentFragment is
 * left pointing at the last fragment handled, and searchCompleted is set to true at the end, which
 * allows onLoadMore again.
 */
package com.norvirex.norvirex;

public  class UiUpdateTask implements Runnable {
    public final SearchTask task;

    public UiUpdateTask(SearchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The containsKey check skips categories that had no tab on the first page, even when a
        // later response contains them.
        if (task.players != null && task.callback.activity.tabPositions.containsKey(task.callback.activity.getString(R.string.fr_players))) {
            task.callback.activity.currentFragment = (GlobalSearchFragment) task.callback.activity.pagerAdapter.getFragment(task.callback.activity.tabPositions.get(task.callback.activity.getString(R.string.fr_players)));
            // A fragment that is not yet created or attached is skipped silently, and its data is
            // not kept for later.
            if (task.callback.activity.currentFragment != null && task.callback.activity.currentFragment.getActivity() != null) {
                task.callback.activity.currentFragment.populatePlayers(task.players);
                // An empty page or a response without paging data stops load-more, so the list
                // does not keep asking for pages.
                if (task.players.length() == 0)
                    task.callback.activity.currentFragment.finishLoadingMore(task.callback.activity.getString(R.string.fr_players));
                if (task.callback.activity.playersResponse != null && !task.callback.activity.playersResponse.hasPage()) {
                    task.callback.activity.currentFragment.finishLoadingMore(task.callback.activity.getString(R.string.fr_players));
                }
            }
        }

        if (task.teams != null && task.callback.activity.tabPositions.containsKey(task.callback.activity.getString(R.string.title_teams))) {
            task.callback.activity.currentFragment = (GlobalSearchFragment) task.callback.activity.pagerAdapter.getFragment(task.callback.activity.tabPositions.get(task.callback.activity.getString(R.string.title_teams)));
            if (task.callback.activity.currentFragment != null && task.callback.activity.currentFragment.getActivity() != null) {
                task.callback.activity.currentFragment.populateTeams(task.teams);
                if (task.teams.length() == 0)
                    task.callback.activity.currentFragment.finishLoadingMore(task.callback.activity.getString(R.string.title_teams));

                if (task.callback.activity.teamsResponse != null && !task.callback.activity.teamsResponse.hasPage()) {
                    task.callback.activity.currentFragment.finishLoadingMore(task.callback.activity.getString(R.string.title_teams));
                }
            }
        }

        if (task.tournaments != null && task.callback.activity.tabPositions.containsKey(task.callback.activity.getString(R.string.title_tournament))) {
            task.callback.activity.currentFragment = (GlobalSearchFragment) task.callback.activity.pagerAdapter.getFragment(task.callback.activity.tabPositions.get(task.callback.activity.getString(R.string.title_tournament)));
            if (task.callback.activity.currentFragment != null && task.callback.activity.currentFragment.getActivity() != null) {
                // Tournaments also receive the selection flag taken from the screen's intent.
                task.callback.activity.currentFragment.populateTournaments(task.tournaments, task.callback.activity.selectTournament);
                if (task.tournaments.length() == 0)
                    task.callback.activity.currentFragment.finishLoadingMore(task.callback.activity.getString(R.string.title_tournament));

                if (task.callback.activity.tournamentResponse != null && !task.callback.activity.tournamentResponse.hasPage()) {
                    task.callback.activity.currentFragment.finishLoadingMore(task.callback.activity.getString(R.string.title_tournament));
                }
            }
        }

        if (task.matches != null && task.callback.activity.tabPositions.containsKey(task.callback.activity.getString(R.string.title_matches))) {
            task.callback.activity.currentFragment = (GlobalSearchFragment) task.callback.activity.pagerAdapter.getFragment(task.callback.activity.tabPositions.get(task.callback.activity.getString(R.string.title_matches)));
            if (task.callback.activity.currentFragment != null && task.callback.activity.currentFragment.getActivity() != null) {
                task.callback.activity.currentFragment.populateMatches(task.matches);
                if (task.matches.length() == 0)
                    task.callback.activity.currentFragment.finishLoadingMore(task.callback.activity.getString(R.string.title_matches));

                if (task.callback.activity.matchesResponse != null && !task.callback.activity.matchesResponse.hasPage()) {
                    task.callback.activity.currentFragment.finishLoadingMore(task.callback.activity.getString(R.string.title_matches));
                }
            }
        }

        // Set after every category is processed, including skipped ones, so the next scroll can
        // request a page again.
        task.callback.activity.searchCompleted = true;
    }
}
