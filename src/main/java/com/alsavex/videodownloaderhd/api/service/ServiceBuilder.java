/*
 * Builds a Retrofit client for the apps server, with Gson turning response bodies into the
 * api.model classes.
 */
package com.alsavex.videodownloaderhd.api.service;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceBuilder {
    /** The apps server: the stand-in server (stubs/server) on this machine. */
    public static final String BASE_URL = "http://localhost:8089/";

    /**
     * Each call builds a new Retrofit and a new service; nothing is cached between calls.
     */
    public static AppService getService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(AppService.class);
    }
}
