package app.standings.nrr;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pager adapter of the tabbed screens: the pages are the fragments added in order, each
 * with its tab title. The tab count given to the constructor is the caller's; the pages counted
 * are the ones added.
 */
public class MatchesPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept in step: titles at index i is the tab title of the fragment at i. Only addFragment adds
     * to either list.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public MatchesPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    /** Adds a page whose fragment gets the bundle as its arguments. */
    public void addFragment(Fragment fragment, Bundle bundle, String title) {
        fragment.setArguments(bundle);
        addFragment(fragment, title);
    }

    public void addFragmentWithBundle(Fragment fragment, Bundle bundle, String title) {
        addFragment(fragment, bundle, title);
    }

    @Override
    public Fragment getItem(int position) {
        // After a state restore, the pager can show a restored fragment instead of the instance
        // added here.
        return fragments.get(position);
    }

    public Fragment getFragment(int position) {
        return getItem(position);
    }

    public Fragment getFragmentAt(int position) {
        return getItem(position);
    }

    @Override
    public int getCount() {
        // Pages added after the pager has its adapter need notifyDataSetChanged; ViewPager throws
        // when the count changes without notice.
        return fragments.size();
    }

    public int getFragmentCount() {
        return getCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /** The custom tab of a page: its title in tvTabText on the unselected (gray) background. */
    public View getTabView(int position, Context context) {
        // Inflated with no parent, so the root's layout_ attributes are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.raw_pager_tab, null);
        TextView tvTabText = view.findViewById(R.id.tvTabText);
        // A position beyond the added titles throws.
        tvTabText.setText(titles.get(position));
        return view;
    }
}
