/*
 * Shows one list of statistic figures, each row a title and its value, with an empty-state note
 * when there are none. The stat type arrives through the arguments set by newInstance, while the
 * figures come through setStatistics. That call may come before or after the view exists: before,
 * the list is only kept and onCreateView builds the adapter from it; after, the adapter is
 * refilled at once.
 */
package com.norvirex.norvirex.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.StatesModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the player's statistics (batting, bowling, fielding or captain): each figure's
 * title and value in a row, or a note when there are none. displayMode is kept as it is given.
 */
public class StatesListFragment extends Fragment {
    public StateFragment.StatType type;
    /**
     * Starts empty, not null, so the adapter and showStatistics work when no figures arrived
     * before the view was built.
     */
    public List<StatesModel> statistics = new ArrayList<>();
    public int displayMode;
    public RecyclerView rvStats;
    public View viewEmpty;
    public StatesAdapter adapter;

    /**
     * The type goes into the arguments and onCreateView reads it back; a fragment without
     * arguments leaves type null.
     */
    public static StatesListFragment newInstance(StateFragment.StatType type) {
        StatesListFragment fragment = new StatesListFragment();
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_states_list, container, false);
        if (getArguments() != null) {
            type = (StateFragment.StatType) getArguments().getSerializable("type");
        }
        rvStats = view.findViewById(R.id.rvStates);
        viewEmpty = view.findViewById(R.id.viewEmpty);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.no_statistics);
        rvStats.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new StatesAdapter(statistics);
        rvStats.setAdapter(adapter);
        // Runs after viewEmpty is found, since showStatistics reads it.
        showStatistics();
        return view;
    }

    public void setStatistics(List<StatesModel> statistics, int displayMode) {
        this.statistics = statistics;
        this.displayMode = displayMode;
        // adapter is null until onCreateView, so an early call only keeps the list, which
        // onCreateView then hands to the new adapter.
        if (adapter != null) {
            adapter.setNewData(statistics);
            showStatistics();
        }
    }

    public void showStatistics() {
        // The note shows exactly when the list is empty: 0 figures shows it and 3 hides it.
        viewEmpty.setVisibility(statistics.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public static class StatesAdapter extends BaseQuickAdapter<StatesModel, BaseViewHolder> {
        public StatesAdapter(List<StatesModel> data) {
            super(R.layout.raw_player_stat, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StatesModel item) {
            helper.setText(R.id.tvStatTitle, item.getTitle());
            helper.setText(R.id.tvStatValue, item.getValue());
        }
    }
}
