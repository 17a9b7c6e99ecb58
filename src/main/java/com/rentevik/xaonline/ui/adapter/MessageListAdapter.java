/*
 * Lists notice titles in a RecyclerView, or one placeholder row when there are no notices.
 * getItemCount and getItemViewType both test whether the shared list is empty, and
 * onCreateViewHolder picks the message or empty layout from that type. Tapping a notice row opens
 * NoticeDetailActivity with that notice's title, content and time as extras. The list is the
 * caller's own instance, so the caller refills it and then notifies the adapter.
 */
package com.rentevik.xaonline.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.bean.CouncilNoticeBean;
import com.rentevik.xaonline.ui.activity.NoticeDetailActivity;
import com.rentevik.xaonline.utils.UIUtils;
import com.zhy.changeskin.SkinManager;

import java.util.List;

import org.xutils.x;

public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Shared with the caller; emptiness decides between the placeholder row and real rows.
     */
    private List<CouncilNoticeBean.notice> notices;
    private final static int TYPE_EMPTY = 0;
    private final static int TYPE_ITEM = 1;

    public MessageListAdapter(Context mContext, List<CouncilNoticeBean.notice> notices) {
        this.mContext = mContext;
        this.notices = notices;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false);
            holder = new MessageHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_simple_empty, parent, false);
            holder = new EmptyHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position has the same type: with 0 notices the single row is TYPE_EMPTY, and with
        // 3 notices all three rows are TYPE_ITEM.
        return notices.isEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // EmptyHolder rows have nothing to bind, so only MessageHolder rows are filled in.
        if (holder instanceof MessageHolder) {
            ((MessageHolder) holder).set_message_title(notices.get(position).getNoticeTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the application context from xUtils rather than mContext, and starts
                    // the activity through UIUtils.
                    Intent intent = new Intent(x.app(), NoticeDetailActivity.class);
                    intent.putExtra("title", notices.get(position).getNoticeTitle());
                    intent.putExtra("content", notices.get(position).getNoticeContent());
                    intent.putExtra("noticeTime", notices.get(position).getNoticeTime());
                    UIUtils.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list so the placeholder row is still shown.
        return notices.isEmpty() ? 1 : notices.size();
    }

    /**
     * Holds the title and arrow views of one notice row and applies the skin colours when the
     * holder is created.
     */
    class MessageHolder extends RecyclerView.ViewHolder {

        private TextView tv_message_title;
        private ImageView iv_more;

        public MessageHolder(View itemView) {
            super(itemView);
            tv_message_title = (TextView) itemView.findViewById(R.id.tv_message_title);
            iv_more = (ImageView) itemView.findViewById(R.id.iv_more);
            // The light or normal skin is chosen once, at creation, so a later skin change does
            // not recolour holders that already exist.
            if (SkinManager.getInstance().needChangeSkin()) {
                tv_message_title.setTextColor(UIUtils.getResource().getColor(R.color.skin_primaryText_light));
                iv_more.setImageResource(R.drawable.skin_ic_arrow_right_light);

            } else {
                tv_message_title.setTextColor(UIUtils.getResource().getColor(R.color.skin_primaryText));
                iv_more.setImageResource(R.drawable.skin_ic_arrow_right);
            }
        }

        public void set_message_title(String message_title) {
            if (tv_message_title != null)
                tv_message_title.setText(message_title);
        }


    }

    /**
     * Placeholder holder for the empty-list row; its layout is inflated as is and never bound.
     */
    class EmptyHolder extends RecyclerView.ViewHolder {


        public EmptyHolder(View itemView) {
            super(itemView);
        }


    }
}
