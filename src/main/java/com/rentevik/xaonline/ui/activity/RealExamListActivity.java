/*
 * Lists the user's exam history in a RecyclerView with pull-to-refresh, and asks for more once
 * scrolling stops at the last row. onRefresh requests with 0 and onLoad with 1, and updateView
 * treats code 0 as a fresh load that clears the list before appending, while any other code only
 * appends. The activity and AppAdapter share the same list instance, so updateView's changes plus
 * notifyDataSetChanged are exactly what the adapter shows. Position 0 is a header and data rows
 * are shifted down by one, while an empty list shows a single empty row.
 */
package com.rentevik.xaonline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.impl.IExamImpl;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.ExamHistoryBean;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.ToastUtils;
import com.rentevik.xaonline.view.SwipeMenuRcyclerView.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class RealExamListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, IViewInterface {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager mLayoutManager;
    private AppAdapter mAdapter;
    private AlertDialog.Builder builder;

    private IExamImpl impl;
    private ExamHistoryBean examHistoryBean;
    /**
     * Same instance handed to AppAdapter; it must be changed in place, not reassigned, or the
     * adapter stops seeing updates.
     */
    private List<ExamHistoryBean.ExamHistory> examHistoryList;
    private int page = 1;

    @Override
    protected void initViews() {
        impl = new IExamImpl(this, this);
        examHistoryBean = new ExamHistoryBean();
        setContentView(R.layout.real_exam_list);
        examHistoryList = new ArrayList<>();
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(45));
        //创建默认的线性LayoutManager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AppAdapter(this, examHistoryList);
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.recycler_color1, R.color.recycler_color2, R.color.recycler_color3, R.color.recycler_color4);
    }


    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The item count is the list size plus one, so the last index equals the list
                // size. With 10 entries the count is 11, and a last visible position of 10 gives
                // 10 + 1 == 11, which calls onLoad.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    RealExamListActivity.this.onLoad();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Posting delays the spinner until the layout has been attached, while onRefresh right
        // below starts the first request at once.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        onRefresh();
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        impl.getHistory(0);
    }

    private void onLoad() {
        mSwipeRefreshLayout.setRefreshing(true);
        impl.getHistory(1);
    }

    @Override
    protected boolean isRightPushBack() {
        return false;
    }

    @Override
    public void getDataFail(int code, boolean haveCache, Object data) {
        // A failure only stops the spinner and shows the server message; the current list is left
        // unchanged.
        mSwipeRefreshLayout.setRefreshing(false);
        ToastUtils.show(((BaseData) data).getMsg(), Toast.LENGTH_SHORT);
    }

    @Override
    public void updateView(int code, Object data) {
        // Null data leaves the list as it was, but the spinner is still stopped.
        if (data != null) {
            if (code == 0) {
                examHistoryList.clear();
            }
            examHistoryList.addAll(((ExamHistoryBean) data).getData());
            mAdapter.notifyDataSetChanged();
            page++;
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Row types are a header at position 0, an exam row at every later position, and a single
     * empty row when the list has no entries.
     */
    class AppAdapter extends RecyclerView.Adapter {
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_EMPTY = 2;

        private final Context context;
        private List<ExamHistoryBean.ExamHistory> examHistoryList;

        public AppAdapter(Context context, List<ExamHistoryBean.ExamHistory> examHistoryList) {
            this.context = context;
            this.examHistoryList = examHistoryList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_exam_history, parent, false);
                return new ItemHolder(view);
            } else if (viewType == TYPE_HEADER) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_real_exam_header, parent, false);
                return new HeaderHolder(view);
            }
            View v = LayoutInflater.from(context).inflate(R.layout.item_simple_empty, parent, false);
            return new EmptyHolder(v);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            // Data rows start at adapter position 1, so entry i sits at position i + 1. Position 3
            // reads examHistoryList.get(2) and shows "3" as its number.
            if (holder instanceof ItemHolder) {
                ((ItemHolder) holder).tv_id.setText("" + holder.getAdapterPosition());
                ((ItemHolder) holder).tv_time_used.setText("" + examHistoryList.get(holder.getAdapterPosition() - 1).getExamName());
                ((ItemHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, RealExamRankActivity.class);
                        // The position is read when the click happens, so the exam id matches the
                        // row's current place even after the list changes.
                        intent.putExtra("examId", examHistoryList.get(holder.getAdapterPosition() - 1).getExamId());
                        startActivity(intent);
                    }
                });

                ((ItemHolder) holder).tv_date.setText("");
                // Status 0 shows "尚未考试" with the date part of the exam start time. Any other
                // status shows the score with the date part of the score start time.
                if (examHistoryList.get(holder.getAdapterPosition() - 1).getStatus() == 0) {
                    ((ItemHolder) holder).tv_score.setText("尚未考试");
                    String testTime = examHistoryList.get(holder.getAdapterPosition() - 1).getExamStartTime();
                    if (!StringUtils.isEmpty(testTime)) {
                        // Only the text before the first space is shown, and tv_date was blanked
                        // above so a recycled holder never keeps an older row's date.
                        String[] testTimes = testTime.split(" ");
                        if (!StringUtils.isEmpty(testTimes[0])) {
                            ((ItemHolder) holder).tv_date.setText(testTimes[0]);
                        }
                    }
                } else {
                    ((ItemHolder) holder).tv_score.setText("" + examHistoryList.get(holder.getAdapterPosition() - 1).getScore());
                    String testTime = examHistoryList.get(holder.getAdapterPosition() - 1).getScoreStartTime();
                    if (!StringUtils.isEmpty(testTime)) {
                        String[] testTimes = testTime.split(" ");
                        if (!StringUtils.isEmpty(testTimes[0])) {
                            ((ItemHolder) holder).tv_date.setText(testTimes[0]);
                        }
                    }
                }


            }

        }

        @Override
        public int getItemViewType(int position) {
            // While the list is empty every position reports TYPE_EMPTY, and with a count of 1 the
            // user sees one empty row and no header.
            if (examHistoryList == null || examHistoryList.size() == 0)
                return TYPE_EMPTY;
            return (position == 0) ? TYPE_HEADER : TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // The extra slot is the header when there is data and the empty row when there is
            // none.
            return examHistoryList.size() + 1;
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
        private final TextView tv_date;
        private final TextView tv_time_used;
        private final TextView tv_score;

        public ItemHolder(View itemView) {
            super(itemView);
            tv_id = (TextView) itemView.findViewById(R.id.tv_id);
            // tv_date is looked up by the R.id.tv_name id.
            tv_date = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time_used = (TextView) itemView.findViewById(R.id.tv_time_used);
            tv_score = (TextView) itemView.findViewById(R.id.tv_score);

        }
    }
}
