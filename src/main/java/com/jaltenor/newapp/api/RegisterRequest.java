/*
 * JSON body for the notification registration, sending the push user id as register_id and the
 * device's ANDROID_ID as device_id.
 */
package com.jaltenor.newapp.api;

import com.google.gson.annotations.SerializedName;

public class RegisterRequest {
    @SerializedName("register_id")
    String mRegId;
    @SerializedName("device_id")
    String mDeviceId;

    public RegisterRequest(String loginId, String deviceID) {
        this.mRegId = loginId;
        this.mDeviceId = deviceID;
    }
}
