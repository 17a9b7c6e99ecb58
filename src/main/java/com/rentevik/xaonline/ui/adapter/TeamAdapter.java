/*
 * Shows student teams in a RecyclerView, each with a round logo and a name. onBindViewHolder loads
 * the logo through Picasso, shows loading and error drawables, and sets the team name. A tap opens
 * WebAdsActivity with the team name as the title and a detail URL that Config builds from the team
 * id. The list is held by reference, and a null list counts as zero items.
 */
package com.rentevik.xaonline.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.bean.StudentTeamBean;
import com.rentevik.xaonline.common.Config;
import com.rentevik.xaonline.ui.activity.WebAdsActivity;
import com.rentevik.xaonline.utils.L;
import com.rentevik.xaonline.view.RoundImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.ViewHolder> {

    private static final String TAG = "TeamAdapter";
    private Context context;
    private List<StudentTeamBean> list;

    public TeamAdapter(Context context, List<StudentTeamBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the layout's own root layout params are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_team, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        L.d(TAG, "onBindViewHolder");
        // The placeholder shows while the logo loads, and loadin1 replaces it if the load fails.
        Picasso.with(context).load(list.get(position).getTeamLogo()).error(R.drawable.loadin1).placeholder(R.drawable.loadin2).into(holder.iv);
        holder.tv.setText(list.get(position).getTeamName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the bound position and reads the list when tapped, so it
                // uses whatever item is at that index by then.
                context.startActivity(new Intent(context, WebAdsActivity.class).putExtra("title", list.get(position).getTeamName()).putExtra("url", Config.getInstance().URL_TeamDetail(list.get(position).getTeamId())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView iv;
        private TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (RoundImageView) itemView.findViewById(R.id.iv_team);
            tv = (TextView) itemView.findViewById(R.id.tv_team);
        }
    }
}
