/*
 * Holds a video report sent as a request body; callers fill it through the setters, and Gson
 * writes each field under its serialized name.
 */
package com.jaltenor.newapp.videodetails.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of reports: the video, the chosen reason and the user's text.
 */
public class ReportRequest {
    /**
     * Stays 0 until setReportVId is called, since the field is a primitive int.
     */
    @Expose
    @SerializedName("report_v_id")
    private int mReportVId;
    @Expose
    @SerializedName("report_v_content")
    private String mReportVContent;
    @Expose
    @SerializedName("report_description")
    private String mReportDescription;

    public void setReportVId(int reportVId) {
        this.mReportVId = reportVId;
    }

    public void setReportVContent(String reportVContent) {
        this.mReportVContent = reportVContent;
    }

    public void setReportDescription(String reportDescription) {
        this.mReportDescription = reportDescription;
    }
}
