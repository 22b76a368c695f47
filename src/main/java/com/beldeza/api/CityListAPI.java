package com.beldeza.api;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The cities of one state, as one JSON array on one line.
 */
public interface CityListAPI {

    @GET("/cities")
    void getDetails(@Query("state_id") String stateid, Callback<Response> cb);
}
