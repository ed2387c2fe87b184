/*
 * Each card is drawn from one of two layouts picked by its item type. A post card is filled from
 * its MarketPlaceData plus the card's own like, bookmark and city-expansion fields. Each bind of a
 * post card also registers that card's child clicks and reports a view. The two constructors set
 * exactly one of the two listeners. Because convert runs on every bind, a card that is bound again
 * is reported again.
 */
package com.norvirex.norvirex.marketplace.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed

/**
 * Cards of the marketplace feed and of its search: a post card (photo, title, price, seller, cities,
 * likes, bookmark, contact or share) and the start-selling card. The card's buttons are child
 * clicks the screen handles. Each post card shown is reported to the listener as a view
 * (NEWS_FEED_VIEW); the search screen hears it as a FeedListener, the feed as a CardActionListener.
 */
class MarketPlaceFeedAdapter private constructor(
    private val feedListener: FeedListener?,
    private val cardActionListener: CardActionListener?,
    data: MutableList<MarketPlaceFeed>
) : BaseMultiItemQuickAdapter<MarketPlaceFeed, BaseViewHolder>(data) {

    /**
     * The search screen's listener. This adapter calls only onFeedAction, always with the action
     * NEWS_FEED_VIEW, the card's id and the card.
     */
    interface FeedListener {
        fun onFeedsEmpty()

        fun onFeedAction(action: String?, id: String?, f: MarketPlaceFeed?)
    }

    interface CardActionListener {
        fun onCardAction(marketPlaceId: String?, interactionType: String?, marketPlaceData: MarketPlaceFeed?)
    }

    /**
     * Passing null for the other listener means convert's safe calls reach this listener alone.
     */
    constructor(listener: FeedListener, data: MutableList<MarketPlaceFeed>) : this(listener, null, data)

    constructor(listener: CardActionListener, data: MutableList<MarketPlaceFeed>) : this(null, listener, data)

    /**
     * Item types 1 and 2 are the only values MarketPlaceFeed.getItemType returns for known card
     * types, so they are the only ones given a layout.
     */
    init {
        addItemType(MarketPlaceFeed.TYPE_POST, R.layout.raw_market_place_feed)
        addItemType(MarketPlaceFeed.TYPE_START_SELLING, R.layout.raw_market_start_selling)
    }

    /**
     * The id is the adapter position, not the card, so a card's id changes when cards are inserted
     * or removed above it.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun convert(helper: BaseViewHolder, item: MarketPlaceFeed) {
        // The start-selling card has no data to fill; only its button's tap is passed to the
        // screen.
        if (item.itemType != MarketPlaceFeed.TYPE_POST) {
            helper.addOnClickListener(R.id.btnStartSelling)
            return
        }
        val data = item.marketPlaceData
        helper.setText(R.id.tvTitle, data?.title)
        // A symbol of "$" and a price of "120" give "$ 120". A null symbol gives " 120", which
        // trim turns into "120". A null or empty price gives "Price -".
        helper.setText(R.id.tvPrice, if (data?.price.isNullOrEmpty()) "Price -" else "${data?.currencySymbol ?: ""} ${data?.price}".trim())
        helper.setText(R.id.tvSellerName, data?.sellerName)
        val cities = data?.cities ?: arrayListOf()
        // Cities Pune, Delhi and Goa give "Pune +2 more", one city gives just its name, and no
        // cities give an empty text.
        helper.setText(R.id.tvCity, if (cities.isEmpty()) "" else cities[0].cityName + if (cities.size > 1) " +${cities.size - 1} more" else "")
        helper.setText(R.id.rvCities, cities.joinToString("\n") { it.cityName ?: "" })
        // setGone shows a view when its flag is true. With showAllCities false the one-line
        // summary shows; with it true the full list shows instead.
        helper.setGone(R.id.cvCity, !item.showAllCities)
        helper.setGone(R.id.rvCities, item.showAllCities)
        helper.setText(R.id.tvLikes, mContext.getString(R.string.market_total_likes, item.totalLikes))
        // Only 1 counts as liked; any other value shows the plain like label.
        helper.setText(R.id.tvLike, if (item.isLike == 1) R.string.market_liked else R.string.market_like)
        helper.setImageResource(R.id.imgBookMark, if (item.isBookmark == 1) R.drawable.ic_bookmark_fill else R.drawable.ic_bookmark)
        helper.setGone(R.id.rtlSavedCollection, item.isViewSavedCollection)
        val user = NorviRex.getInstance().currentUser
        // Without a logged-in user the card is never the user's own.
        val own = user != null && user.sellerId == data?.sellerId
        // The user's own post offers sharing in place of contacting the seller.
        helper.setText(R.id.tvAction, if (own) mContext.getString(R.string.share) else contactLabel(data?.contactType))
        val image = helper.getView<ImageView>(R.id.ivMarketImage)
        val media = data?.marketPlaceMedia
        if (media.isNullOrEmpty()) {
            image.setImageResource(R.drawable.default_player)
        } else {
            // Only the first photo is shown; with no photos the default image is used.
            AppUtils.loadImage(mContext, media[0].mediaUrl, image, false, false, -1, false, null, "", "marketplace/")
        }
        helper.addOnClickListener(R.id.cvCity, R.id.rvCities, R.id.layLikes, R.id.layLike, R.id.imgBookMark,
            R.id.layAction, R.id.rtlSavedCollection, R.id.layShare, R.id.layViewDetails)
        // Runs after the clicks are registered, once per bind.
        feedListener?.onFeedAction("NEWS_FEED_VIEW", item.id, item)
        cardActionListener?.onCardAction(item.id, "NEWS_FEED_VIEW", item)
    }

    /**
     * The comparison ignores case. A null, unknown or WEBSITE type falls to the website label,
     * e.g. "whatsapp_me" gives the WhatsApp label.
     */
    private fun contactLabel(contactType: String?): String = mContext.getString(
        when {
            contactType.equals("CALL_ME", true) -> R.string.market_call
            contactType.equals("WHATSAPP_ME", true) -> R.string.market_whatsapp
            contactType.equals("EMAIL_ME", true) -> R.string.market_email
            else -> R.string.market_website
        }
    )
}
