/*
 * Lists the current user's saved mock-exam records in a swipe-to-refresh list, with the number of
 * attempts and the best score shown above it. initViews builds the views and an adapter over a
 * list owned by the activity. initEvents wires the listeners and runs the first onRefresh, which
 * reloads the records and the best one through QuestionDbUtils for the user id from AppTools. The
 * adapter puts a header at position 0 and maps each later position p to record p-1, or shows a
 * single empty row when there are no records. A row's delete action removes the record from the
 * database and the list, re-reads the best score and notifies the adapter. Tapping the rank area
 * opens ExamRankActivity.
 */
package com.rentevik.xaonline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.bean.MockExamRecord;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.QuestionDbUtils;
import com.rentevik.xaonline.utils.TimeUtils;
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExamListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    private AppAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager mLayoutManager;
    private SwipeMenuRecyclerView mRecyclerView;
    /**
     * Created once in initViews and handed to the adapter, which keeps the same reference; it is
     * only cleared and refilled, never replaced, so the adapter always sees the current records.
     */
    private List<MockExamRecord> mockExamRecords;
    private TextView tv_practice_times;
    private TextView tv_max_score;
    private LinearLayout ll_exam_rank;

    /**
     * Best-scoring record of the current user, or null when there is none; read again in onRefresh
     * and after each delete.
     */
    private MockExamRecord maxScore;


    @Override
    protected void initViews() {
        // Must exist before the adapter is constructed below, since the adapter stores this
        // reference.
        mockExamRecords = new ArrayList<>();
        setContentView(R.layout.activity_exam_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));


        mAdapter = new AppAdapter(this, mockExamRecords);
        mRecyclerView.setAdapter(mAdapter);
        // 刷新时，指示器旋转后变化的颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.recycler_color1, R.color.recycler_color2, R.color
                .recycler_color3, R.color.recycler_color4);
        ll_exam_rank = (LinearLayout) findViewById(R.id.ll_exam_rank);
        tv_practice_times = (TextView) findViewById(R.id.tv_practice_times);
        tv_max_score = (TextView) findViewById(R.id.tv_my_score);


    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {
        ll_exam_rank.setOnClickListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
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
        // Records and the best one are read again from the database on every refresh rather than
        // kept from an earlier load.
        List<MockExamRecord> records = QuestionDbUtils.queryMockExamRecords(AppTools.getUserId(this));

        maxScore = QuestionDbUtils.queryMaxMockExamRecord(AppTools.getUserId(this));

        // Refilling in place keeps the list the adapter holds; e.g. 3 stored records make the
        // count show 3 and the adapter report 4 rows including the header.
        if (mockExamRecords != null) {
            mockExamRecords.clear();
            mockExamRecords.addAll(records);
            tv_practice_times.setText(mockExamRecords.size() + "");
            if (maxScore != null) {
                // The cast to int drops any fraction, so a best score of 87.5 shows as 87; with no
                // records a dash is shown instead.
                tv_max_score.setText(((int) maxScore.getExamScore()) + "");
            } else {
                tv_max_score.setText("-");
            }
            mAdapter.notifyDataSetChanged();
        }
        // Runs on every call, including the first one from initEvents, so the pull-to-refresh
        // spinner is always stopped.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void onLoad() {

        mSwipeRefreshLayout.setRefreshing(false);

    }

    @Override
    protected boolean isRightPushBack() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_exam_rank:
                Intent intent = new Intent(this, ExamRankActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Row 0 is the header when records exist and the single empty-view row when none do;
     * getItemCount always adds that one row.
     */
    class AppAdapter extends RecyclerView.Adapter {
        private final Context context;
        private static final int TYPE_HEADER = 0x00;            //头部
        private static final int TYPE_ITEM = 0x01;              //主体内容
        private static final int TYPE_EMPTY = 0x02;             //空数据
        private List<MockExamRecord> mockExamRecords;


        public AppAdapter(Context context, List<MockExamRecord> mockExamRecords) {
            this.context = context;
            this.mockExamRecords = mockExamRecords;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            View view;
            // viewType comes from getItemViewType, so any type that is neither item nor header
            // falls through to the empty layout.
            if (viewType == TYPE_ITEM) {
                view = LayoutInflater.from(context).inflate(R.layout.swipe_menu_item, parent, false);
                holder = new ExamListActivity.ItemHolder(view);
            } else if (viewType == TYPE_HEADER) {
                view = LayoutInflater.from(context).inflate(R.layout.item_simple_header, parent, false);
                holder = new ExamListActivity.HeaderHolder(view);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_simple_empty, parent, false);
                holder = new ExamListActivity.EmptyHolder(view);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Only record rows are bound; header and empty rows keep their inflated layout. The
            // number shown is the adapter position, so numbering starts at 1 under the header.
            if (holder instanceof ExamListActivity.ItemHolder) {


                ((ItemHolder) holder).tv_id.setText(holder.getAdapterPosition() + "");

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // Adapter position p maps to record p-1 because of the header; e.g. position 1
                // shows the first record. The exam date is passed to Date as milliseconds and
                // shown as year-month-day.
                String format = sdf.format(new Date(mockExamRecords.get(holder.getAdapterPosition() - 1).getExamDate()));
                ((ItemHolder) holder).tv_date.setText(format);
                // The consumed time is cast to int before TimeUtils.formatDuration turns it into
                // display text.
                int examConsumeTime = (int) (mockExamRecords.get(holder.getAdapterPosition() - 1).getExamConsumeTime());
                ((ItemHolder) holder).tv_time_used.setText(TimeUtils.formatDuration(examConsumeTime));
                ((ItemHolder) holder).tv_score.setText("" + ((int) mockExamRecords.get(holder.getAdapterPosition() - 1).getExamScore()));


                ((ItemHolder) holder).tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row already being removed has no position any more.
                        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // The record is read before it is removed, so index p-1 still holds the
                        // tapped record's id; removing from the list first would pick up the next
                        // record's id.
                        QuestionDbUtils.delMockExamRecordById(mockExamRecords.get(holder.getAdapterPosition() - 1).getId());
                        mockExamRecords.remove(holder.getAdapterPosition() - 1);
                        tv_practice_times.setText(mockExamRecords.size() + "");


                        // The best score is queried again because the deleted record may have been
                        // the best one.
                        maxScore = QuestionDbUtils.queryMaxMockExamRecord(AppTools.getUserId(ExamListActivity.this));
                        if (maxScore != null) {
                            tv_max_score.setText(((int) maxScore.getExamScore()) + "");
                        } else {
                            tv_max_score.setText("-");
                        }

                        // The holder still reports its old adapter position here because the
                        // adapter has not yet been notified, so the removed row is the one that
                        // was tapped.
                        notifyItemRemoved(holder.getAdapterPosition());
                        // With the last record gone, the header row turns into the empty view.
                        if (mockExamRecords.isEmpty()) {
                            notifyItemChanged(0);
                        }
                    }
                });

            }

        }


        @Override
        public int getItemViewType(int position) {
            // An empty list gives TYPE_EMPTY for every position; with getItemCount returning 1,
            // that is one empty row at position 0.
            if (mockExamRecords == null || mockExamRecords.size() == 0) {
                return TYPE_EMPTY;
            }
            if (position == 0) {
                return TYPE_HEADER;
            }
            return TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            return mockExamRecords.size() + 1;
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
        private TextView tv_delete;

        public ItemHolder(View itemView) {
            super(itemView);
            tv_id = (TextView) itemView.findViewById(R.id.tv_id);
            // The date text goes into the view with id tv_name in the item layout.
            tv_date = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time_used = (TextView) itemView.findViewById(R.id.tv_time_used);
            tv_score = (TextView) itemView.findViewById(R.id.tv_score);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
        }

    }
}
