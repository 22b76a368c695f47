/*
 * Feeds a RecyclerView with one card per PlaceList entry, inflating row_place into
 * RecyclerViewHolder_Place and binding each place's name, time and image. Unlike the city and
 * state adapters, a tap hands the place's id, name, encoded image and time to PlaceDetailActivity
 * as Intent extras. Nothing is written to preferences.
 */
package com.beldeza.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.beldeza.indiatourism.PlaceDetailActivity;
import com.beldeza.indiatourism.R;
import com.beldeza.model.PlaceList;
import com.beldeza.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Place extends  RecyclerView.Adapter {

    Context context;
    List<PlaceList> listplace;
    LayoutInflater inflater;
    View v;
    RecyclerViewHolder_Place viewHolder;

    public Adapter_Place(Context context, ArrayList<PlaceList> list_place) {

        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.listplace = list_place;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        v = inflater .inflate(R.layout.row_place,viewGroup,false);

        viewHolder = new RecyclerViewHolder_Place(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // bind into the holder being recycled, not the last one created
        final RecyclerViewHolder_Place viewHolder = (RecyclerViewHolder_Place) holder;

        viewHolder.tv_place_name.setText(listplace.get(position).getName());

        viewHolder.tv_place_time.setText(listplace.get(position).getTime());

        // replace swaps literal spaces for %20, the same result the other adapters get from
        // replaceAll, e.g. "red fort.jpg" becomes "red%20fort.jpg".
        final String str_place = listplace.get(position).getImage().replace(" ","%20");

        // fit() waits until the ImageView is measured and scales the image to that size, and
        // centerCrop fills the box. The loading drawable shows until the download ends, and fail
        // replaces it on error.
        Picasso.get().load(Constants.url_Image+str_place)
                .fit().centerCrop()
                .placeholder(R.drawable.loading)
                .error(R.drawable.fail)
                .into(viewHolder.iv_place);

        viewHolder.card_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, PlaceDetailActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("PlaceID",listplace.get(position).getId());
                intent.putExtra("PlaceName",listplace.get(position).getName());
                intent.putExtra("PlaceImage",str_place);
                intent.putExtra("PlaceTime",listplace.get(position).getTime());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no cards.
        return listplace.size();
    }
}
