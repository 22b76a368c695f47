/*
 * Lists places of one type near a given point, fetched page by page from a places web service.
 * onCreate reads the point, type and title from the launching intent, adds a footer "next" button
 * and starts GetNearestPlace with a radius of 2000. GetNearestPlace_NextPage then sends the page
 * token that the previous response left in next_token. Each task parses results off the main
 * thread into its own pageLists and merges them into the shared nearmeLists in onPostExecute,
 * which shows the footer only while a token remains. Adapter_Nearme draws that same list; the menu
 * and an empty-result dialog restart the first-page search with a radius in kilometres.
 */
package com.beldeza.indiatourism;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.beldeza.model.NearmeList;
import com.beldeza.utils.ConnectionDetector;
import com.beldeza.utils.Constants;
import com.beldeza.utils.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearMeActivity extends AppCompatActivity {
    private ConnectionDetector connection;
    private Adapter_Nearme adapter_nearme;
    /**
     * Read once in onCreate from the intent extras and joined as "lat,lng" into the location
     * parameter of both requests; both tasks read these fields from the background thread.
     */
    private String latitude;
    private String longitude;
    /**
     * Sent unchanged as the types parameter, so the intent decides which kind of place is
     * searched.
     */
    private String place;
    /**
     * Written from the background thread of whichever task ran last. It holds null before any
     * response has been parsed, the sentinel "no token" when a response had no next_page_token,
     * and otherwise the token that the next-page request sends back.
     */
    private String next_token;
    private String str_kilometer;
    /**
     * Radius passed to both tasks as a string. The dialogs store kilometres times 1000 here, so an
     * entry of 5 becomes 5000, while the starting value of 2000 matches an entry of 2.
     */
    private int int_kilometer=2000;

    private ListView lv_nearme;
    /**
     * Shared by both search tasks and by the adapter, which keeps this same list rather than a
     * copy. A first-page search clears it, while a next-page search appends to it; both change it
     * on the main thread only and then tell the adapter.
     */
    private ArrayList<NearmeList> nearmeLists = new ArrayList<>();
    /**
     * Holds the "next" button; onPostExecute of either task hides or shows it depending on
     * next_token.
     */
    private View footerView;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_me);
        connection =new ConnectionDetector(this);
        // Missing extras leave these null, and string concatenation then sends the text "null" in
        // the request.
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        place = getIntent().getStringExtra("place");

        String title_name=getIntent().getStringExtra("title");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        try {
            // Capitalises only the first letter, so "hospital" becomes "Hospital". A null or empty
            // title throws, the exception is caught, and the bar keeps its default title.
            getSupportActionBar().setTitle(title_name.substring(0, 1).toUpperCase() + title_name.substring(1));
        }catch (Exception e){
            e.printStackTrace();
        }
        lv_nearme = findViewById(R.id.listView);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because a ListView footer gets its layout parameters from the
        // list.
        footerView =  layoutInflater.inflate(R.layout.footer_layout, null, false);
        Button btn_next=footerView.findViewById(R.id.btn_next);
        // The footer is added before any adapter is set, which older platform versions require for
        // addFooterView.
        lv_nearme.addFooterView(footerView);

        // The first search runs only when a connection is reported; otherwise the list stays empty
        // with just a toast, and no dialog is shown.
        if(connection.isConnectingToInternet()){
            new GetNearestPlace().execute(String.valueOf(int_kilometer));
        }else{
            Toast.makeText(getApplicationContext(),"Please Check your internet connection..",Toast.LENGTH_SHORT).show();
        }

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(connection.isConnectingToInternet()){
                    try {
                        // Starts a new task instance on each click, because an AsyncTask can
                        // execute only once. It reuses the current radius and next_token.
                        new GetNearestPlace_NextPage().execute(String.valueOf(int_kilometer));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else{
                    Toast.makeText(getApplicationContext(),"Please Check your internet connection..",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }//end of onCreate

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The edit-kilometre item is made visible here, so this screen offers the radius dialog
        // while the shared menu resource is reused.
        menu.findItem(R.id.action_edit_kilometer).setVisible(true);

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_edit_kilometer) {

            final Dialog dialog=new Dialog(NearMeActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog);

            LinearLayout ll_close = dialog.findViewById(R.id.dialog_LinearLayout);


            final EditText edit_km = dialog.findViewById(R.id.edit_km);



            Button btn_send = dialog.findViewById(R.id.btn_send);

            btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Blank input keeps the dialog open and only shows a toast.
                    if(TextUtils.isEmpty(edit_km.getText().toString().trim())){
                        Toast.makeText(NearMeActivity.this,"Please enter Kilometers...!",Toast.LENGTH_SHORT).show();
                    }else{
                        dialog.dismiss();
                        try {
                            str_kilometer=edit_km.getText().toString().trim();
                            // Non-numeric text, or a number outside int range such as
                            // "99999999999", throws NumberFormatException. It is caught after the
                            // dialog was already dismissed, so nothing is searched.
                            int km_int=Integer.parseInt(str_kilometer);
                            int_kilometer=km_int * 1000;
                            // A new first-page search clears nearmeLists in onPreExecute, so
                            // results from the old radius are replaced, not merged.
                            new GetNearestPlace().execute(String.valueOf(int_kilometer));
                        }catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                    }

                }
            });

            ll_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
        else if (id == R.id.action_contact_us) {
            Intent intent= new Intent(NearMeActivity.this,ContactActivity.class);
            startActivity(intent);
        }


        // Other items, including the up arrow enabled in onCreate, fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    public class GetNearestPlace extends AsyncTask<String, String, String> {

        /**
         * Query parameters built inside doInBackground; each task instance runs once, so the list
         * starts empty.
         */
        List<NameValuePair> pairs = new ArrayList<>();
        private ProgressDialog dialog;
        private String json;
        private JSONObject jsonObject_k;
        private JSONObject jsonObject_location;
        private String str_latitude;
        private String str_longitude;
        private String name;
        private String rating;
        private String vicinity;
        /**
         * These fields are reused across loop iterations, so each NearmeList is built from the
         * values of the current result before the next one overwrites them.
         */
        private String photos;
        // Filled in the background and added to nearmeLists on the main thread.
        private ArrayList<NearmeList> pageLists = new ArrayList<>();


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(NearMeActivity.this);
            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);
            dialog.show();
            // Cleared on the main thread before the background work starts, so onPostExecute sees
            // only this search's pageLists.
            nearmeLists.clear();
            // The adapter still shown wraps this list, so it is told; a new adapter is built in
            // onPostExecute only when results arrived.
            if (adapter_nearme != null) adapter_nearme.notifyDataSetChanged();

        }

        @Override
        protected String doInBackground(String... params) {

            JSONParser jsonParser=new JSONParser();
            try {
                pairs.add(new BasicNameValuePair("location", latitude+","+longitude));
                // params[0] is the radius string passed to execute, for example "2000".
                pairs.add(new BasicNameValuePair("radius", params[0]));
                pairs.add(new BasicNameValuePair("types", place));
                pairs.add(new BasicNameValuePair("sensor", "true"));
                pairs.add(new BasicNameValuePair("key", Constants.Key_Place));

                Log.d("Blood_location", latitude+","+longitude);
                Log.d("Blood_radius", params[0]);
                Log.d("Blood_types", place);
                Log.d("Blood_sensor",  "true");
                Log.d("Blood_API",  Constants.API_Place);

                // makeServiceCall performs the GET; any failure in it or in parsing lands in the
                // outer catch, and the task finishes with whatever pageLists holds.
                json = jsonParser.makeServiceCall(Constants.API_Place, JSONParser.GET, pairs);
                JSONObject jsonObject_status=new JSONObject(json);
                String status=jsonObject_status.getString("status");

                try {
                    // Read before the status check, so even a non-OK response updates next_token.
                    next_token=jsonObject_status.getString("next_page_token");

                } catch (JSONException e) {
                    next_token="no token";
                }
                // Any status other than "OK" adds no rows, so the first-page onPostExecute sees an
                // empty list and shows the radius dialog.
                if(status.equals("OK")) {

                    JSONArray jsonArrayresult = jsonObject_status.getJSONArray("results");
                    for (int j = 0; j < jsonArrayresult.length(); j++) {
                        jsonObject_k = jsonArrayresult.getJSONObject(j);
                        // geometry.location is required: if it is missing, the outer catch ends
                        // parsing, and rows already added stay in pageLists.
                        jsonObject_location = jsonObject_k.getJSONObject("geometry").getJSONObject("location");

                        str_latitude= jsonObject_location.getString("lat");
                        str_longitude= jsonObject_location.getString("lng");
                        name=jsonObject_k.getString("name");

                        try{
                            // A missing rating becomes the sentinel "no rate", which getView
                            // checks to hide the rating widgets.
                            rating = jsonObject_k.getString("rating");
                        }catch (JSONException e){
                            rating = "no rate";
                        }

                        // Unlike rating and photos, vicinity, name, reference and place_id have no
                        // fallback, so a result missing any of them stops the loop.
                        vicinity = jsonObject_k.getString("vicinity");

                        try{
                        JSONArray jsonArray_image=jsonObject_k.getJSONArray("photos");


                            // Reset to null, so an empty photos array leaves null. With several
                            // photos the loop keeps the last photo_reference, and a bad element is
                            // replaced by the next good one.
                            photos=null;
                        for ( int i=0;i<jsonArray_image.length();i++){
                            try {
                                        JSONObject jsonObject_image = jsonArray_image.getJSONObject(i);
                                        photos=jsonObject_image.getString("photo_reference");
                                }catch (JSONException e){
                                    photos="No photo found";
                                }
                            }
                        }catch (JSONException e){
                            // No photos array at all gives this fallback text, which the adapter
                            // still inserts into the photo URL.
                            photos="Not found";
                        }

                        NearmeList nearmeList=new NearmeList();

                        nearmeList.setLatitude(str_latitude);
                        nearmeList.setLongitude(str_longitude);
                        nearmeList.setName(name);
                        nearmeList.setPhoto(photos);
                        nearmeList.setRating(rating);
                        nearmeList.setVicinity(vicinity);
                        nearmeList.setReferencekey(jsonObject_k.getString("reference"));
                        nearmeList.setPlaceid(jsonObject_k.getString("place_id"));
                        pageLists.add(nearmeList);
                    }
                }else{
                    // doInBackground runs off the main thread, so the toast is posted to it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NearMeActivity.this,"try again later",Toast.LENGTH_SHORT).show();
                        }
                    });
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Merging happens here on the main thread, because the adapter reads nearmeLists while
            // drawing.
            nearmeLists.addAll(pageLists);

            if (dialog.isShowing()){
                dialog.dismiss();
            }
            // Null means doInBackground failed before reading the token, and "no token" means the
            // response had none; both hide the footer.
            if (next_token==null){
                footerView.setVisibility(View.GONE);
            }else if (next_token.equals("no token")){
                footerView.setVisibility(View.GONE);
            }else{
                footerView.setVisibility(View.VISIBLE);
            }

            // When the list is empty, a dialog asks for a wider radius instead of setting an
            // adapter, so the previous adapter stays attached to the now-empty list.
            if(nearmeLists.size()==0){

                // This local dialog hides the progress dialog field; it has the same layout and
                // behaviour as the menu's radius dialog.
                final Dialog dialog=new Dialog(NearMeActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_dialog);

                LinearLayout ll_close = dialog.findViewById(R.id.dialog_LinearLayout);


                final EditText edit_km = dialog.findViewById(R.id.edit_km);



                Button btn_send = dialog.findViewById(R.id.btn_send);

                btn_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(TextUtils.isEmpty(edit_km.getText().toString().trim())){
                            Toast.makeText(NearMeActivity.this,"Please enter Kilometers...!",Toast.LENGTH_SHORT).show();
                        }else{
                            dialog.dismiss();
                            try {
                                str_kilometer=edit_km.getText().toString().trim();
                                int km_int=Integer.parseInt(str_kilometer);
                                int_kilometer=km_int * 1000;
                                // Starts a fresh first-page search, which opens this dialog again
                                // if the new radius also finds nothing.
                                new GetNearestPlace().execute(String.valueOf(int_kilometer));
                            }catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                });

                ll_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }

            else {
                // The adapter wraps nearmeLists itself, so later appends by the next-page task
                // show up after notifyDataSetChanged.
                adapter_nearme = new Adapter_Nearme(NearMeActivity.this, nearmeLists);
                lv_nearme.setAdapter(adapter_nearme);
                adapter_nearme.notifyDataSetChanged();
            }
        }//end of post
    }
    @SuppressLint("StaticFieldLeak")
    public class GetNearestPlace_NextPage extends AsyncTask<String, String, String> {


        List<NameValuePair> pairs = new ArrayList<>();

        private ProgressDialog dialog;
        private String json;
        private JSONObject jsonObject_k;
        private JSONObject jsonObject_location;
        private String str_latitude;
        private String str_longitude;
        private String name;
        private String rating;
        private String vicinity;
        private String photos;
        private ArrayList<NearmeList> pageLists = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(NearMeActivity.this);
            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);
            // The list is not cleared, so the new page is added below the rows already shown.
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            JSONParser jsonParser=new JSONParser();
            try {
                pairs.add(new BasicNameValuePair("location", latitude+","+longitude));
                pairs.add(new BasicNameValuePair("radius", params[0]));
                pairs.add(new BasicNameValuePair("types", place));
                pairs.add(new BasicNameValuePair("hasNextPage",  "true"));
                pairs.add(new BasicNameValuePair("nextPage()",  "true"));
                pairs.add(new BasicNameValuePair("sensor",  "true"));
                pairs.add(new BasicNameValuePair("key", Constants.Key_Place));
                // Sends the token from the previous response; the response then replaces
                // next_token, so each click moves forward by one page.
                pairs.add(new BasicNameValuePair("pagetoken", next_token));

                json = jsonParser.makeServiceCall(Constants.API_Place, JSONParser.GET, pairs);
                JSONObject jsonObject_status=new JSONObject(json);

                String status=jsonObject_status.getString("status");

                try {
                    // A last page without a token sets "no token", which hides the footer in
                    // onPostExecute.
                    next_token=jsonObject_status.getString("next_page_token");

                } catch (JSONException e) {
                    next_token="no token";
                }

                if(status.equals("OK")) {

                    JSONArray jsonArrayresult = jsonObject_status.getJSONArray("results");
                    for (int j = 0; j < jsonArrayresult.length(); j++) {
                        jsonObject_k = jsonArrayresult.getJSONObject(j);
                        jsonObject_location = jsonObject_k.getJSONObject("geometry").getJSONObject("location");

                        str_latitude= jsonObject_location.getString("lat");
                        str_longitude= jsonObject_location.getString("lng");
                        name=jsonObject_k.getString("name");

                        try{
                            rating = jsonObject_k.getString("rating");
                        }catch (JSONException e){
                            rating = "no rate";
                        }

                        vicinity = jsonObject_k.getString("vicinity");

                        try{
                            JSONArray jsonArray_image=jsonObject_k.getJSONArray("photos");

                            photos=null;
                            for ( int i=0;i<jsonArray_image.length();i++){
                                try {
                                    JSONObject jsonObject_image = jsonArray_image.getJSONObject(i);
                                    photos=jsonObject_image.getString("photo_reference");

                                }catch (JSONException e){
                                    photos="No photo found";
                                }


                            }
                        }catch (JSONException e){
                            // Fallback for a result with no photos array; like the first-page
                            // task, the value is still used in the photo URL.
                            photos="No audio found";
                        }

                        NearmeList nearmeList=new NearmeList();

                        nearmeList.setLatitude(str_latitude);
                        nearmeList.setLongitude(str_longitude);
                        nearmeList.setName(name);
                        nearmeList.setPhoto(photos);
                        nearmeList.setRating(rating);
                        nearmeList.setVicinity(vicinity);
                        nearmeList.setReferencekey(jsonObject_k.getString("reference"));
                        nearmeList.setPlaceid(jsonObject_k.getString("place_id"));
                        pageLists.add(nearmeList);
                    }
                }else{
                    // doInBackground runs off the main thread, so the toast is posted to it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NearMeActivity.this,"try again later",Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A non-OK status or failed request adds nothing, and the list keeps its earlier
            // pages.
            nearmeLists.addAll(pageLists);
            if (dialog.isShowing()){
                dialog.dismiss();
            }

            if (next_token==null){
                footerView.setVisibility(View.GONE);
            }else if (next_token.equals("no token")){
                footerView.setVisibility(View.GONE);
            }else{
                footerView.setVisibility(View.VISIBLE);
            }

            // Depends on the first-page task having set adapter_nearme; no new adapter is created
            // for later pages.
            adapter_nearme.notifyDataSetChanged();
        }//end of post
    }

    /**
     * Binds NearmeList rows to raw_nearme views and wires each row's map and review buttons.
     */
    public class Adapter_Nearme extends BaseAdapter {
        Context context;
        List<NearmeList> list_nearme;
        Adapter_Nearme(NearMeActivity nearMeActivity, ArrayList<NearmeList> nearmeLists) {
            this.context=nearMeActivity;
            // Keeps the activity's own list, not a copy, so merges done by the tasks become
            // visible after notifyDataSetChanged.
            this.list_nearme=nearmeLists;
        }

        @Override
        public int getCount() {
            return list_nearme.size();
        }

        @Override
        public Object getItem(int i) {
            return list_nearme.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position is the id, so ids stay valid only until the list is cleared or
            // reordered.
            return i;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // Looks up the child views once per inflated row and stores them in a ViewHolder tag;
            // recycled rows skip the lookups.
            if (view == null) {
                LayoutInflater layoutInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.raw_nearme, null);
                ViewHolder holder = new ViewHolder();
                holder.ivImage = view.findViewById(R.id.thumbnail);
                holder.txt_address = view.findViewById(R.id.textView);
                holder.txt_name=view.findViewById(R.id.title);
                holder.txt_rating=view.findViewById(R.id.textView8);
                holder.map =view.findViewById(R.id.fabnear);
                holder.ratingBar=view.findViewById(R.id.ratingBar);
                holder.btn_reviews = view.findViewById(R.id.button3);
                view.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) view.getTag();
            // Builds a photo URL from the stored reference; while it loads Picasso shows the
            // loading drawable, and if the load fails it shows the fail drawable.
            Picasso.get().load("https://maps.googleapis.com/maps/api/place/photo?maxwidth=400&photoreference="+list_nearme.get(position).getPhoto()+"&key="+Constants.Key_Place).placeholder(R.drawable.loading).error(R.drawable.fail).into(holder.ivImage);
            holder.txt_address.setText(list_nearme.get(position).getVicinity());
            holder.txt_name.setText(list_nearme.get(position).getName());
            // Every field is set again on each bind, both visible and gone, because a recycled row
            // may still show the previous place's state.
            if(list_nearme.get(position).getRating().equals("no rate")){
                holder.ratingBar.setVisibility(View.GONE);
                holder.btn_reviews.setVisibility(View.GONE);
                holder.txt_rating.setVisibility(View.GONE);
            }else{
                holder.ratingBar.setVisibility(View.VISIBLE);
                holder.btn_reviews.setVisibility(View.VISIBLE);
                // The rating string is parsed as a float, so "4.3" fills 4.3 stars and shows "4.3"
                // in the text view.
                holder.ratingBar.setRating(Float.parseFloat(list_nearme.get(position).getRating()));

                holder.txt_rating.setVisibility(View.VISIBLE);
                holder.txt_rating.setText(String.valueOf(Float.parseFloat(list_nearme.get(position).getRating())));
            }

            // Listeners are replaced on every bind, so a recycled row always acts on the position
            // it currently shows.
            holder.map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        // An empty latitude or longitude only shows a toast and does not open a
                        // map.
                        if (list_nearme.get(position).getLatitude().equals("") || (list_nearme.get(position).getLongitude().equals(""))) {
                            Toast.makeText(context, "Sorry, we can not fatch location right now", Toast.LENGTH_SHORT).show();
                        } else {

                            String strUri = "https://www.google.com/maps/place/" + list_nearme.get(position).getLatitude() + "," + list_nearme.get(position).getLongitude();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUri));
                            // Pins the intent to the maps app package and activity named here; if
                            // that app is absent, startActivity throws and the catch below shows a
                            // toast.
                            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                            startActivity(intent);

                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "Map Application not found", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            holder.btn_reviews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent=new Intent(context,ReviewActivity.class);
                        intent.putExtra("address",list_nearme.get(position).getVicinity());
                        intent.putExtra("name",list_nearme.get(position).getName());
                        intent.putExtra("placeid",list_nearme.get(position).getPlaceid());
                        // Passes the same photo URL that the row shows, so ReviewActivity can load
                        // the same image.
                        intent.putExtra("image","https://maps.googleapis.com/maps/api/place/photo?maxwidth=400&photoreference="+list_nearme.get(position).getPhoto()+"&key="+Constants.Key_Place);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(context, "No data found..", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            return view;
        }


        /**
         * Holds direct references to one row's child views, stored in the row view's tag.
         */
        class ViewHolder {
            TextView  txt_address,txt_name,txt_rating;
            Button btn_reviews;
            FloatingActionButton map;
            ImageView ivImage;
            RatingBar ratingBar;

        }
    } //end of adapter class

}
