/*
 * Adapter for a checklist of Setting items; each row's CheckBox shows the item's name and checked
 * state. A user toggle is written straight back into that Setting through setIsOk, so the list
 * passed in is changed in place and anyone holding it sees the new flags. Rows whose isShow is
 * false hide the checkbox.
 */
package com.rentevik.xaonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.bean.Setting;
import com.rentevik.xaonline.utils.L;

import java.util.List;

/**
 * 设置页面的适配器
 */
public class SettingAdapter extends BaseAdapter {
    private Context context;
    private List<Setting> data;
    private LayoutInflater layoutInflater;

    public SettingAdapter(Context context, List<Setting> data) {
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives a count of 0; getItem and getView do not check for null but are not
        // reached at that count.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder contact = null;
        if (convertView == null) {
            contact = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_clear_cash, null);
            contact.isOk = (CheckBox) convertView.findViewById(R.id.cb_isok);
            contact.name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(contact);
        } else {
            contact = (ViewHolder) convertView.getTag();
        }

        //复用的视图上可能还挂着上一个位置的监听，先移除再设置状态
        contact.isOk.setOnCheckedChangeListener(null);
        //设置当前复选框的状态
        contact.isOk.setChecked(data.get(position).isOk());
        // The name is set as the CheckBox's own label, with two leading spaces before it.
        contact.isOk.setText("  " + data.get(position).getName());
        // Logs the entire list every time a row is bound.
        L.d("tag", data.toString());
        //添加复选框状态改变事件
        contact.isOk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is final and captured for this bind, so a toggle updates the item the
                // row currently shows, even after the row has been recycled.
                data.get(position).setIsOk(isChecked);
            }
        });

        // Visibility is set both ways so a recycled row does not keep the state of its previous
        // item.
        if (data.get(position).isShow()) {
            contact.isOk.setVisibility(View.VISIBLE);
        } else {
            contact.isOk.setVisibility(View.GONE);
        }
        return convertView;
    }

    public final class ViewHolder {
        public CheckBox isOk;
        public TextView name;
    }
}
