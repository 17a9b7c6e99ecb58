/*
 * Binds a list of FeedItem objects to a RecyclerView, one inflated item_feed row per entry showing
 * the item's text field.
 */
package com.rentevik.xaonline.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentevik.xaonline.R;
import com.umeng.comm.core.beans.FeedItem;

import java.util.List;

/**
 * The community's recommended feeds, one line of text each.
 */
public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference and read on each call, so changes to the list show only after a notify
     * call on this adapter.
     */
    private List<FeedItem> list;

    public FeedAdapter(Context context, List<FeedItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_feed, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null text field leaves the row's TextView empty.
        holder.tv.setText(list.get(position).text);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_feed);
        }
    }
}
