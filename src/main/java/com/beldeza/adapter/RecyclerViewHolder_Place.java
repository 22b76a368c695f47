/*
 * Holds the card, name, time and image views of one row_place item. Adapter_Place fills these for
 * each position and uses card_place as the tap target.
 */
package com.beldeza.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.indiatourism.R;

/**
 * Caches the row_place views for binding.
 */
public class RecyclerViewHolder_Place extends RecyclerView.ViewHolder {

    ImageView iv_place;
    TextView tv_place_name, tv_place_time;
    CardView card_place;

    public RecyclerViewHolder_Place(View iteamView) {
        super(iteamView);

        // If the inflated row lacks any of these ids, findViewById returns null and the later bind
        // throws a NullPointerException.
        card_place = iteamView.findViewById(R.id.card_place);
        tv_place_name = iteamView.findViewById(R.id.tv_place_name);
        tv_place_time = iteamView.findViewById(R.id.tv_place_time);
        iv_place = iteamView.findViewById(R.id.iv_place);
    }
}
