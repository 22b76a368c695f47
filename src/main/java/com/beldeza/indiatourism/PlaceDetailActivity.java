/*
 * Shows a place from the intent's extras at once, then, when a network is up, requests its detail
 * through PlaceDetailAPI. The response fills the description and stores the latitude and
 * longitude. The nearby buttons get their click listeners only inside that success path, after
 * both coordinates are stored. Each click copies the stored coordinates, a place type and a title
 * into an intent for NearMeActivity. The progress dialog covers just the request and is closed
 * before parsing starts.
 */
package com.beldeza.indiatourism;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.beldeza.api.PlaceDetailAPI;
import com.beldeza.utils.ConnectionDetector;
import com.beldeza.utils.Constants;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shows one place from the extras PlaceID, PlaceName, PlaceImage and PlaceTime, then fetches its
 * description and location. Each nearby button then opens NearMeActivity for its type around the
 * place.
 */
public class PlaceDetailActivity extends AppCompatActivity {
    /**
     * Null until getPlaceDetail's success path stores them from the response; each nearby listener
     * reads them when its button is clicked.
     */
    private String latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_detail);
        // Only PlaceID drives the request; the name, image and time extras are shown as given.
        String placeid = getIntent().getStringExtra("PlaceID");
        getSupportActionBar().setTitle(getIntent().getStringExtra("PlaceName"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView iv_place = findViewById(R.id.iv_place_detail);
        Picasso.get().load(Constants.url_Image + getIntent().getStringExtra("PlaceImage"))
                .placeholder(R.drawable.loading).fit().centerCrop().error(R.drawable.fail).into(iv_place);
        ((TextView) findViewById(R.id.tv_place_detail_time)).setText(getIntent().getStringExtra("PlaceTime"));

        if (new ConnectionDetector(this).isConnectingToInternet()) {
            getPlaceDetail(placeid);
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces any earlier listener on the button. The listener reads latitude and longitude when
     * it is clicked, not when it is set.
     */
    private void nearby(int buttonId, final String place, final String title) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlaceDetailActivity.this, NearMeActivity.class);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("place", place);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
    }

    public void getPlaceDetail(String placeid) {
        final ProgressDialog pdialog = new ProgressDialog(PlaceDetailActivity.this);
        pdialog.setMessage("Please wait..");
        pdialog.setCancelable(false);
        pdialog.show();

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Constants.main_url).build();
        restAdapter.create(PlaceDetailAPI.class).getDetails(placeid, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                // Closed before parsing, unlike the list screens, so it is gone even if parsing
                // throws.
                if (pdialog.isShowing())
                    pdialog.dismiss();
                try {
                    String line = new BufferedReader(new InputStreamReader(result.getBody().in())).readLine();
                    // An empty body becomes {}, whose missing description throws JSONException and
                    // leads to the try-again toast.
                    JSONObject json = new JSONObject(line == null ? "{}" : line);
                    ((TextView) findViewById(R.id.tv_place_description)).setText(json.getString("description"));
                    // If longitude is missing, latitude is already stored but no button gets a
                    // listener, because the exception skips the nearby calls.
                    latitude = json.getString("latitude");
                    longitude = json.getString("longitude");
                    // The nearby buttons work only once the place's location is known.
                    nearby(R.id.btn_hotel, "lodging", "hotel");
                    nearby(R.id.btn_restaurant, "restaurant", "restaurant");
                    nearby(R.id.btn_hospital, "hospital", "hospital");
                    nearby(R.id.btn_atm, "atm", "atm");
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PlaceDetailActivity.this, "Please again try later", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (pdialog.isShowing())
                    pdialog.dismiss();
                Toast.makeText(PlaceDetailActivity.this, "Please try later", Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }
        });
    }
}
