/*
 * ListView adapter that shows one row per school contact, with the contact's phone name and
 * number. getView reuses recycled rows through a Contact holder stored in the view tag, so
 * findViewById runs only when a row is first inflated. Each time a row is bound, the current skin
 * is reapplied whenever SkinManager reports that a change is needed.
 */
package com.rentevik.xaonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.bean.SchoolContactBean;
import com.zhy.changeskin.SkinManager;

import java.util.List;

/**
 * 学校联系方式适配器
 */
public class ContactAdapter extends BaseAdapter {
    private Context context;
    private List<SchoolContactBean.Contacts> schoolContactBeans;
    private LayoutInflater layoutInflater;

    public ContactAdapter(Context context, List<SchoolContactBean.Contacts> schoolContactBeans) {
        this.context = context;
        this.schoolContactBeans = schoolContactBeans;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list is used as given, with no null check, so the constructor needs a non-null list;
        // changes to it appear after notifyDataSetChanged.
        return schoolContactBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return schoolContactBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Contact contact = null;
        if (convertView == null) {
            contact = new Contact();
            convertView = layoutInflater.inflate(R.layout.list_school_contact, null);
            contact.contactView = (TextView) convertView.findViewById(R.id.tv_contact);
            contact.numberView = (TextView) convertView.findViewById(R.id.tv_contact_number);
            convertView.setTag(contact);
        } else {
            // Rows are inflated and tagged only in this method, so a recycled view's tag holds a
            // Contact.
            contact = (Contact) convertView.getTag();
        }
        contact.contactView.setText(schoolContactBeans.get(i).getPhoneName());
        contact.numberView.setText(schoolContactBeans.get(i).getPhoneNo());

        //皮肤设置
        if (SkinManager.getInstance().needChangeSkin()) {
            SkinManager.getInstance().injectSkin(convertView);
        }
        return convertView;
    }

    public final class Contact {
        public TextView contactView;
        public TextView numberView;
    }
}
