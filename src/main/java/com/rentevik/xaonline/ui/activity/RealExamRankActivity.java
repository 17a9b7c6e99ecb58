/*
 * Shows a paged leaderboard for one exam, plus the user's own time, score and rank, in a
 * RecyclerView under a pull-to-refresh layout. onRefresh and onLoad both send requests through the
 * shared IExamImpl using the current pageNo and rank type. updateView treats a response as the
 * first page when pageNo is 1: it clears the list and recomputes the page count. Otherwise it
 * appends to the list, which the activity shares with the adapter. The refreshing flag guards
 * against overlapping requests, and showDialog changes the rank type and restarts from page 1.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.impl.IExamImpl;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.RealExamRankBean;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.TimeUtils;
import com.rentevik.xaonline.utils.ToastUtils;
import com.rentevik.xaonline.view.SwipeMenuRcyclerView.VerticalSpaceItemDecoration;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class RealExamRankActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,IViewInterface {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private AppAdapter mAdapter;
    /**
     * Next page to request: reset to 1 by onRefresh and advanced in updateView.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Total page count, computed from the first page's total. It stays 0 until then, so onLoad's
     * check that pageNo is above ceil stops any load-more before the first response.
     */
    private double ceil;
    /**
     * The adapter holds this same list instance, so updateView changes it in place and then
     * notifies the adapter.
     */
    private List<RealExamRankBean.ExamList> realExamRankBeans;
    private String examId;
    private IExamImpl impl;
    private TextView tv_exam_time;
    private TextView tv_my_score;
    private TextView tv_my_rank;
    private TextView tv_title;
    @Override
    protected void initViews() {
        // The activity is passed as both arguments; it implements IViewInterface, whose updateView
        // and getDataFail take the request results.
        impl = new IExamImpl(this,this);
        // Sent unchanged with every rank request; it is null if the starting intent has no
        // "examId" extra.
        examId = getIntent().getStringExtra("examId");
        realExamRankBeans = new ArrayList<>();
        setContentView(R.layout.real_exam_rank);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("正式考试排行");
        ll_exam_rank = (LinearLayout) findViewById(R.id.ll_exam_rank);
        tv_rank_type = (TextView) findViewById(R.id.tv_rank_type);
        iv_rank_type = (ImageView) findViewById(R.id.iv_rank_type_real);
        tv_exam_time = (TextView) findViewById(R.id.tv_exam_time);
        tv_my_score = (TextView) findViewById(R.id.tv_my_score);
        tv_my_rank = (TextView) findViewById(R.id.tv_my_rank);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(45));
        mAdapter = new AppAdapter(this,realExamRankBeans);
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.recycler_color1, R.color.recycler_color2,
                R.color.recycler_color3, R.color.recycler_color4);
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {
        // Returning true while a refresh is running consumes the touch, so the list can't be
        // scrolled and onLoad can't fire during a request.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mSwipeRefreshLayout.isRefreshing();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads more only when scrolling down with the final adapter row visible. For
                // example, with 21 rows (header plus 20 items) this needs lastVisibleItem >= 20
                // and dy > 0.
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = mLayoutManager.getItemCount();
                if (lastVisibleItem >= totalItemCount - 1 && dy > 0) {
                    onLoad();
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Starts the first page load as soon as the listeners are in place.
        onRefresh();
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    @Override
    public void onRefresh() {
        // Posting defers the spinner until the view's message queue runs, so it also works when
        // called during setup before the layout is shown.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        // With pageNo back at 1, updateView clears the old rows and recomputes ceil from the
        // response.
        pageNo = 1;
        impl.getExamRank(0,pageNo, pageSize, false, examId,type);
    }

    private void onLoad() {
        // Skips when a request is already running or every page is loaded. For example, with ceil
        // 3, after pages 1–3 pageNo is 4 and nothing more is requested.
        if (mSwipeRefreshLayout.isRefreshing() || pageNo > ceil) {
            return;
        }
        // Setting the flag here blocks touches and further onLoad calls until updateView or
        // getDataFail clears it.
        mSwipeRefreshLayout.setRefreshing(true);

        impl.getExamRank(1,pageNo, pageSize, false, examId,type);
    }

    @Override
    protected boolean isRightPushBack() {
        return false;
    }

    private AlertDialog.Builder builder;
    /**
     * Query value for the rank type, sent with every request; showDialog changes it.
     */
    private String type = "school";

    /**
     * Row layout: position 0 is the header and positions 1..n are the n list entries. When the
     * list is empty, the single row is an empty placeholder.
     */
    class AppAdapter extends RecyclerView.Adapter {
        private static final int TYPE_HEADER = 0;  // Header
        private static final int TYPE_ITEM = 1;    // Normal item view
        private static final int TYPE_EMPTY = 2;
        private final Context context;
        private List<RealExamRankBean.ExamList> realExamRankBeans;
        public AppAdapter(Context context, List<RealExamRankBean.ExamList> arrayList) {
            this.context = context;
            this.realExamRankBeans = arrayList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_simple_content_realexamrank, parent, false);
                holder = new ItemHolder(view);
            } else if (viewType == TYPE_HEADER) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_simple_exam_rank_header, parent, false);
                holder = new HeaderHolder(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.item_simple_empty, parent, false);
                holder = new EmptyHolder(view);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Adapter position p maps to list index p-1 because of the header, so tv_id shows p,
            // the 1-based rank.
            if (holder instanceof ItemHolder) {
                ((ItemHolder) holder).tv_id.setText("" + holder.getAdapterPosition());
                String name = realExamRankBeans.get(holder.getAdapterPosition()-1).getStudent().getStudentName();
                if (StringUtils.isEmpty(name)) {
                    name = "匿名";
                }
                ((ItemHolder) holder).tv_name.setText(name);
                // The duration is divided by 1000 before formatting, so 95000 is passed as 95.
                int scoreDuration = realExamRankBeans.get(holder.getAdapterPosition()-1).getScoreDuration();
                ((ItemHolder) holder).tv_time_used.setText("" + TimeUtils.formatDuration(scoreDuration/1000));
                ((ItemHolder) holder).tv_score.setText("" + realExamRankBeans.get(holder.getAdapterPosition()-1).getScoreNum());
                // Highlights the row whose position equals the user's rank from updateView; rank
                // stays -1 until a score arrives. Other item rows are set back to white because a
                // recycled holder could still carry the highlight.
                if (rank!=-1 && holder.getAdapterPosition() == rank) {
                    if (SkinManager.getInstance().needChangeSkin()) {
                        holder.itemView.setBackgroundColor(Color.parseColor("#FFDAB9"));
                    }else {
                        holder.itemView.setBackgroundColor(Color.parseColor("#FFDAB9"));
                    }
                }else {
                    holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // An empty or null list makes every position the empty type, and getItemCount then
            // gives exactly one placeholder row.
            if (realExamRankBeans == null || realExamRankBeans.size() == 0) {
                return TYPE_EMPTY;
            }
            return (position == 0) ? TYPE_HEADER : TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // The extra row is the header, or the placeholder when the list is empty.
            return realExamRankBeans.size() + 1;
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

    /**
     * Builds the rank-type picker once and caches it in builder; later calls reuse it. Picking an
     * entry updates the label, maps the index to the query type, reloads from page 1 and shows a
     * toast.
     */
    public void showDialog() {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
            // This local array shadows the field type, which is why the click handler names the
            // field as RealExamRankActivity.this.type.
            final String [] type = new String[]{"默认排行","班级排行","专业排行","学院排行","学校排行","总排行"};
            builder.setCustomTitle(LayoutInflater.from(this).inflate(R.layout.dialog_title, null, false))
                    .setItems(type, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tv_rank_type.setText(type[which]);
                            // Maps the list index to the query value sent by onRefresh; indexes 0
                            // and 4 both map to "school".
                            switch (which) {
                                case 0:
                                    RealExamRankActivity.this.type = "school";
                                    break;
                                case 1:
                                    RealExamRankActivity.this.type = "grade";
                                    break;
                                case 2:
                                    RealExamRankActivity.this.type = "major";
                                    break;
                                case 3:
                                    RealExamRankActivity.this.type = "college";
                                    break;
                                case 4:
                                    RealExamRankActivity.this.type= "school";
                                    break;
                                case 5:
                                    RealExamRankActivity.this.type = "total";
                                    break;
                            }
                            // Restarts at page 1 so the new type replaces the current rows instead
                            // of being appended.
                            onRefresh();

                            ToastUtils.show(type[which], Toast.LENGTH_SHORT);
                        }
                    }).create();
            // On dismiss, puts the arrow icon back, choosing the light drawable when the skin
            // manager says a skin change is needed.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (SkinManager.getInstance().needChangeSkin()) {
                        iv_rank_type.setImageResource(R.drawable.skin_ic_arrow_down_light);
                    }else {
                        iv_rank_type.setImageResource(R.drawable.skin_ic_arrow_down);
                    }
                }
            });
        }
        // A fresh title view is inflated for each show, because a view can be attached to only one
        // parent at a time.
        builder.setCustomTitle(LayoutInflater.from(this).inflate(R.layout.dialog_title, null, false));
        builder.show();
    }

    private LinearLayout ll_exam_rank;
    private TextView tv_rank_type;
    private ImageView iv_rank_type;
    private boolean all;

    @Override
    public void getDataFail(int code, boolean haveCache, Object data) {
        // Expects data to be a BaseData carrying a message. Clearing the flag re-enables touches
        // and further loads.
        ToastUtils.show(((BaseData)data).getMsg(), Toast.LENGTH_SHORT);
        mSwipeRefreshLayout.setRefreshing(false);
    }
    /**
     * The user's rank from the latest response, matched against adapter positions; -1 means none.
     */
    private int rank = -1;
    @Override
    public void updateView(int code, Object data) {
        RealExamRankBean result = (RealExamRankBean) data;
        if (data!=null) {
            // pageNo tells refresh responses from load-more responses, since both arrive here.
            if (pageNo == 1) {
                realExamRankBeans.clear();
                // Page count, rounded up. For example, a total of 45 with pageSize 20 gives 45 /
                // 20.0 = 2.25, so ceil is 3.
                ceil = Math.ceil(result.getData().getPagination().getTotalCount() / 1.0 / pageSize);
            }
            RealExamRankBean.RealExam datas = ((RealExamRankBean) data).getData();
            realExamRankBeans.addAll(datas.getList());
            mAdapter.notifyDataSetChanged();
            // pageNo only advances when the response has a non-empty list. Otherwise the next
            // onLoad asks for the same page again.
            if (datas.getScore()!=null) {
                String s = TimeUtils.formatDuration(datas.getScore().scoreDuration / 1000);
                tv_exam_time.setText(s);
                rank = datas.getRank();
                tv_my_score.setText("" + datas.getScore().getScoreNum());
                tv_my_rank.setText("" + datas.getRank());
            }
            if (datas.getList()!=null && !datas.getList().isEmpty()) {
                pageNo++;
            }

        }else {
            ToastUtils.show("加载失败", Toast.LENGTH_SHORT);
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
