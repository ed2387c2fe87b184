/*
 * Hosts three tab pages in one container: two challenge lists and a team picker. All three are
 * added once and hidden, and showPage shows one by switching which fragments are hidden. onCreate
 * builds the fragments and tabs and commits them synchronously. onPostCreate opens the tab named
 * by the "tab" extra. From then on, tab selection drives showPage, which also loads each list page
 * the first time it appears.
 */
package app.challenges;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.R;

/**
 * Match challenges between teams: the challenges the user's teams sent, the ones sent to them
 * (PlayerChallengesFragment each), and finding a team to challenge (SelectTeamFragment). "tab"
 * names the tab it opens on (2: find a team).
 */
public class ChallengesActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Both arrays are indexed by tab position. loaded[i] marks a list page that has already been
     * told which challenges to show; loaded[2] is never set because page 2 is not a list.
     */
    public final Fragment[] pages = new Fragment[3];
    public final boolean[] loaded = new boolean[3];
    public TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the tabLayout and fragment_container views found below.
        setContentView(R.layout.activity_team_host);
        setTitle(R.string.title_challenges);
        pages[0] = new PlayerChallengesFragment();
        pages[1] = new PlayerChallengesFragment();
        pages[2] = new SelectTeamFragment();
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_your_challenges));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_challenges_for_you));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.find_a_team));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            // After a recreation the fragment manager restores the old fragments under these tags.
            // Removing them leaves only the new instances in pages, so each tab has one copy
            // instead of two stacked ones.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("page" + i);
            if (restored != null) {
                transaction.remove(restored);
            }
            transaction.add(R.id.fragment_container, pages[i], "page" + i).hide(pages[i]);
        }
        // commitNow attaches the fragments before onPostCreate asks to show one of them.
        transaction.commitNow();
        // The listener is added after the tabs exist, so the automatic selection of the first
        // added tab triggers no callback.
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // the lists' views exist once the activity has started
        int tab = getIntent().getIntExtra("tab", 0);
        // Tab 0 is already selected, so select() would only reach onTabReselected; showPage is
        // therefore called directly. The extra is expected to be 0, 1 or 2; 1 or 2 is selected and
        // reaches showPage through onTabSelected.
        if (tab == 0) {
            showPage(0);
        } else {
            tabLayout.getTabAt(tab).select();
        }
    }

    public void showPage(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (i == position) {
                transaction.show(pages[i]);
            } else {
                transaction.hide(pages[i]);
            }
        }
        transaction.commitNow();
        // Only positions 0 and 1 are lists. On its first show, page 0 gets setYourChallenges(true)
        // for the challenges sent and page 1 gets false for those received; later visits keep what
        // was loaded.
        if (position < 2 && !loaded[position]) {
            loaded[position] = true;
            ((PlayerChallengesFragment) pages[position]).setYourChallenges(position == 0);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showPage(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
