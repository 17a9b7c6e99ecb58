/*
 * Shows a paged ranking of mock-exam scores fetched through IMockExamImpl with the user's token,
 * plus the user's own rank, time and score. onRefresh requests page 1, and a downward scroll to
 * the end calls onLoad for the next page of 20; replies come back through the IViewInterface
 * callbacks updateView and getDataFail. updateView appends each page to the list the adapter
 * shares with mockExamBean and advances page until ceil pages are read. The SwipeRefreshLayout's
 * refreshing state acts both as the progress indicator and as the guard that stops onLoad from
 * sending another request while one is pending. showDialog offers a picker that sets the
 * ranking-type label.
 */
package com.rentevik.xaonline.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.impl.IMockExamImpl;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.MockExamBean;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.TimeUtils;
import com.rentevik.xaonline.utils.ToastUtils;
import com.rentevik.xaonline.view.SwipeMenuRcyclerView.VerticalSpaceItemDecoration;
import com.zhy.changeskin.SkinManager;

import java.util.List;

public class ExamRankActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, IViewInterface {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;

    private AppAdapter mAdapter;

    /**
     * Its data list is the same list the adapter displays; updateView clears it and appends to it
     * in place.
     */
    private MockExamBean mockExamBean;
    private IMockExamImpl impl;
    private TextView tv_my_time;
    private TextView tv_max_score;
    private TextView tv_my_rank;
    /**
     * -1 means no rank has been received; updateView sets it from the response, and the adapter
     * highlights the row whose position equals it.
     */
    private int rank = -1;

