/*
 * Shows one numbered button per answered-question record in a grid, and lets the user jump to a
 * question by tapping it. getView colours each button by comparing the user's answer with the
 * right answer, and labels it with its 1-based position. A tap hands the position and a zero-based
 * question index to the AnsQuestionCallBack given at construction. The record list is kept by
 * reference, so the caller must call the usual BaseAdapter refresh after changing it.
 */
package com.rentevik.xaonline.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.bean.QuestionAnswerRecord;
import com.rentevik.xaonline.utils.L;
import com.rentevik.xaonline.view.AnsQuestionCallBack;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private Context mContext;

    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference, not copied; getCount and getView read it on every call.
     */
    private List<QuestionAnswerRecord> data;
    private AnsQuestionCallBack ansQuestionCallBack;
    private int mCurrentId;

    public GridViewAdapter(Context context, List<QuestionAnswerRecord> getdata, AnsQuestionCallBack anscallback) {
        data = getdata;
        mContext = context;
        ansQuestionCallBack = anscallback;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {

        return data.size();
    }

    /**
     * Returns the record's question id turned into a String, not the record itself.
     */
    @Override
    public String getItem(int position) {
        return data.get(position).getQuestionId() + "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Uses the view-holder pattern: a recycled convertView carries its ViewHolder as its tag,
        // so the findViewById lookup only runs when a new row is inflated.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.wallet_item,
                    null);
            viewHolder.tv = (Button) convertView
                    .findViewById(R.id.text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Three states: a null user answer gets the neutral background, a user answer equal to the
        // right answer gets the right background, and any other answer gets the wrong background.
        if (data.get(position).getUserAnswer() != null) {
            L.e("getUserAnswer", data.get(position).getUserAnswer());
            L.e("getRightAnswer", data.get(position).getRightAnswer());
            if (data.get(position).getUserAnswer().equals(data.get(position).getRightAnswer())) {

                viewHolder.tv.setBackground(mContext.getResources().getDrawable(R.drawable.number_bg_right_selector));

            } else {
                viewHolder.tv.setBackground(mContext.getResources().getDrawable(R.drawable.number_bg_wrong_selector));
            }

        } else {
            viewHolder.tv.setBackground(mContext.getResources().getDrawable(R.drawable.number_bg_custom_selector));
        }

        // Labels are 1-based, so position 0 shows "1".
        viewHolder.tv.setText("" + (position + 1));
        // position is captured as final, so each click acts on the row it was bound to, even after
        // the button is recycled and rebound.
        viewHolder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("-------->", view.getTag().toString());
                // Passes both the grid position and the question id minus one; for example, a
                // question id of 5 gives page index 4.
                ansQuestionCallBack.setViewPager(position, data.get(position).getQuestionId() - 1);
            }
        });
        // This tag, the question id, is separate from the ViewHolder tag on convertView, and it is
        // what the click handler logs.
        viewHolder.tv.setTag(data.get(position).getQuestionId());
        return convertView;
    }

    class ViewHolder {
        Button tv;

    }


}
