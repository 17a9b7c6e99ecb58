/*
 * Adapter for a selectable list of either schools or colleges, chosen once by the constructor's
 * type: 0 for SchoolListData.School, 1 for CollegeListData.College. Every method switches on that
 * type to read the matching list, and any other type gives a count of 0. Each row shows the name,
 * a check mark when the item's isCheck is true, and a section title bar when needTitle finds that
 * the item's title differs from the previous item's. For the sections to group correctly, the data
 * must arrive sorted by title. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.rentevik.xaonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.bean.CollegeListData;
import com.rentevik.xaonline.bean.SchoolListData;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学校、学院的适配器
 */
public class SchoolSelectAdapter extends BaseAdapter {
    /**
     * Both lists start empty, and the constructor replaces only the one that matches type, so the
     * other stays an empty list.
     */
    private List<SchoolListData.School> list_school = new ArrayList<>();
    private List<CollegeListData.College> list_college = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Context context;
    private int type;


    /**
     * data is cast unchecked to a raw List, so elements of the wrong class only fail later, with a
     * ClassCastException when getView reads them; a null data argument is handled by getCount.
     */
    public SchoolSelectAdapter(Context context, Object data, int type) {
        this.context = context;
        this.type = type;

        switch (type) {
            case 0:
                list_school = (List) data;
                break;
            case 1:
                list_college = (List) data;
                break;
        }

        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        switch (type) {
            case 0:
                // The null check covers a null data argument; getItem and getView have no such
                // check, but with a count of 0 they are never reached.
                return list_school == null ? 0 : list_school.size();
            case 1:
                return list_college == null ? 0 : list_college.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        switch (type) {
            case 0:
                return list_school.get(position);
            case 1:
                return list_college.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_school_select, null);
            holder.school = (TextView) convertView.findViewById(R.id.tv_school);
            holder.isCheck = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.ll_title = (LinearLayout) convertView.findViewById(R.id.ll_title);
            convertView.setTag(holder);
            // The skin is injected once, when a row is first inflated, and not again when the row
            // is recycled.
            SkinManager.getInstance().injectSkin(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        switch (type) {
            case 0:
                holder.school.setText(list_school.get(position).getSchoolName());
                // Visibility is set in both branches, so a recycled row never keeps a check mark
                // from the item it showed before.
                if(list_school.get(position).isCheck()){
                    holder.isCheck.setVisibility(View.VISIBLE);
                }else{
                    holder.isCheck.setVisibility(View.GONE);
                }
                break;
            case 1:
                holder.school.setText(list_college.get(position).getCollegeName());
                if(list_college.get(position).isCheck()){
                    holder.isCheck.setVisibility(View.VISIBLE);
                }else{
                    holder.isCheck.setVisibility(View.GONE);
                }
                break;
        }

        // The title bar is also set in both branches, so a recycled row never keeps a bar from an
        // earlier position.
        if (needTitle(position)) {

            //有显示标题headerName的需求

            switch (type) {
                case 0:
                    holder.tv_title.setText(list_school.get(position).getTitle());
                    break;
                case 1:
                    holder.tv_title.setText(list_college.get(position).getTitle());
                    break;
            }
            holder.ll_title.setVisibility(View.VISIBLE);

        } else {
            holder.ll_title.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 返回此position位置是否需要显示标题一栏
     */
    private boolean needTitle(int position) {
        // The first row always opens a section, so position 0 returns true without looking for a
        // previous item.
        if (position == 0) {
            return true;
        }
        if (position < 0) {
            return false;
        } else {

            switch (type) {
                case 0:

                    // Example: titles A, A, B give true at position 0, false at position 1 (A
                    // equals A) and true at position 2 (B differs from A).
                    SchoolListData.School currentEntity = (SchoolListData.School) getItem(position);
                    //上一个entity
                    SchoolListData.School previousEntity = (SchoolListData.School) getItem(position - 1);
                    // A null entry or a null title on either side hides the title bar instead of
                    // throwing.
                    if (null == currentEntity || null == previousEntity) {
                        return false;
                    }
                    String headerName = currentEntity.getTitle();
                    //上一个entity的标题
                    String preHeaderName = previousEntity.getTitle();
                    if (null == preHeaderName || null == headerName) {
                        return false;
                    }
                    //若果bucket 发生变化，则需要显示标题一栏
                    return !headerName.equals(preHeaderName);
                case 1:

                    CollegeListData.College currentEntity_college = (CollegeListData.College) getItem(position);
                    //上一个entity
                    CollegeListData.College previousEntity_college = (CollegeListData.College) getItem(position - 1);
                    if (null == currentEntity_college || null == previousEntity_college) {
                        return false;
                    }
                    String headerName_college = currentEntity_college.getTitle();
                    //上一个entity的标题
                    String preHeaderName_college = previousEntity_college.getTitle();
                    if (null == preHeaderName_college || null == headerName_college) {
                        return false;
                    }
                    //若果bucket 发生变化，则需要显示标题一栏
                    return !headerName_college.equals(preHeaderName_college);

            }
            // Reached only for a type other than 0 or 1; such an adapter has a count of 0, so
            // getView never calls this.
            return true;
        }
    }

    public final class ViewHolder {
        public TextView school;
        public ImageView isCheck;
        public TextView tv_title;
        public LinearLayout ll_title;
    }
}
