package com.beldeza.api;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * One place's description, latitude and longitude, as one JSON object.
 */
public interface PlaceDetailAPI {

    @GET("/place_detail")
    void getDetails(@Query("place_id") String placeid, Callback<Response> cb);
}
