/*
 * Holds a page number that Gson reads and writes under the JSON key "page".
 */
package com.jaltenor.newapp;

import com.google.gson.annotations.SerializedName;

public class BaseRequest{
    @SerializedName("page")
    private int mPage;

    public int getPage() {
        return mPage;
    }

    public void setPage(int mPage) {
        this.mPage = mPage;
    }
}
