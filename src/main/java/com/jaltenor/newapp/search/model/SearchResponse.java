package com.jaltenor.newapp.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaltenor.newapp.widget.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of search-list: the suggestion terms.
 */
public class SearchResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    private List<SearchModel> mSearchData;

    public List<SearchModel> getSearchData() {
        return mSearchData;
    }

    /**
     * One suggestion term; also carries a typed keyword to the search screen.
     */
    public static class SearchModel implements Serializable {
        @Expose
        @SerializedName("t_title")
        private String mTTitle;

        public String getTTitle() {
            return mTTitle;
        }

        public void setTTitle(String tTitle) {
            this.mTTitle = tTitle;
        }
    }
}
