/*
 * Shows a list of strings in a list view, one row per entry, putting each string into the
 * tv_school text of an item_school row and reusing any row view the list hands back.
 */
package com.rentevik.xaonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentevik.xaonline.R;

import java.util.List;

/**
 * Rows of names for the school and college popup of ActivateActivity.
 */
public class SchoolAdapter extends BaseAdapter {
    /**
     * Held by reference and not copied, so after changing this list the caller must call
     * notifyDataSetChanged for the rows to follow.
     */
    private List<String> list;
    private LayoutInflater layoutInflater;

    public SchoolAdapter(Context context, List<String> list) {
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With attachToRoot false the list view attaches the row itself; a recycled row skips
            // inflation and only gets new text.
            convertView = layoutInflater.inflate(R.layout.item_school, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_school)).setText(list.get(position));
        return convertView;
    }
}
