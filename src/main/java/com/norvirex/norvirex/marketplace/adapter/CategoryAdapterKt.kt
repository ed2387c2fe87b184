package com.norvirex.norvirex.marketplace.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.marketplace.model.CategoryData
import com.norvirex.norvirex.marketplace.model.SubCategoryData

/**
 * The categories of the marketplace form data, each with its sub-categories as tappable labels.
 * One sub-category is chosen at a time: a tap chooses it (the one chosen before is cleared), a tap
 * on the chosen one clears it; the listener hears each. mode is the caller's kind of list (1: the
 * search screen's).
 */
class CategoryAdapterKt(
    private val listener: CategoryListener,
    layoutResId: Int,
    data: List<CategoryData>,
    val mode: Int
) : BaseQuickAdapter<CategoryData, BaseViewHolder>(layoutResId, data) {

    interface CategoryListener {
        fun onSubCategorySelected(subCategoryData: SubCategoryData?)

        fun onSubCategoryCleared(subCategoryData: SubCategoryData?)
    }

    /**
     * This is the one chosen sub-category across all categories. Its isSelected flag is what the
     * rows draw from.
     */
    private var selected: SubCategoryData? = null

    override fun convert(helper: BaseViewHolder, item: CategoryData) {
        helper.setText(R.id.tvCategoryName, item.categoryName)
        val container = helper.getView<LinearLayout>(R.id.lnrSubCategories)
        // Rows are reused, so labels from an earlier binding are removed before new ones are
        // added.
        container.removeAllViews()
        for (sub in item.subCategoryData ?: arrayListOf<SubCategoryData>()) {
            val label = TextView(mContext)
            label.text = sub.subCategoryName
            label.setPadding(24, 16, 24, 16)
            // A null isSelected counts as not chosen.
            label.setTextColor(ContextCompat.getColor(mContext, if (sub.isSelected == true) R.color.colorPrimary else R.color.black_text))
            label.setOnClickListener { onSubCategoryClick(sub) }
            container.addView(label)
        }
    }

    private fun onSubCategoryClick(sub: SubCategoryData) {
        if (sub.isSelected == true) {
            sub.isSelected = false
            selected = null
            listener.onSubCategoryCleared(sub)
        } else {
            // The old choice is cleared first, so the listener hears "cleared" before "selected"
            // and keeps the new one.
            selected?.let {
                it.isSelected = false
                listener.onSubCategoryCleared(it)
            }
            sub.isSelected = true
            selected = sub
            listener.onSubCategorySelected(sub)
        }
        // All rows are redrawn because the old choice may sit in another category.
        notifyDataSetChanged()
    }
}
