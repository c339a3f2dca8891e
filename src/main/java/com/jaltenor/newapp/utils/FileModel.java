package com.jaltenor.newapp.utils;

/**
 * A file found in the download folder: its name and absolute path.
 */
public class FileModel {

    private String mName;
    private String mPath;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }
}
