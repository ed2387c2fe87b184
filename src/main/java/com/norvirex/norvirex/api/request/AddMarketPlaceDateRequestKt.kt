package com.norvirex.norvirex.api.request

import java.io.Serializable

/**
 * A marketplace post as the add-post screens fill it and hand it on between them in an extra.
 */
class AddMarketPlaceDateRequestKt : Serializable {
    /**
     * The class is Serializable so it can travel as an Intent extra. Every field is nullable and
     * stays null until set.
     */
    var marketPlaceId: Int? = null
    var planId: Int? = null
    var title: String? = null
    var description: String? = null
    var price: String? = null
    var tags: String? = null
    var cityIds: String? = null
    var currencySymbol: String? = null
    var isDraft: Int? = null
    var isPublish: Int? = null
    var subCategoryId: Int? = null
}
