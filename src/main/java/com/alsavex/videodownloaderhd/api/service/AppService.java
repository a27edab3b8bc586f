/*
 * Declares the Retrofit call getData, which sends GET apps?packageName=… relative to
 * ServiceBuilder's base URL and decodes the body into ResultDTO.
 */
package com.alsavex.videodownloaderhd.api.service;

import com.alsavex.videodownloaderhd.api.model.ResultDTO;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AppService {
    /** The other apps of the maker, without the one of this package. */
    @GET("apps")
    Call<ResultDTO> getData(@Query("packageName") String packageName);
}
