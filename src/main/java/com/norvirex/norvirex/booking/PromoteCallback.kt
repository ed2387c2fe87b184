/*
 * Empty ResponseListener given to the promote dialog; both outcomes are ignored.
 */
package com.norvirex.norvirex.booking

import app.marketplace.feed.ResponseListener

class PromoteCallback:ResponseListener{
    override fun onSuccess(response: Any?) {
    }

    override fun onFailure(error: Any?) {
    }

}
