package com.jaltenor.newapp.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of search-video: the keyword to look for.
 */
public class SearchVideoRequest {
    @Expose
    @SerializedName("keyword")
    private String mKeyword;

    public void setKeyword(String keyword) {
        this.mKeyword = keyword;
    }
}
