package com.jaltenor.newapp.category.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaltenor.newapp.BaseRequest;

/**
 * Body of video-list: a category id and the page from BaseRequest.
 */
public class VideoListRequest extends BaseRequest {
    @Expose
    @SerializedName("category_id")
    private int mCategoryId;

    public void setCategoryId(int categoryId) {
        this.mCategoryId = categoryId;
    }
}
