package com.jaltenor.newapp.widget;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Common part of every API answer: a status flag and a message to show.
 */
public class BaseResponse {
    @Expose
    @SerializedName("status")
    private boolean mStatus;

    @Expose
    @SerializedName("message")
    private String mMessage;

    public boolean getStatus() {
        return mStatus;
    }

    public String getMessage() {
        return mMessage;
    }
}
