/*
 * Lists enrolment years in a RecyclerView, marking the row equal to the year given at
 * construction; a tap posts the year on "setYear" and then an empty string on
 * "finish_enrol_year_activity", in that order, through the default EventBus.
 */
package com.rentevik.xaonline.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentevik.xaonline.R;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * The enrolment years, with a mark on the chosen one. A tap posts the year on "setYear" to the
 * screen that opened the list, then "finish_enrol_year_activity" to close the list.
 */
public class EnrolYearAdapter extends RecyclerView.Adapter<EnrolYearAdapter.YearHolder> {
    private final Context context;
    private final List<Integer> years;
    /**
     * The year to mark; a value absent from the list leaves every row unmarked.
     */
    private final int selYear;

    public EnrolYearAdapter(Context context, List<Integer> years, int selYear) {
        this.context = context;
        this.years = years;
        this.selYear = selYear;
    }

    @Override
    public YearHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new YearHolder(LayoutInflater.from(context).inflate(R.layout.item_enrol_year, parent, false));
    }

    @Override
    public void onBindViewHolder(YearHolder holder, int position) {
        // Final so the click listener below can capture it; each bind sets a fresh listener, so a
        // recycled row posts the year it now shows, not the one it first held.
        final int year = years.get(position);
        holder.yearTV.setText(String.valueOf(year));
        // INVISIBLE rather than GONE keeps the mark's space in the row whether it shows or not.
        holder.selIV.setVisibility(year == selYear ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(year, "setYear");
                EventBus.getDefault().post("", "finish_enrol_year_activity");
            }
        });
    }

    @Override
    public int getItemCount() {
        return years.size();
    }

    static class YearHolder extends RecyclerView.ViewHolder {
        final TextView yearTV;
        final ImageView selIV;

        YearHolder(View itemView) {
            super(itemView);
            yearTV = (TextView) itemView.findViewById(R.id.tv_year);
            selIV = (ImageView) itemView.findViewById(R.id.iv_sel);
        }
    }
}
