package com.jaltenor.newapp.videodetails.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of related-video: the video whose category is listed.
 */
public class RelatedVideoRequest {
    @Expose
    @SerializedName("video_id")
    private int mVideoId;

    public RelatedVideoRequest(int videoId) {
        this.mVideoId = videoId;
    }
}
