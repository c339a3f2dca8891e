/*
 * JSON body for the save-viewlike call, pairing a phone id and type with a video id under the
 * serialized keys. Unset strings stay null and are left out by the default Gson converter, while
 * an unset video id is sent as 0.
 */
package com.jaltenor.newapp.api;

import com.google.gson.annotations.SerializedName;

public class ViewRequest {
    @SerializedName("phone_id")
    private String mPhoneId;

    @SerializedName("type")
    private String mType;

    @SerializedName("video_id")
    private int mVideoId;

    public String getPhoneId() {
        return mPhoneId;
    }

    public void setPhoneId(String phoneId) {
        this.mPhoneId = phoneId;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public int getVideoId() {
        return mVideoId;
    }

    public void setVideoId(int videoId) {
        this.mVideoId = videoId;
    }
}
