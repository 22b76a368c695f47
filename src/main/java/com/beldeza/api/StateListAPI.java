package com.beldeza.api;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;

/**
 * All states with their figures, as one JSON array on one line.
 */
public interface StateListAPI {

    @GET("/states")
    void getDetails(Callback<Response> cb);
}
