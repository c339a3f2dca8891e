package com.jaltenor.newapp.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Builds the app's Gson instances.
 */
public class GsonFactory {

    /**
     * builder class
     */
    public static class Builder {

        /**
         * @return a Gson that reads and writes only fields marked with Expose
         */
        public Gson buildByExcludeFieldsWithoutExpose() {
            return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        }
    }
}
