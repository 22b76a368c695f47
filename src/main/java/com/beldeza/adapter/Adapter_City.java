/*
 * Feeds a RecyclerView with one card per CityList entry: onCreateViewHolder inflates row_city into
 * a RecyclerViewHolder_City, and onBindViewHolder fills in the name, place count and
 * Picasso-loaded image for a position. Tapping a card writes the city's id, name and encoded image
 * into the default SharedPreferences, then opens PlaceActivity. The selection therefore travels
 * through preferences rather than Intent extras.
 */
package com.beldeza.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.beldeza.indiatourism.PlaceActivity;
import com.beldeza.indiatourism.R;
import com.beldeza.model.CityList;
import com.beldeza.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class Adapter_City extends RecyclerView.Adapter {

    Context context;
    List<CityList> listcity;
    LayoutInflater inflater;
    View v;
    RecyclerViewHolder_City viewHolder;

    private SharedPreferences appPreferences;


    /**
     * The preferences are fetched once here and reused by every click listener.
     */
    public Adapter_City(Context context, ArrayList<CityList> list_city) {

        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.listcity = list_city;
        appPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        v = inflater.inflate(R.layout.row_city, viewGroup, false);

        viewHolder = new RecyclerViewHolder_City(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // bind into the holder being recycled, not the last one created
        final RecyclerViewHolder_City viewHolder = (RecyclerViewHolder_City) holder;

        viewHolder.tv_city.setText(listcity.get(position).getName());
        viewHolder.tv_place.setText("Total Place : " + listcity.get(position).getTotal_place() + " Places");

        // Spaces in the image path become %20 so the appended URL stays valid, e.g. "taj
        // mahal.jpg" turns into "taj%20mahal.jpg". The encoded form is also what gets saved under
        // CityImage.
        final String str_city = listcity.get(position).getImage().replaceAll(" ", "%20");

        Picasso.get().load(Constants.url_Image + str_city)
                .fit().centerCrop()
                .placeholder(R.drawable.loading)
                .error(R.drawable.fail)
                .into(viewHolder.iv_city);


        viewHolder.card_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, PlaceActivity.class);

                SharedPreferences.Editor editor = appPreferences.edit();
                editor.putString("CityId", listcity.get(position).getId());
                editor.putString("CityName", listcity.get(position).getName());
                editor.putString("CityImage", str_city);
                // commit() writes synchronously, so all three values are stored before
                // startActivity runs.
                editor.commit();

                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no cards.
        return listcity.size();
    }

}
