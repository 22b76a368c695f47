/*
 * Feeds a RecyclerView with one card per StateList entry, binding the name, area, city and place
 * counts, capital, population and image into a RecyclerViewHolder_State. A tap stores the state's
 * id, name and encoded image under StateId, StateName and StateImage in the default
 * SharedPreferences. It then starts CityActivity with an Intent that carries no extras.
 * Adapter_City repeats this pattern one level down with its own City keys.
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
import com.beldeza.indiatourism.CityActivity;
import com.beldeza.indiatourism.R;
import com.beldeza.model.StateList;
import com.beldeza.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class Adapter_State extends RecyclerView.Adapter {

    Context context;
    List<StateList> listState;
    LayoutInflater inflater;
    View v;
    RecyclerViewHolder_State viewHolder;

    private SharedPreferences appPreferences;

    public Adapter_State(Context context, ArrayList<StateList> list_state) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listState = list_state;

        // The preferences are fetched once and shared by every click listener created in
        // onBindViewHolder.
        appPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        v = inflater.inflate(R.layout.row_state, viewGroup, false);

        viewHolder = new RecyclerViewHolder_State(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // bind into the holder being recycled, not the last one created
        final RecyclerViewHolder_State viewHolder = (RecyclerViewHolder_State) holder;

        viewHolder.tv_state_name.setText(listState.get(position).getName());
        // Each label is built by string concatenation, so a null getter result prints as the text
        // "null", e.g. "Capital : null".
        viewHolder.tv_total_area.setText("Total Area : " + listState.get(position).getTotal_area());
        viewHolder.tv_total_city.setText("Total City : " + listState.get(position).getTotal_city() + " cities");
        viewHolder.tv_total_place.setText("Total Place : " + listState.get(position).getTotal_place() + " places");
        viewHolder.tv_capital.setText("Capital : " + listState.get(position).getCapital());
        viewHolder.tv_pupulation.setText("Pupulation : " + listState.get(position).getPopulation());

        // The image path is encoded here and again in the click handler, and both give the same
        // string, such as "kerala backwaters.jpg" to "kerala%20backwaters.jpg".
        Picasso.get().load(Constants.url_Image + listState.get(position).getImage().replaceAll(" ", "%20"))
                .placeholder(R.drawable.loading)
                .fit()
                .centerCrop()
                .error(R.drawable.fail)
                .into(viewHolder.iv_state);


        viewHolder.card_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, CityActivity.class);

                SharedPreferences.Editor editor = appPreferences.edit();
                editor.putString("StateId", listState.get(position).getId());
                editor.putString("StateName", listState.get(position).getName());
                editor.putString("StateImage", listState.get(position).getImage().replaceAll(" ","%20"));
                // commit() blocks until the write finishes, so CityActivity starts only after the
                // values are saved.
                editor.commit();

                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return listState.size();
    }
}
