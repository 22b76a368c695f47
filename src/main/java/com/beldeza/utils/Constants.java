/*
 * Holds pairs of public static strings, where each uppercase field is a key name and the matching
 * lowercase field holds a value (empty to start), plus an app version number. getAds hands out an
 * interstitial ad on every second call only, using a counter shared by all callers.
 */
package com.beldeza.utils;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.InterstitialAd;
import com.beldeza.indiatourism.R;

public class Constants {

    public static String APP_VER="App_ver";
    public static int App_ver=6;

    public static String MAIN_URL = "main_url";
    public static String main_url="";

    public static String IMAGE_URL = "url_Image";
    public static String url_Image = "";

    public static String CONTACT_URL = "url_contact";
    public static String url_contact = "";

    public static String PLACE_KEY = "Key_Place";
    public static String Key_Place="";

    public static String PLACE_API = "API_Place";
    public static String API_Place="";

    public static String REVIEW_API = "API_Place_review";
    public static String API_Place_review="";

    /**
     * Counts every getAds call made during the process.
     */
    private static int adsCount = 0;

    public static InterstitialAd getAds(Context context) {


        adsCount++;


        InterstitialAd interstitialAd = null;

        // First call gives count 1, so null; second gives 2, so an ad is built.
        if(adsCount%2==0) {


            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit_id));

            Log.d("adsCount", "Ads Init "+adsCount);
        }

            Log.d("adsCount", "Not Init "+adsCount);

        // May be null on odd calls, so callers must check before use.
        return interstitialAd;
    }

}
