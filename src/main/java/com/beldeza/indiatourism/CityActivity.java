/*
 * Reads the chosen state from the default shared preferences, shows its name as the title and its
 * image as the header, and, if a network is up, requests that state's cities through CityListAPI.
 * The Retrofit callback parses the response into CityList objects and sets the adapter only after
 * the whole line is parsed. A progress dialog that cannot be cancelled covers the request, and
 * both the success and failure paths close it. The only menu item handled opens ContactActivity.
 */
package com.beldeza.indiatourism;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.adapter.Adapter_City;
import com.beldeza.api.CityListAPI;
import com.beldeza.model.CityList;
import com.beldeza.utils.ConnectionDetector;
import com.beldeza.utils.Constants;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lists the cities of the state whose id, name and image Adapter_State saved in the default shared
 * preferences. Tapping a city opens PlaceActivity through Adapter_City.
 */
public class CityActivity extends AppCompatActivity {
    /**
     * Filled by getAllCity's callback and handed to Adapter_City; each call appends, so rows from
     * an earlier call stay.
     */
    private ArrayList<CityList> citylist = new ArrayList<CityList>();
    private RecyclerView recycler_city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        // The default is null: if no state was saved, both stateid and the title are null.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String stateid = sharedPreferences.getString("StateId", null);
        getSupportActionBar().setTitle(sharedPreferences.getString("StateName", null));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView iv_state = findViewById(R.id.iv_state_city);
        // The loading drawable shows until the picture arrives, and fail replaces it if loading
        // fails; fit() waits until the view has a size and then scales the picture to it.
        Picasso.get().load(Constants.url_Image + sharedPreferences.getString("StateImage", null))
                .placeholder(R.drawable.loading).fit().centerCrop().error(R.drawable.fail).into(iv_state);
        recycler_city = findViewById(R.id.recycler_city);
        recycler_city.setLayoutManager(new LinearLayoutManager(this));

        // Without a connection no request is made, so the list stays empty and has no adapter.
        if (new ConnectionDetector(this).isConnectingToInternet()) {
            getAllCity(stateid);
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection...", Toast.LENGTH_SHORT).show();
        }
    }

    public void getAllCity(String stateid) {
        // It cannot be cancelled, so it stays up until one of the callback's two paths dismisses
        // it.
        final ProgressDialog pdialog = new ProgressDialog(CityActivity.this);
        pdialog.setMessage("Please wait..");
        pdialog.setCancelable(false);
        pdialog.show();

        // The endpoint is read from Constants at call time, so it reflects what MainActivity
        // loaded.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Constants.main_url).build();
        restAdapter.create(CityListAPI.class).getDetails(stateid, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                try {
                    // The whole JSON array arrives on the first line of the body.
                    String line = new BufferedReader(new InputStreamReader(result.getBody().in())).readLine();
                    // An empty body makes readLine return null; treating that as [] leads to the
                    // City not Found toast instead of a parse error.
                    JSONArray jsonArray = new JSONArray(line == null ? "[]" : line);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        CityList su = new CityList();
                        // getString throws JSONException when a key is missing; the catch then
                        // ends the loop, and cities already added are still shown.
                        su.setId(json.getString("city_id"));
                        su.setName(json.getString("city_name"));
                        su.setImage(json.getString("city_img"));
                        su.setTotal_place(json.getString("total_place"));
                        citylist.add(su);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
                if (pdialog.isShowing())
                    pdialog.dismiss();
                if (citylist.size() != 0) {
                    recycler_city.setAdapter(new Adapter_City(CityActivity.this, citylist));
                } else {
                    Toast.makeText(CityActivity.this, "City not Found...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (pdialog.isShowing())
                    pdialog.dismiss();
                Toast.makeText(CityActivity.this, "Please try later", Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item falls through to the superclass's handling.
        if (item.getItemId() == R.id.action_contact_us) {
            startActivity(new Intent(CityActivity.this, ContactActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
