/*
 * Binds marketplace cards of two kinds, a learn-more promo card and a seller's ad post, each with
 * its own layout. The constructor registers both layouts and fixes one card width at 65% of the
 * screen width. convert applies that width to every card and then fills the card according to its
 * type. An ad post shows its title, a city summary from formatCities, the ad image and a seller
 * block. The ad image falls back to a default drawable, and the seller block falls back to empty
 * text and a placeholder when seller info is missing.
 */
package com.norvirex.norvirex.dashboard

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.norvirex.android.util.AppUtils

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData

class MarketAdsAdapter(
    context: Context,
    data: MutableList<RecentMarketPlaceAdsData>
) :
    BaseMultiItemQuickAdapter<RecentMarketPlaceAdsData, BaseViewHolder>(data) {
    /**
     * Card width in pixels, computed once in init and reused for every bound card.
     */
    private var cardWidth=0
    private var context: Context = context

    init {
        addItemType(RecentMarketPlaceAdsData.TYPE_LEARN_MORE, R.layout.raw_market_post_learn_more)
        addItemType(RecentMarketPlaceAdsData.TYPE_MARKET_POST, R.layout.raw_news_feed_recent_market)
        val displayMetrics = context.resources.displayMetrics
        val deviceWidth = displayMetrics.widthPixels
        // Integer math that multiplies before dividing so the result does not truncate: on a
        // 1080-pixel-wide screen, 65 * 1080 / 100 = 702 pixels.
        cardWidth = 65 * deviceWidth / 100
    }

    override fun convert(helper: BaseViewHolder, recentMarketPlaceAdsData: RecentMarketPlaceAdsData) {
        // Both registered layouts must contain lnrRecentMarketCard, because the width is set here
        // before the item type is checked.
        val mainCard: LinearLayout = helper.getView(R.id.lnrRecentMarketCard)
        mainCard.layoutParams.width = cardWidth

        when (helper.itemViewType) {
            RecentMarketPlaceAdsData.TYPE_LEARN_MORE -> {
                val imgBg = helper.getView<ImageView>(com.norvirex.merhi.R.id.ivBg)
                // With empty media no load is started, so ivBg keeps whatever drawable it already
                // holds.
                if (!AppUtils.isEmptyString(recentMarketPlaceAdsData.media)) {
                    AppUtils.loadImage(
                        mContext,
                        recentMarketPlaceAdsData.media,
                        imgBg,
                        true,
                        true,
                        -1,
                        false,
                        null,
                        "",
                        ""
                    )
                }
                helper.setText(com.norvirex.merhi.R.id.tvTitle, recentMarketPlaceAdsData.title)

                helper.setText(com.norvirex.merhi.R.id.tvDescription, recentMarketPlaceAdsData.description)

                helper.setText(com.norvirex.merhi.R.id.btnAction, recentMarketPlaceAdsData.buttonText)
            }

            RecentMarketPlaceAdsData.TYPE_MARKET_POST -> {
                // marketPlaceAds may be null, so every read from it below goes through a safe
                // call.
                val marketPlaceAds = recentMarketPlaceAdsData.marketPlaceAds
                helper.setText(com.norvirex.merhi.R.id.tvTitle, marketPlaceAds?.title)
                helper.setText(com.norvirex.merhi.R.id.tvCity, formatCities(marketPlaceAds?.cities))
                val imgPic = helper.getView<ImageView>(R.id.ivMarketImage)
                if (marketPlaceAds?.media == null) {
                    imgPic.setImageResource(R.drawable.default_player)
                } else {
                    AppUtils.loadImage(
                        context,
                        marketPlaceAds.media,
                        imgPic,
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "sq",
                        "marketplace/"
                    )
                }

                val sellerInfo = marketPlaceAds?.sellerInfo
                if (sellerInfo != null) {
                    helper.setText(com.norvirex.merhi.R.id.tvPostByName, sellerInfo.name)
                    helper.setText(com.norvirex.merhi.R.id.tvLocation, sellerInfo.cityName)

                    val image = helper.getView<ImageView>(com.norvirex.merhi.R.id.imgPostByIcon)
                    // An empty photo gets the placeholder; otherwise the last argument depends on
                    // isUserProfilePhoto, where 1 selects user_profile/ and any other value
                    // selects marketplace_seller/.
                    if (AppUtils.isEmptyString(sellerInfo.profilePhoto)) {
                        image.setImageResource(R.drawable.ic_placeholder_player)
                    } else {
                        AppUtils.loadImage(
                            mContext,
                            sellerInfo.profilePhoto,
                            image,
                            false,
                            false,
                            -1,
                            false,
                            null,
                            "s",
                            if (sellerInfo.isUserProfilePhoto == 1) "user_profile/" else "marketplace_seller/"
                        )
                    }
                    helper.getView<TextView>(com.norvirex.merhi.R.id.tvLocation)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(
                            AppUtils.getDrawable(R.drawable.ic_location_10, mContext), null, null, null
                        )

                } else {
                    // Without seller info the seller fields are blanked, so a recycled card does
                    // not keep a previous seller's name or photo.
                    helper.setText(com.norvirex.merhi.R.id.tvPostByName, "")
                    helper.setText(com.norvirex.merhi.R.id.tvLocation, "")
                    helper.getView<ImageView>(com.norvirex.merhi.R.id.imgPostByIcon)
                        .setImageResource(R.drawable.ic_placeholder_player)
                }
            }
        }
    }

    /**
     * Returns the first city plus a count of the rest: [A, B, C] gives "A +2 more", [A] gives "A",
     * and null or empty gives "".
     */
    fun formatCities(cities: ArrayList<String>?): String {
        if (cities.isNullOrEmpty() || cities.size <= 0)
            return ""
        val desc = if (cities.size > 1) {
            " +${cities.size - 1} more"
        } else
            ""
        return cities[0] + desc
    }

}
