/*
 * Binds NotificationCategory rows in one of two modes chosen by showSwitch. Switch mode shows the
 * sub-category texts and a switch that mirrors isActive and writes changes back into the item.
 * Icon mode shows the category texts and a photo or placeholder. switchEnabled, which the activity
 * sets, gates both the switch widgets and toggleItem.
 */
package com.norvirex.norvirex.notification

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.norvirex.android.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.NotificationCategory

class NotificationSettingsAdapter(notifications: List<NotificationCategory>, var showSwitch: Boolean)
    : BaseQuickAdapter<NotificationCategory, BaseViewHolder>(R.layout.raw_notification_settings, notifications) {

    /**
     * Changing this does not rebind rows that are already shown; it affects later binds and
     * toggleItem calls.
     */
    var switchEnabled: Boolean = true

    override fun convert(holder: BaseViewHolder, item: NotificationCategory) {
        if(showSwitch){
            var mSwitch = holder.getView<View>(R.id.switchNotification) as SwitchCompat
            // The two modes pass opposite flags for the icon and arrow views.
            holder.setGone(R.id.switchNotification,true)
            holder.setGone(R.id.ivIcon,false)
            holder.setGone(com.norvirex.merhi.R.id.ivArrow,false)
            holder.setText(R.id.tvNotificationType,item.subCategoryName)
            holder.setText(R.id.tvNotificationSubType,item.subCategoryDesc)
            mSwitch.isEnabled = switchEnabled
            mSwitch.isClickable = switchEnabled
            mSwitch.isChecked = item.isActive
            // The listener looks up holder.adapterPosition when it fires, so it writes to
            // whichever item the recycled row currently shows.
            mSwitch.setOnCheckedChangeListener{compoundButton, b ->data[holder.adapterPosition].isActive = b }
        }else {
            holder.setGone(R.id.ivIcon, true)
            holder.setGone(com.norvirex.merhi.R.id.ivArrow,true)

            val ivIcon: SquaredImageView = holder.getView<View>(R.id.ivIcon) as SquaredImageView

            holder.setText(R.id.tvNotificationType, item.categoryName)
            holder.setText(R.id.tvNotificationSubType, item.subCategoryName)

            // An empty photo loads the default_player drawable with an empty URL.
            if (AppUtils.isEmptyString(item.photo)) {
                AppUtils.loadImage(mContext, "", ivIcon, true, true, R.drawable.default_player, false, null, "", "")

            } else
                AppUtils.loadImage(mContext, item.photo, ivIcon, true, true, -1, false, null, "", "")


        }

    }
    /**
     * For example, isActive true becomes false, and notifyItemChanged rebinds the row so the
     * switch shows the new state.
     */
    fun toggleItem(position: Int) {
        if(switchEnabled) {
            data[position].isActive = !data[position].isActive
            notifyItemChanged(position)
        }
    }

}
