/*
 * Looks up the four views of a row_city item once per holder, so binding skips repeated
 * findViewById calls. card_city is the view that receives the adapter's click listener.
 */
package com.beldeza.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.indiatourism.R;

public class RecyclerViewHolder_City extends RecyclerView.ViewHolder {

    TextView tv_city, tv_place;
    ImageView iv_city;
    CardView card_city;

    public RecyclerViewHolder_City(View iteamView) {
        super(iteamView);

        card_city = iteamView.findViewById(R.id.card_city);
        tv_city = iteamView.findViewById(R.id.tv_cityname);
        tv_place = iteamView.findViewById(R.id.tv_total_place);
        iv_city = iteamView.findViewById(R.id.iv_city);
    }
}
