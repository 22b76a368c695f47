/*
 * Shows one place's address, image, phone number and reviews, taken from the launching Intent and
 * a review request. onCreate reads the name, address, image URL and place id, then, if a
 * connection is detected, starts GetReview. GetReview sends Constants.API_Place_review the place
 * id and Constants.Key_Place, and parses the status, phone and review array on a worker thread. On
 * the main thread it then shows the phone and attaches Adapter_Review over the shared reviewLists
 * field. Tapping a review card shows its full text in a dialog, and onDestroy cancels a task that
 * is still running.
 */
package com.beldeza.indiatourism;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.squareup.picasso.Picasso;
import com.beldeza.model.ReviewList;
import com.beldeza.utils.CircleImageView;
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

public class ReviewActivity extends AppCompatActivity {
    /**
     * GetReview.doInBackground appends to this list on a worker thread. Adapter_Review is created
     * only in onPostExecute, after the appending has finished.
     */
    private ArrayList<ReviewList> reviewLists = new ArrayList<ReviewList>();
    private String placeid;
    private ListView lv_review;
    private TextView txt_phone;
    /**
     * The task is kept so that onDestroy can cancel it; it stays null when no connection was
     * detected at start.
     */
    private GetReview getReview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        String name = getIntent().getStringExtra("name");
        String address = getIntent().getStringExtra("address");
        String image = getIntent().getStringExtra("image");
        placeid = getIntent().getStringExtra("placeid");

