/*
 * Shows one tab of filter choices, passed in the "filters" argument, as a checkable list that the
 * search box narrows as the user types. The filters field always keeps the full list, while the
 * adapter works on its own copy. Each search therefore rebuilds the visible rows from every
 * choice, not from the last result. A tap toggles the check on the row at the tapped position of
 * whatever list the adapter holds at that moment.
 */
package com.norvirex.norvirex.tournament;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.filter.FilterAdapter;
import com.norvirex.norvirex.model.FilterModel;

import java.util.ArrayList;

import butterknife.ButterKnife;
import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

/**
 * A tab of a tournaments filter: the choices handed in its arguments ("filters"), each checked or
 * unchecked by a tap, narrowed by the search box (its cross clears it); the empty state when
 * there are none.
 */
public class TournamentFilterFragment extends Fragment {
    public EditText edtSearch;
    public IndexFastScrollRecyclerView recyclerView;
    public TextView txt_error;
    public ProgressBar progressBar;
    public ImageView imgClear;
    public View viewEmpty;
    public TextView tvTitle;
    public TextView tvDetail;
    public ImageView ivImage;

    public ArrayList<FilterModel> filters = new ArrayList<>();
    public FilterAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_fragment, container, false);
        ButterKnife.bind(this, view);
        // Without arguments or a "filters" list, the field keeps its empty list, so the screen
        // shows the empty state instead of failing.
        if (getArguments() != null && getArguments().getParcelableArrayList("filters") != null) {
            filters = getArguments().getParcelableArrayList("filters");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setIndexBarVisibility(false);
        // The adapter gets a copy, so replacing its data on a search never shrinks the filters
        // field that later searches read from.
        adapter = new FilterAdapter(getActivity(), R.layout.raw_filter, new ArrayList<>(filters), true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                adapter.toggleCheck(position);
            }
        });
        // Decided once, from the list handed in; a search that matches nothing does not bring the
        // empty view up.
        viewEmpty.setVisibility(filters.isEmpty() ? View.VISIBLE : View.GONE);
        tvTitle.setText(R.string.no_data);
        tvDetail.setVisibility(View.GONE);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ArrayList<FilterModel> shown = new ArrayList<>();
                for (FilterModel filter : filters) {
                    // A case-insensitive substring test against the trimmed query. An empty query
                    // matches every name, so clearing the box restores the full list. For example,
                    // " roy" keeps both "Royals" and "Delhi Royals".
                    if (filter.getName().toLowerCase().contains(s.toString().trim().toLowerCase())) {
                        shown.add(filter);
                    }
                }
                adapter.setNewData(shown);
            }
        });
        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher above, which puts every choice back in the
                // list.
                edtSearch.setText("");
            }
        });
        return view;
    }
}
