package com.jaltenor.newapp.category.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaltenor.newapp.widget.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the video feeds, related-video and search-video: a list of videos.
 */
public class VideoResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    private List<VideoModel> mData;

    public List<VideoModel> getData() {
        return mData;
    }

    /**
     * One video. The JSON keys are the database column names.
     */
    public static class VideoModel implements Serializable {
        @Expose
        @SerializedName("v_id")
        private int mVId;
        @Expose
        @SerializedName("v_thumbnail")
        private String mVThumbnail;
        @Expose
        @SerializedName("v_path")
        private String mVPath;
        @Expose
        @SerializedName("v_size")
        private String mVSize;
        @Expose
        @SerializedName("v_view")
        private String mVView;
        @Expose
        @SerializedName("v_category")
        private String mVCategory;
        @Expose
        @SerializedName("v_title")
        private String mVTitle;
        @Expose
        @SerializedName("v_language")
        private String mVLanguage;
        @Expose
        @SerializedName("v_language_id")
        private int mVLanguageId;
        @Expose
        @SerializedName("v_video_of_day")
        private int mVVideoOfDay;

        public int getVId() {
            return mVId;
        }

        public void setVId(int vId) {
            this.mVId = vId;
        }

        public String getVThumbnail() {
            return mVThumbnail;
        }

        public void setVThumbnail(String vThumbnail) {
            this.mVThumbnail = vThumbnail;
        }

        public String getVPath() {
            return mVPath;
        }

        public void setVPath(String vPath) {
            this.mVPath = vPath;
        }

        public String getVSize() {
            return mVSize;
        }

        public void setVSize(String vSize) {
            this.mVSize = vSize;
        }

        public String getVView() {
            return mVView;
        }

        public void setVView(String vView) {
            this.mVView = vView;
        }

        public String getVCategory() {
            return mVCategory;
        }

        public void setVCategory(String vCategory) {
            this.mVCategory = vCategory;
        }

        public String getVTitle() {
            return mVTitle;
        }

        public void setVTitle(String vTitle) {
            this.mVTitle = vTitle;
        }

        public String getVLanguage() {
            return mVLanguage;
        }

        public void setVLanguage(String vLanguage) {
            this.mVLanguage = vLanguage;
        }

        public int getVLanguageId() {
            return mVLanguageId;
        }

        public void setVLanguageId(int vLanguageId) {
            this.mVLanguageId = vLanguageId;
        }

        public int getVVideoOfDay() {
            return mVVideoOfDay;
        }

        public void setVVideoOfDay(int vVideoOfDay) {
            this.mVVideoOfDay = vVideoOfDay;
        }
    }
}