        ConnectionDetector cd = new ConnectionDetector(ReviewActivity.this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TextView text_address = findViewById(R.id.textView3);
        txt_phone = findViewById(R.id.textView7);
        ImageView image_image = findViewById(R.id.imageView3);
        lv_review = findViewById(R.id.listview_review);

        // The "name" extra must be non-null and non-empty, because substring(0, 1) is taken here.
        // Only the first letter is raised, so "taj mahal" becomes "Taj mahal".
        this.setTitle(name.substring(0, 1).toUpperCase() + name.substring(1));
        text_address.setText(address);

        // The two connection checks run one after the other, so an offline start shows both
        // toasts.
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getApplicationContext(), "No Internet Connection...", Toast.LENGTH_SHORT).show();
        } else {
            // Unlike the relative paths in PlaceActivity, the "image" extra is loaded here as a
            // complete URL.
            Picasso.get().load(image).placeholder(R.drawable.loading).error(R.drawable.fail).into(image_image);
        }
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection..", Toast.LENGTH_SHORT).show();
        } else {
            getReview = new GetReview();
            getReview.execute();
        }
    }

    // Loads the place's reviews and phone number
    @SuppressLint("StaticFieldLeak")
    public class GetReview extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;
        List<NameValuePair> paramList = new ArrayList<>();
        private String json;
        String phone;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(ReviewActivity.this);
            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);
            dialog.show();
            // The parameters are built on the main thread before the request starts, so placeid is
            // read at this point.
            paramList.add(new BasicNameValuePair("placeid", placeid));
            paramList.add(new BasicNameValuePair("key", Constants.Key_Place));
        }

        @Override
        protected String doInBackground(String... params) {
            JSONParser jParser = new JSONParser();
            try {
                // The response is expected to be a JSON object with a "status" field. When that
                // status is "OK", a "result" object carries an optional "formatted_phone_number"
                // and a "reviews" array.
                json = jParser.makeServiceCall(Constants.API_Place_review, JSONParser.GET, paramList);
                JSONObject jsonObj = new JSONObject(json);
                String status = jsonObj.getString("status");
                if (status.equals("OK")) {
                    JSONObject obj = jsonObj.getJSONObject("result");
                    // A missing phone key only sets phone to null, which onPostExecute turns into
                    // a hidden phone view. A missing "reviews" array is handled differently: it
                    // throws to the outer catch.
                    try {
                        phone = obj.getString("formatted_phone_number");
                    } catch (JSONException jsonE) {
                        phone = null;
                    }
                    JSONArray jArray = obj.getJSONArray("reviews");
                    // Each review needs all five keys read below; a missing key throws to the
                    // outer catch, which shows a toast. Reviews parsed before the bad one stay in
                    // the list.
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject obj1 = jArray.getJSONObject(i);
                        ReviewList list = new ReviewList();
                        list.setAuthor_name(obj1.getString("author_name"));
                        list.setProfile_photo_url(obj1.getString("profile_photo_url"));
                        list.setRating(obj1.getString("rating"));
                        list.setRelative_time_description(obj1.getString("relative_time_description"));
                        list.setText(obj1.getString("text"));
                        reviewLists.add(list);

                    }
                } else {
                    // Toasts must be shown on the main thread, so doInBackground posts them with
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ReviewActivity.this, "No data found..", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            } catch (Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ReviewActivity.this, "try again later..", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // onPostExecute ignores this result and reads the phone and reviewLists fields
            // instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // This also runs after an error or a non-OK status. The dialog is dismissed and the
            // adapter attached in every completed run, and an empty list simply shows no rows.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (phone == null) {
                txt_phone.setVisibility(View.GONE);
            } else {
                txt_phone.setVisibility(View.VISIBLE);
                txt_phone.setText(phone);
            }
            Adapter_Review adapter_review = new Adapter_Review(ReviewActivity.this, reviewLists);
            lv_review.setAdapter(adapter_review);
            adapter_review.notifyDataSetChanged();
        }
    }

    public class Adapter_Review extends BaseAdapter {
        Context context;
        List<ReviewList> list_review;

        Adapter_Review(ReviewActivity reviewActivity, ArrayList<ReviewList> reviewLists) {
            this.context = reviewActivity;
            this.list_review = reviewLists;
        }

        @Override
        public int getCount() {
            return list_review.size();
        }

        @Override
        public Object getItem(int i) {
            // The item here is just the position value itself.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint({"InflateParams", "SetTextI18n"})
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated and their views looked up only when no recycled view is given;
            // otherwise the holder stored as the tag is reused.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.raw_review, null);
                holder = new ViewHolder();
                holder.ivImage = convertView.findViewById(R.id.img_profile);
                holder.txt_name = convertView.findViewById(R.id.textView4);
                holder.txt_time = convertView.findViewById(R.id.textView5);
                holder.txt_desc = convertView.findViewById(R.id.textView6);
                holder.txt_rating = convertView.findViewById(R.id.textView9);
                holder.ratingBar = convertView.findViewById(R.id.ratingBar);
                holder.cardView = convertView.findViewById(R.id.card_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Picasso.get().load(list_review.get(position).getProfile_photo_url()).placeholder(R.drawable.loading).error(R.drawable.fail).into(holder.ivImage);
            holder.txt_name.setText(list_review.get(position).getAuthor_name());
            holder.txt_time.setText(list_review.get(position).getRelative_time_description());
            // In the row, empty review text shows as "No review", while the detail dialog still
            // shows the raw text.
            if (list_review.get(position).getText().isEmpty()) {
                holder.txt_desc.setText("No review");
            } else {
                holder.txt_desc.setText(list_review.get(position).getText());
            }
            // The value "no rate" hides both rating views. Any other value must parse as a float:
            // for example "4" gives a four-star bar and the label "4.0".
            if (list_review.get(position).getRating().equals("no rate")) {
                holder.ratingBar.setVisibility(View.GONE);
                holder.txt_rating.setVisibility(View.GONE);
            } else {
                holder.ratingBar.setVisibility(View.VISIBLE);
                holder.ratingBar.setRating(Float.parseFloat(list_review.get(position).getRating()));
                holder.txt_rating.setVisibility(View.VISIBLE);
                holder.txt_rating.setText(String.valueOf(Float.parseFloat(list_review.get(position).getRating())));
            }

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Errors while building the dialog, such as an empty author name making
                    // substring throw, are caught and printed, so the tap then does nothing.
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        String title = list_review.get(position).getAuthor_name();
                        // Only the first letter of the author's name is raised, the same way as
                        // the screen title.
                        String titleupp = title.substring(0, 1).toUpperCase() + title.substring(1);
                        builder.setTitle(titleupp);
                        builder.setMessage(list_review.get(position).getText());
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            return convertView;
        }


        class ViewHolder {
            CircleImageView ivImage;
            TextView txt_name, txt_time, txt_desc, txt_rating;
            RatingBar ratingBar;
            CardView cardView;
        }
    }

    @Override
    protected void onDestroy() {
        // A request still running ends with this screen, and its dialog with it; a recreated
        // screen starts its own.
        if (getReview != null) {
            // cancel(false) lets doInBackground finish its current work, but AsyncTask then calls
            // onCancelled instead of onPostExecute. That means no views are touched afterwards,
            // and since onPostExecute will not dismiss the dialog, it is dismissed here. The
            // dialog is set in onPreExecute, which runs inside execute().
            getReview.cancel(false);
            getReview.dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item, including home/up, finishes this screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
