/*
 * Shows the places of the city saved in default shared preferences, under a banner of that city's
 * image that opens full screen when tapped. onCreate reads the city id, name and image path stored
 * under "CityId", "CityName" and "CityImage", then sets up the toolbar and banner. If a connection
 * is detected, it calls getAllPlace, whose Retrofit callback fills the placelist field and
 * attaches Adapter_Place to the list. Tapping a row starts PlaceDetailActivity with that place's
 * id, name, image path and time as extras, and the options menu leads to ContactActivity.
 */
package com.beldeza.indiatourism;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;
import com.beldeza.api.PlaceListAPI;
import com.beldeza.model.PlaceList;
import com.beldeza.utils.ConnectionDetector;
import com.beldeza.utils.Constants;
import com.beldeza.utils.TextViewPlus;
import com.beldeza.utils.TouchImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PlaceActivity extends AppCompatActivity {
    /**
     * Only getAllPlace's success callback adds to this list, and Adapter_Place holds the same list
     * by reference. Nothing here clears it, so a second call to getAllPlace appends to the places
     * left by the first.
     */
    private ArrayList<PlaceList> placelist = new ArrayList<PlaceList>();
    private ListView list_place;
    /**
     * The row click listener writes id, name, image and time just before putting them into the
     * Intent. cityimage is kept as a field because the three full-image dialog listeners read it
     * after onCreate returns.
     */
    private String id,name,image,time,cityimage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place);
        ConnectionDetector cd =new ConnectionDetector(PlaceActivity.this);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The default is null when nothing was stored; the value is passed unchanged to
        // getAllPlace as the request's city id.
        String cityid = sharedPreferences.getString("CityId", null);
        String cityname = sharedPreferences.getString("CityName", null);
        cityimage = sharedPreferences.getString("CityImage", null);
        AppBarLayout app_bar = findViewById(R.id.app_bar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(cityname);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        list_place= findViewById(R.id.my_place_list);
        ImageView iv_city= findViewById(R.id.iv_place_city);

        // A value must have been stored under "CityImage" before this screen starts, because
        // replaceAll is called on it here. Spaces become %20 so that the relative path forms a
        // usable URL after Constants.url_Image; for example "red fort.jpg" becomes
        // "red%20fort.jpg".
        cityimage = cityimage.replaceAll(" ", "%20");
        // fit() with centerCrop() scales the image to fill the banner's bounds. The loading
        // drawable shows until the image arrives, and the fail drawable replaces it on error.
        Picasso.get().load(Constants.url_Image+cityimage).placeholder(R.drawable.loading).fit()
                .centerCrop().error(R.drawable.fail).into(iv_city);
        // A tap opens a translucent full-screen dialog with a zoomable TouchImageView of the same
        // city image. Tapping the dialog's outer layout closes it, and the app bar and toolbar
        // listeners below build the same dialog.
        iv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(PlaceActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                dialog.setContentView(R.layout.custom_dialog_full_image);
                LinearLayout dialog_LinearLayout = dialog.findViewById(R.id.dialog_LinearLayout);
                final TouchImageView imageFull = dialog.findViewById(R.id.imageFull);

                // Without fit() or centerCrop(), the image is not scaled to the view's bounds,
                // which leaves it at its own size for zooming.
                Picasso.get().load(Constants.url_Image+cityimage).placeholder(R.drawable.loading)
                        .error(R.drawable.fail).into(imageFull);
                dialog_LinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // Taps on the app bar around the banner open the same full-image dialog as a tap on the
        // banner itself.
        app_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(PlaceActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                dialog.setContentView(R.layout.custom_dialog_full_image);
                LinearLayout dialog_LinearLayout = dialog.findViewById(R.id.dialog_LinearLayout);
                final TouchImageView imageFull = dialog.findViewById(R.id.imageFull);

                Picasso.get().load(Constants.url_Image+cityimage).placeholder(R.drawable.loading)
                        .error(R.drawable.fail).into(imageFull);
                dialog_LinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // Taps on the toolbar open the same full-image dialog as well.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(PlaceActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                dialog.setContentView(R.layout.custom_dialog_full_image);
                LinearLayout dialog_LinearLayout = dialog.findViewById(R.id.dialog_LinearLayout);
                final TouchImageView imageFull = dialog.findViewById(R.id.imageFull);

                Picasso.get().load(Constants.url_Image+cityimage).placeholder(R.drawable.loading)
                        .error(R.drawable.fail).into(imageFull);
                dialog_LinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // When no connection is detected, no request is made and the list stays empty; only a
        // toast is shown.
        if (cd.isConnectingToInternet()) {
            getAllPlace(cityid);
        } else {
            Toast.makeText(getApplicationContext(),"No Internet Connection...",Toast.LENGTH_SHORT).show();
        }
        // setNestedScrollingEnabled is only available from API 21, hence the version check. It
        // lets the list take part in scrolling with a nested-scrolling parent.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            list_place.setNestedScrollingEnabled(true);
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled, builds a Retrofit 1 RestAdapter on
     * Constants.main_url and asks PlaceListAPI for the city's places. The callback runs later, so
     * this method returns before any data arrives, and each path through the callback dismisses
     * the dialog.
     */
    public void getAllPlace(String cityid) {
        final ProgressDialog pdialog = new ProgressDialog(PlaceActivity.this);
        pdialog.setMessage("Please wait..");
        pdialog.setCancelable(false);
        pdialog.show();
        try {

            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Constants.main_url).build();
            PlaceListAPI placeListAPI = restAdapter.create(PlaceListAPI.class);
            placeListAPI.getDetails(cityid, new Callback<Response>() {
                @Override
                public void success(Response result, Response response) {
                    BufferedReader reader = null;

                    try {
                        // Only the first line of the body is read, so the whole JSON array must
                        // arrive on one line. For example,
                        // [{"place_id":"7","place_name":"Fort","place_img":"a
                        // b.jpg","place_time":"9-5"}] yields one PlaceList. An empty body gives a
                        // null line and leaves the list unchanged.
                        reader = new BufferedReader(new InputStreamReader(result.getBody().in()));
                        String line = reader.readLine();
                        if (line != null) {
                            JSONArray jsonArray = new JSONArray(line);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                PlaceList su = new PlaceList();
                                // getString throws JSONException when a key is missing, and that
                                // exception is caught below. Any places parsed before the bad
                                // element stay in the list.
                                su.setId(json.getString("place_id"));
                                su.setName(json.getString("place_name"));
                                su.setImage(json.getString("place_img"));
                                su.setTime(json.getString("place_time"));
                                placelist.add(su);
                            }
                        }
                    } catch (final IOException e) {
                        // After a read or parse error, the method dismisses the dialog and falls
                        // through to the block below. That block then decides what to show from
                        // whatever was parsed.
                        if (pdialog.isShowing())
                            pdialog.dismiss();
                        e.printStackTrace();
                    } catch (JSONException e) {
                        if (pdialog.isShowing())
                            pdialog.dismiss();
                        e.printStackTrace();
                    }

                    try {
                        // A non-empty list, including entries left from an earlier call, gets a
                        // fresh adapter. An empty list gives the "Place not Found..." toast
                        // instead.
                        if (placelist.size() != 0) {
                            if (pdialog.isShowing())
                                pdialog.dismiss();
                            Adapter_Place adapter = new Adapter_Place(PlaceActivity.this, placelist);
                            list_place.setAdapter(adapter);
                        } else {
                            if (pdialog.isShowing())
                                pdialog.dismiss();
                            Toast.makeText(PlaceActivity.this, "Place not Found...", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        if (pdialog.isShowing())
                            pdialog.dismiss();
                        Toast.makeText(PlaceActivity.this, "Please again try later", Toast.LENGTH_SHORT).show();
                    }
                }

                // On a network or HTTP error the list is left as it was, and the user only sees a
                // toast.
                @Override
                public void failure(RetrofitError error) {
                    if (pdialog.isShowing())
                        pdialog.dismiss();
                    Toast.makeText(PlaceActivity.this, "Please try later", Toast.LENGTH_SHORT).show();
                    error.printStackTrace();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds each PlaceList in the shared list to a row_place card. As an inner class, its click
     * listeners can write the activity's id, name, image and time fields.
     */
    public class Adapter_Place extends BaseAdapter {
        Context context;
        final LayoutInflater inflater;
        List<PlaceList> listplace;

        Adapter_Place(Context c, ArrayList<PlaceList> listplace1) {
            this.context = c;
            inflater = LayoutInflater.from(c);
            this.listplace = listplace1;
        }

        @Override
        public int getCount() {
            return listplace.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolderItem mViewHolderItem;
            // Rows are inflated and their views looked up only when no recycled view is given; a
            // recycled row reuses the holder stored as its tag. The cast requires the adapter's
            // context to be an Activity.
            if (convertView == null) {
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.row_place, parent, false);
                mViewHolderItem = new ViewHolderItem();

                mViewHolderItem.card_place= convertView.findViewById(R.id.card_place);
                mViewHolderItem.tv_place_name = convertView.findViewById(R.id.tv_place_name);
                mViewHolderItem.tv_place_time = convertView.findViewById(R.id.tv_place_time);
                mViewHolderItem.iv_place = convertView.findViewById(R.id.iv_place);
                convertView.setTag(mViewHolderItem);
            } else {
                mViewHolderItem = (ViewHolderItem) convertView.getTag();
            }
            mViewHolderItem.tv_place_name.setText(listplace.get(position).getName());
            mViewHolderItem.tv_place_time.setText(listplace.get(position).getTime());
            // This uses the same %20 substitution as the banner, and the encoded path is what
            // later goes out as the PlaceImage extra.
            final String str_place = listplace.get(position).getImage().replace(" ", "%20");

            Picasso.get().load(Constants.url_Image+str_place).placeholder(R.drawable.loading).fit()
                    .centerCrop().error(R.drawable.fail).into(mViewHolderItem.iv_place);
            // Each bind sets a new listener, replacing the one from the row's previous position. A
            // recycled card therefore opens the place it currently shows.
            mViewHolderItem.card_place.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    id=listplace.get(position).getId();
                    name=listplace.get(position).getName();
                    image=str_place;
                    time=listplace.get(position).getTime();
                    Intent i = new Intent(context, PlaceDetailActivity.class);
                    i.putExtra("PlaceID", id);
                    i.putExtra("PlaceName", name);
                    i.putExtra("PlaceImage", image);
                    i.putExtra("PlaceTime", time);
                    context.startActivity(i);
                }
            });
            return convertView;
        }

        /**
         * Holds the card, the two text views and the image view found once per inflated row.
         */
        class ViewHolderItem {
            CardView card_place;
            TextViewPlus tv_place_name,tv_place_time;
            ImageView iv_place;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the contact item starts an activity here. Every item, this one included, is still
        // passed to the superclass, whose result is returned.
        if (item.getItemId() == R.id.action_contact_us) {
            Intent intent = new Intent(PlaceActivity.this, ContactActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }
}
