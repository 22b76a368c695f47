package com.beldeza.api;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The places of one city, as one JSON array on one line.
 */
public interface PlaceListAPI {

    @GET("/places")
    void getDetails(@Query("city_id") String cityid, Callback<Response> cb);
}
