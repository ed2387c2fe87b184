package com.norvirex.norvirex.api.response;

import com.google.gson.JsonObject;

/**
 * Paging part of a list response: the next page to ask for (0 when there is none) and the server
 * time of the first page, which later pages are asked with.
 */
public class Page {

    public Long nextPage;
    public Long datetime;
    public Long serverdatetime;

    public static Page fromJson(JsonObject jsonObject) {
        return BaseResponse.gson.fromJson(jsonObject, Page.class);
    }

    public Long getNextPage() {
        return nextPage;
    }

    public Long getDatetime() {
        return datetime;
    }

    public Long getServerdatetime() {
        return serverdatetime;
    }

    /**
     * Null and 0 both mean no further page; the null check must come first, because comparing with
     * 0 unboxes the Long.
     */
    public boolean hasNextPage() {
        return nextPage != null && nextPage != 0;
    }
}
