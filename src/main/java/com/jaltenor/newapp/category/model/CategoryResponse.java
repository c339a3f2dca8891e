package com.jaltenor.newapp.category.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaltenor.newapp.widget.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of category-lang: the video categories.
 */
public class CategoryResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    private List<CategoryModel> mData;

    public List<CategoryModel> getData() {
        return mData;
    }

    /**
     * One category: its id, sent back in VideoListRequest, and its name.
     */
    public static class CategoryModel implements Serializable {
        @Expose
        @SerializedName("c_id")
        private int mCId;
        @Expose
        @SerializedName("c_name")
        private String mCName;

        public int getCId() {
            return mCId;
        }

        public String getCName() {
            return mCName;
        }
    }
}
