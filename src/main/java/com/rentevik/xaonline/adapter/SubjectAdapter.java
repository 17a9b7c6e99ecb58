/*
 * Adapter that lists chapters as numbered rows showing the title and question count; tapping a row
 * opens DetailProblemActivity for that chapter. The intent extras carry the row index as
 * "subject", the adapter's type (1 unless setType changes it) and the chapter value. A chapter
 * whose amount is 0 or less shows a toast instead of opening. Rows are recycled through a Holder
 * kept in the view tag.
 */
package com.rentevik.xaonline.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.bean.ChapterBean;
import com.rentevik.xaonline.ui.activity.DetailProblemActivity;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.ToastUtils;
import com.rentevik.xaonline.utils.UIUtils;

import java.util.List;

/**
 * 章节适配Adapter
 */
public class SubjectAdapter extends BaseAdapter {
    private List<ChapterBean> chapterBeans;
    private Context context;

    private int type = 1;
    private String userId = "";
    private String examId = "";

    public SubjectAdapter(List<ChapterBean> chapterBeans, Context context) {
        this.chapterBeans = chapterBeans;
        this.context = context;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        // chapterBeans must not be null; the constructor stores it without a check.
        return chapterBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return chapterBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        userId = AppTools.getUserId(context);
        Holder holder = null;
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.list_item_subject, null);
            holder.number = (TextView) view.findViewById(R.id.num);
            holder.subject = (TextView) view.findViewById(R.id.subject_content);
            holder.background = (RelativeLayout) view.findViewById(R.id.rl_subject_1);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // Numbers start at 1; a chapter titled T with an amount of 12 shows "T [12]".
        holder.number.setText((i + 1) + "");
        holder.subject.setText(chapterBeans.get(i).getTitle() + " [" + chapterBeans.get(i).getAmount() + "]");

        // A new listener is attached on every bind so the captured i matches the row's current
        // position after recycling.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetailProblemActivity.class);
                intent.putExtra("subject", i);
                // type is read when the row is tapped, not when it is bound, so setType affects
                // later taps even without a refresh.
                intent.putExtra("type", type);
                intent.putExtra("chapter", chapterBeans.get(i).getChapter());
                // The amount is checked at tap time; only chapters with at least one question open
                // the detail screen.
                if (chapterBeans.get(i).getAmount() > 0) {
                    UIUtils.startActivity(intent);
                } else {
                    ToastUtils.show("哎呦，没有哦", Toast.LENGTH_LONG);
                }


            }
        });

        return view;
    }


    class Holder {
        TextView number;
        TextView subject;
        RelativeLayout background;
    }
}
