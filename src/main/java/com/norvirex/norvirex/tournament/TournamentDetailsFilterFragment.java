/*
 * Shows one tab of the filter screen: a searchable, index-scrollable list of FilterModel entries
 * with check marks. The host activity calls showFilters with its list and the tab position. That
 * list becomes allFilters and backs a FilterAdapter, and every item tap updates the host's tab
 * indicator through setTabActive. Typing two or more characters swaps the adapter to a name search
 * over allFilters, and clearChecks unchecks the whole list for the reset button.
 */
package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import shared.core.app.ApplyFilter;
import com.norvirex.android.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.filter.FilterAdapter;
import com.norvirex.norvirex.model.FilterModel;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;

public class TournamentDetailsFilterFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.recycle_filter)
    public IndexFastScrollRecyclerView recyclerView;
    public FilterAdapter adapter;
    @BindView(R.id.txt_filter_error)
    public TextView txt_error;
    @BindView(R.id.edt_search)
    public EditText edtSearch;
    @BindView(R.id.filter_progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.merhi.R.id.img_tool_cross)
    public ImageView imgClear;
    @BindView(com.norvirex.merhi.R.id.ivImage)
    public ImageView ivImage;
    @BindView(com.norvirex.merhi.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.merhi.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.merhi.R.id.viewEmpty)
    public View viewEmpty;


    /**
     * Holds the list passed to showFilters, not a copy, so check changes made through it are seen
     * by the activity.
     */
    public ArrayList<FilterModel> allFilters = new ArrayList<>();
    /**
     * Kept for clearChecks, which must tell the host which tab to mark inactive.
     */
    public int tabPosition;


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    edtSearch.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Length is measured on trimmed text. Below two characters the full list comes back and
        // the clear icon shows enabled, or disabled when the box is empty: one letter gives the
        // full list with an enabled icon, and two letters give the search result.
        if (edtSearch.getText().toString().trim().length() >= 2) {
          if (adapter != null) {
            ArrayList<FilterModel> searchedFilters = searchFilters(TournamentDetailsFilterFragment.this, edtSearch.getText().toString());
            adapter.setNewData(searchedFilters);
            adapter.notifyDataSetChanged();
          }
        } else {
          if (adapter != null) {
            adapter.setNewData(allFilters);
            adapter.notifyDataSetChanged();
            imgClear.setImageResource(R.drawable.ic_clear_enabled);
            if (edtSearch.getText().toString().trim().length() == 0) {
              imgClear.setImageResource(R.drawable.ic_clear_disabled);
            }
          }
        }
      }
    });
  }

  /**
   * A static entry to filterByName that returns the same list without its element type.
   */
  public static ArrayList searchFilters(TournamentDetailsFilterFragment tournamentDetailsFilterFragment, String search) {
    return tournamentDetailsFilterFragment.filterByName(search);
  }

  /**
   * Matches each name in allFilters by substring, ignoring case, and keeps their order in a new
   * list; allFilters itself is left unchanged, so clearing the search can restore it.
   */
  public final ArrayList<FilterModel> filterByName(String search) {
    String searchData = search.toLowerCase();
    ArrayList<FilterModel> sFilters = new ArrayList<>();
    for (FilterModel lData : allFilters) {
      if (lData.getName().toLowerCase().contains(searchData)) {
        sFilters.add(lData);
      }
    }
    return sFilters;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // A host that does not implement ApplyFilter only produces a log entry; attaching still goes
    // ahead.
    try {
      ApplyFilter activity = (ApplyFilter) context;
    } catch (ClassCastException e) {
      Log.e("TAG", "must implement ApplyFilter");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.filter_fragment, container, false);
    ButterKnife.bind(this, v);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    imgClear.setOnClickListener(this);

    return v;
  }


  public void showFilters(ArrayList<FilterModel> filters, int position) {
    // Returns before touching any views while the fragment is not added to its activity.
    if (!isAdded()) return;

      allFilters = filters;
      tabPosition = position;
      if (filters.size() > 0) {
        showEmptyState(false, "");
        recyclerView.setVisibility(View.VISIBLE);
        adapter = new FilterAdapter(getActivity(), R.layout.raw_filter, filters, true);

        recyclerView.setIndexbarHighLateTextColor(getString(R.string.bar_highlate_text_color));
        recyclerView.setIndexBarHighLateTextVisibility(true);

        recyclerView.setIndexBarTextColor(getString(R.string.bar_text_color));
        recyclerView.setIndexBarColor(getString(R.string.index_bar_color));

        // The alphabet index bar is kept only for 25 or more entries: 24 teams hide it, while 25
        // leave it as the library sets it.
        if (filters.size() < 25) {
          recyclerView.setIndexBarVisibility(false);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {

          @Override
          public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int index) {
            // Toggles the tapped row, then marks the tab active while any id is still checked.
            adapter.toggleCheck(index);
            ((TournamentDetailsFilterActivity) getActivity()).setTabActive(position, !AppUtils.isEmptyString(adapter.getCheckedIds()));
          }
        });
        //turn true/false on selected items
        ((TournamentDetailsFilterActivity) getActivity()).setTabActive(position, !AppUtils.isEmptyString(adapter.getCheckedIds()));

      } else {
        recyclerView.setIndexBarVisibility(false);
        // Only the teams tab, position 0, shows the empty card; an empty status list leaves a
        // blank page. With no adapter, search and clearChecks do nothing.
        if (position == 0) {
          showEmptyState(true, getString(R.string.teams_blank_stat));
        }
      }
  }


  /**
   * Unchecks every entry in allFilters, including ones hidden by a search, then turns the tab
   * indicator off; nothing happens before an adapter exists.
   */
  public void clearChecks() {
    if (adapter != null) {
      for (int i = 0; i < allFilters.size(); i++) {
        allFilters.get(i).setCheck(false);
      }
      adapter.notifyDataSetChanged();
      ((TournamentDetailsFilterActivity) getActivity()).setTabActive(tabPosition, false);
    }

  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {

      case com.norvirex.merhi.R.id.img_tool_cross:
        edtSearch.setText("");
        break;
    }
  }

  /**
   * Hiding needs no text; showing sets the empty-card image and title and hides the detail line.
   */
  public final void showEmptyState(boolean showEmptyView, String emptyText) {
    if (!showEmptyView) {
      viewEmpty.setVisibility(View.GONE);
    } else {
      viewEmpty.setVisibility(View.VISIBLE);
      ivImage.setVisibility(View.VISIBLE);
      ivImage.setImageResource(R.drawable.tournament_match_empty_card);
      tvTitle.setText(emptyText);
      tvDetail.setVisibility(View.GONE);
    }
  }
}
