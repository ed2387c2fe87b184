/*
 * Binds FilterModel rows as a name and a compound button that mirrors the model's check flag. The
 * selection lives in the models themselves, so each change updates the models first and then
 * notifies the adapter. setSingleSelection keeps one row checked, toggleSelection flips one row on
 * its own, and getCheckedIds reads whatever the models hold.
 */
package com.norvirex.norvirex.filter;

import android.content.Context;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FilterModel;

import java.util.List;

/**
 * Rows of choices (a name with its check box or radio button), one chosen at a time
 * ({@link #setSingleSelection}, kept in {@link #selectionIndex}) or several
 * ({@link #toggleSelection}, whose ids {@link #getCheckedIds} joins).
 */
public class FilterAdapter extends BaseQuickAdapter<FilterModel, BaseViewHolder> {
    /**
     * -1 means setSingleSelection has not been called. toggleSelection never updates this field.
     */
    public int selectionIndex = -1;
    private final boolean isMultiSelect;

    public FilterAdapter(Context context, int layoutResId, List<FilterModel> data, boolean isMultiSelect) {
        super(layoutResId, data);
        this.mContext = context;
        this.isMultiSelect = isMultiSelect;
    }

    public boolean isMultiSelect() {
        return isMultiSelect;
    }

    public void toggleSelection(int position) {
        FilterModel item = getItem(position);
        item.setCheck(!item.isCheck());
        notifyItemChanged(position);
    }

    public void toggleCheck(int position) {
        toggleSelection(position);
    }

    public void setSingleSelection(int position) {
        selectionIndex = position;
        // Every other row is cleared, so exactly one row stays checked. A position outside the
        // list leaves all rows unchecked, yet still lands in selectionIndex.
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setCheck(i == position);
        }
        // The whole list is refreshed because the row checked before could be anywhere.
        notifyDataSetChanged();
    }

    public String getCheckedIds() {
        StringBuilder ids = new StringBuilder();
        for (FilterModel item : getData()) {
            if (item.isCheck()) {
                // A comma goes only before the second and later ids: checked ids 4 and 9 give
                // "4,9", and none gives "".
                ids.append(ids.length() == 0 ? "" : ",").append(item.getId());
            }
        }
        return ids.toString();
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterModel item) {
        helper.setText(R.id.tvFilterName, item.getName());
        ((CompoundButton) helper.getView(R.id.cbFilter)).setChecked(item.isCheck());
    }
}