    /**
     * Built on the first showDialog call and reused afterwards.
     */
    private AlertDialog.Builder builder;
    private TextView tv_rank_type;
    private ImageView iv_rank_type;
    /**
     * Total page count taken from the first page's pagination; e.g. 45 entries give ceil(45 /
     * 20.0) = 3.
     */
    private double ceil;
    /**
     * Next page to request, counted from 1; reset by onRefresh and advanced after each non-empty
     * response.
     */
    private int page = 1;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_exam_rank);
        impl = new IMockExamImpl(this, this);
        tv_my_time = (TextView) findViewById(R.id.tv_my_time);
        tv_max_score = (TextView) findViewById(R.id.tv_my_score);
        tv_my_rank = (TextView) findViewById(R.id.tv_my_rank);
        mockExamBean = new MockExamBean();
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(45));

        // The adapter keeps this exact list, so mockExamBean must be built before this line.
        mAdapter = new AppAdapter(this, mockExamBean.getData().getList());
        mRecyclerView.setAdapter(mAdapter);
        // 刷新时，指示器旋转后变化的颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.recycler_color1, R.color.recycler_color2, R.color
                .recycler_color3, R.color.recycler_color4);
        tv_rank_type = (TextView) findViewById(R.id.tv_rank_type);
        iv_rank_type = (ImageView) findViewById(R.id.iv_rank_type);
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = mLayoutManager.getItemCount();
                // 滑到最后一项时加载下一页
                if (lastVisibleItem >= totalItemCount - 1 && dy > 0) {
                    onLoad();
                }
            }

        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        onRefresh();
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        // Resetting page to 1 makes updateView treat the reply as a fresh list, clearing old
        // entries and recomputing ceil. The first argument is 0 here and 1 in onLoad.
        page = 1;
        impl.getScoreRank(0, AppTools.getToken(this), page, 20, false);
    }

    private void onLoad() {
        // Skips loading when the first page came back with fewer than 20 entries, while a request
        // is shown as running, or once every page is fetched. For 45 entries, after pages 1, 2 and
        // 3 page is 4 and the list holds 45, so 4 > 3 stops further calls.
        if (mockExamBean.getData().getList().size() < 20 || mSwipeRefreshLayout.isRefreshing() || page > ceil) {
            return;
        }
        // Turning the spinner on here also blocks repeat calls from later scroll events until
        // updateView or getDataFail clears it.
        mSwipeRefreshLayout.setRefreshing(true);
        impl.getScoreRank(1, AppTools.getToken(this), page, 20, false);

    }

    @Override
    protected boolean isRightPushBack() {
        return false;
    }


    /**
     * 弹出Dialog
     */
    public void showDialog() {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
            // Choosing an entry only changes the label text; no new ranking request is made from
            // here.
            final String[] types = {"默认排行", "城市", "学校", "班级", "小组"};
            builder.setCustomTitle(LayoutInflater.from(this).inflate(R.layout.dialog_title, null, false)).setItems(types, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    tv_rank_type.setText(types[which]);
                }
            }).create();
            // On dismiss the arrow icon is reset to the variant that matches whether SkinManager
            // reports a skin change.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (SkinManager.getInstance().needChangeSkin()) {
                        iv_rank_type.setImageResource(R.drawable.skin_ic_arrow_down_light);
                    } else {
                        iv_rank_type.setImageResource(R.drawable.skin_ic_arrow_down);
                    }
                }
            });
        }
        // A new title view is inflated for every show, so each shown dialog gets its own title
        // view.
        builder.setCustomTitle(LayoutInflater.from(this).inflate(R.layout.dialog_title, null, false));
        builder.show();

    }

    @Override
    public void getDataFail(int code, boolean haveCache, Object data) {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // Expects data to be a BaseData carrying the message to show; the spinner is cleared
        // before this in either case.
        ToastUtils.show(((BaseData) data).getMsg(), Toast.LENGTH_SHORT);
    }

    @Override
    public void updateView(int code, Object data) {
        if (data != null) {
            // page is 1 only for the reply to onRefresh, since every non-empty page advances it;
            // that reply replaces the list and sets the page total.
            if (page == 1) {
                mockExamBean.getData().getList().clear();
                page = 1;
                ceil = Math.ceil(((MockExamBean.MockExam) data).getPagination().getTotalCount() / 20.0);
            }


            List<MockExamBean.ExamList> examLists = ((MockExamBean.MockExam) data).getList();


            int size = mockExamBean.getData().getList().size();
            // An empty page leaves the list, rank and page unchanged, so a later onLoad asks for
            // the same page again if its other checks pass.
            if (!examLists.isEmpty()) {
                mockExamBean.getData().getList().addAll(examLists);
                rank = ((MockExamBean.MockExam) data).getRank();
                // A rank of 0 leaves the user's rank, time and score fields as they were.
                if (rank != 0) {
                    tv_my_rank.setText(rank + "");
                    tv_my_time.setText("" + TimeUtils.formatDuration(((MockExamBean.MockExam) data).getTestDuration()));
                    tv_max_score.setText(((MockExamBean.MockExam) data).getTestScore() + "");
                }
                if (examLists != null && !examLists.isEmpty()) {
                    page++;
                }
            }
            mAdapter.notifyDataSetChanged();
        }

        // Also reached for null data, so the spinner is cleared on every call to updateView.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    class AppAdapter extends RecyclerView.Adapter {
        private final Context context;
        private static final int TYPE_HEADER = 0x00;            //头部
        private static final int TYPE_ITEM = 0x01;              //主体内容
        private static final int TYPE_EMPTY = 0x02;             //空数据

        private List<MockExamBean.ExamList> examLists;

        public AppAdapter(Context context, List<MockExamBean.ExamList> examLists) {
            this.context = context;
            this.examLists = examLists;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder holder;
            View view;
            if (viewType == TYPE_ITEM) {
                view = LayoutInflater.from(context).inflate(R.layout.item_simple_content, parent, false);
                holder = new ItemHolder(view);
            } else if (viewType == TYPE_HEADER) {
                view = LayoutInflater.from(context).inflate(R.layout.item_simple_header, parent, false);
                holder = new HeaderHolder(view);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_simple_empty, parent, false);
                holder = new EmptyHolder(view);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Positions start at 1 below the header, so row p shows entry p-1 and displays p as
            // its number.
            if (holder instanceof ItemHolder) {


                ((ItemHolder) holder).tv_id.setText(holder.getAdapterPosition() + "");

                ((ItemHolder) holder).tv_name.setText(examLists.get(holder.getAdapterPosition() - 1).getStudent().getStudentName());

                ((ItemHolder) holder).tv_time_used.setText("" + TimeUtils.formatDuration(examLists.get(holder.getAdapterPosition() - 1).getTestDuration()));
                ((ItemHolder) holder).tv_score.setText(examLists.get(holder.getAdapterPosition() - 1).getTestScore() + "");
                // Rows and ranks both count from 1, so the row at position rank is the current
                // user's; e.g. rank 5 highlights position 5, the fifth entry. Every other row is
                // set back to white, since a recycled view would otherwise keep the highlight.
                if (rank != -1 && position == rank) {
                    if (SkinManager.getInstance().needChangeSkin()) {
                        holder.itemView.setBackgroundColor(Color.parseColor("#FFDAB9"));
                    } else {
                        holder.itemView.setBackgroundColor(Color.parseColor("#FFDAB9"));
                    }
                } else {
                    holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }

            }

        }


        @Override
        public int getItemViewType(int position) {
            // With no entries, position 0 becomes the empty view; getItemCount still reports one
            // row for it.
            if (examLists == null || examLists.size() == 0) {
                return TYPE_EMPTY;
            }
            if (position == 0) {
                return TYPE_HEADER;
            }
            return TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            return examLists.size() + 1;
        }


    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }

    }

    class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View itemView) {
            super(itemView);
        }


    }

    class ItemHolder extends RecyclerView.ViewHolder {

        private final TextView tv_id;
        private final TextView tv_name;
        private final TextView tv_time_used;
        private final TextView tv_score;

        public ItemHolder(View itemView) {
            super(itemView);
            tv_id = (TextView) itemView.findViewById(R.id.tv_id);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time_used = (TextView) itemView.findViewById(R.id.tv_time_used);
            tv_score = (TextView) itemView.findViewById(R.id.tv_score);


        }

    }
}
