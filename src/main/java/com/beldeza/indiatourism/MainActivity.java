/*
 * At launch, fills the static Constants from the settings file and system properties, then, if a
 * network is up, requests every state through StateListAPI and shows them through Adapter_State.
 * The settings must load first, because the state request and every later screen read their
 * server, image and contact URLs from those static fields. The Retrofit callback parses the
 * response into StateList objects before it sets the adapter. A progress dialog that cannot be
 * cancelled covers the request until either callback closes it. The menu's contact item opens
 * ContactActivity.
 */
package com.beldeza.indiatourism;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.adapter.Adapter_State;
import com.beldeza.api.StateListAPI;
import com.beldeza.model.StateList;
import com.beldeza.utils.ConnectionDetector;
import com.beldeza.utils.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The launcher: loads the settings into Constants, then lists the states. Tapping a state opens
 * CityActivity through Adapter_State.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Receives each parsed state; it is only appended to, never cleared, and passed as is to
     * Adapter_State.
     */
    private ArrayList<StateList> statelist = new ArrayList<StateList>();
    private RecyclerView recycler_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadSettings();
        recycler_state = findViewById(R.id.recycler_state);
        recycler_state.setLayoutManager(new LinearLayoutManager(this));

        if (new ConnectionDetector(this).isConnectingToInternet()) {
            getAllState();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets each Constants value from its key in assets/settings.properties. A system property of
     * the same name wins over the file, so a run can point the app at another server.
     */
    private void loadSettings() {
        Properties settings = new Properties();
        try {
            // A missing or unreadable file is only logged: the properties stay empty, and each
            // setting falls back to a system property or to its current Constants value.
            InputStream in = getAssets().open("settings.properties");
            settings.load(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The chosen string must parse as an int, or NumberFormatException escapes onCreate. With
        // no entry and no property, the current value round-trips unchanged, for example 3 to "3"
        // and back to 3.
        Constants.App_ver = Integer.parseInt(setting(settings, Constants.APP_VER, String.valueOf(Constants.App_ver)));
        Constants.main_url = setting(settings, Constants.MAIN_URL, Constants.main_url);
        Constants.url_Image = setting(settings, Constants.IMAGE_URL, Constants.url_Image);
        Constants.url_contact = setting(settings, Constants.CONTACT_URL, Constants.url_contact);
        // AppTest sets no system property for this key, so under test it comes from the file or
        // keeps its current value.
        Constants.Key_Place = setting(settings, Constants.PLACE_KEY, Constants.Key_Place);
        Constants.API_Place = setting(settings, Constants.PLACE_API, Constants.API_Place);
        Constants.API_Place_review = setting(settings, Constants.REVIEW_API, Constants.API_Place_review);
    }

    /**
     * The order is system property, then file entry, then the given fallback. When the file has a
     * value and AppTest has set the property, the property wins; when neither is set, value comes
     * back unchanged.
     */
    private static String setting(Properties settings, String key, String value) {
        return System.getProperty(key, settings.getProperty(key, value));
    }

    public void getAllState() {
        final ProgressDialog pdialog = new ProgressDialog(MainActivity.this);
        pdialog.setMessage("Please wait..");
        pdialog.setCancelable(false);
        pdialog.show();

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Constants.main_url).build();
        restAdapter.create(StateListAPI.class).getDetails(new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                try {
                    // The whole JSON array arrives on the first line of the body.
                    String line = new BufferedReader(new InputStreamReader(result.getBody().in())).readLine();
                    // A null first line becomes [], so an empty body ends in the State not Found
                    // toast.
                    JSONArray jsonArray = new JSONArray(line == null ? "[]" : line);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        StateList su = new StateList();
                        // All eight keys must be present in each object; a missing one throws
                        // JSONException, which ends the loop with the states parsed so far kept
                        // and shown.
                        su.setId(json.getString("state_id"));
                        su.setName(json.getString("state_name"));
                        su.setImage(json.getString("state_img"));
                        su.setTotal_area(json.getString("total_area"));
                        su.setTotal_city(json.getString("total_city"));
                        su.setTotal_place(json.getString("total_place"));
                        su.setCapital(json.getString("capital"));
                        su.setPopulation(json.getString("population"));
                        statelist.add(su);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
                if (pdialog.isShowing())
                    pdialog.dismiss();
                if (statelist.size() != 0) {
                    recycler_state.setAdapter(new Adapter_State(MainActivity.this, statelist));
                } else {
                    Toast.makeText(MainActivity.this, "State not Found...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The dialog cannot be cancelled, so this path must close it too.
                if (pdialog.isShowing())
                    pdialog.dismiss();
                Toast.makeText(MainActivity.this, "Please try later", Toast.LENGTH_SHORT).show();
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
        // Only the contact item is handled; every item, handled or not, is then passed to the
        // superclass and its result returned.
        if (item.getItemId() == R.id.action_contact_us) {
            startActivity(new Intent(MainActivity.this, ContactActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
