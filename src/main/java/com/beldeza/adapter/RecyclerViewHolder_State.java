/*
 * Looks up the six text views, the image view and the card of one row_state item when the holder
 * is built. Adapter_State can then bind every state field without searching the view tree again.
 */
package com.beldeza.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.indiatourism.R;

public class RecyclerViewHolder_State extends RecyclerView.ViewHolder {

    TextView tv_state_name, tv_total_area, tv_total_city, tv_total_place, tv_capital, tv_pupulation;
    ImageView iv_state;
    CardView card_state;

    public RecyclerViewHolder_State(View iteamView) {
        super(iteamView);

        tv_state_name = iteamView.findViewById(R.id.tv_statename);
        tv_total_area = iteamView.findViewById(R.id.tv_total_area);
        tv_total_city = iteamView.findViewById(R.id.tv_total_city);
        tv_total_place = iteamView.findViewById(R.id.tv_total_place);
        tv_capital = iteamView.findViewById(R.id.tv_capital);
        // findViewById returns null for an id the inflated row lacks, and setText on that field in
        // onBindViewHolder then throws.
        tv_pupulation = iteamView.findViewById(R.id.tv_popalation);
        iv_state = iteamView.findViewById(R.id.iv_state);
        card_state = iteamView.findViewById(R.id.card_state);
    }
}
