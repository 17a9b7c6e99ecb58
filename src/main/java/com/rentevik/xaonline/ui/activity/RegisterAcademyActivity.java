/*
 * Lets the user pick a college (院系) of the school whose id arrives in the intent, then either
 * hands the choice back or moves on to registration confirmation. initViews requests the college
 * list through ISchoolImpl and registers for EventBus. updateView later fills mTotalData, sorts
 * it, and copies it into mData, which is the list the adapter shows. Typing in the search box
 * rebuilds mData from mTotalData by substring match. The side letter indexer scrolls to the first
 * row whose pinyin starts with the touched letter. The adapter draws a letter header above the
 * first row of each pinyin group and drives a pinned header.
 */
package com.rentevik.xaonline.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.impl.ISchoolImpl;
import com.rentevik.xaonline.bean.CityOrSchoolBean;
import com.rentevik.xaonline.bean.CollegeListBean;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.ui.adapter.PinnedHeaderAdapter;
import com.rentevik.xaonline.view.FancyIndexer;
import com.rentevik.xaonline.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class RegisterAcademyActivity extends BaseActivity implements FancyIndexer.OnTouchLetterChangedListener, IViewInterface {
    private final String TAG = "RegisterAcademyActivity";
    private RegisterAcademyAdapter adapter;
    private ListView mListView;
    private Handler myhandler = new Handler();
    private EditText eSearch;
    private ImageView ivDeleteText;
    private TextView title;
    /**
     * The list the adapter shows; it holds either all of mTotalData or only the rows kept by the
     * search filter.
     */
    private List<CityOrSchoolBean> mData = new ArrayList<>();
    /**
     * Every college from the last successful list response, sorted; the search filter reads from
     * it and never changes it.
     */
    private List<CityOrSchoolBean> mTotalData = new ArrayList<>();
    private String FormerActivity;
    private int proId;
    private String proName;
    private int schoolId;
    private String schoolName;
    private ISchoolImpl iSchoolImpl;
    private final int COLLEGECODE = 0;

    @Override
    protected void initViews() {
        FormerActivity = getIntent().getStringExtra("FormerActivity");
        proId = getIntent().getIntExtra("proId", 0);
        schoolId = getIntent().getIntExtra("schoolId", 0);
        proName = getIntent().getStringExtra("proName");
        schoolName = getIntent().getStringExtra("schoolName");
        setContentView(R.layout.activity_register_academy);
        iSchoolImpl = new ISchoolImpl(this, this);
        // The request is sent before the views are looked up, but its reply comes back through
        // updateView, which uses the adapter and so needs initViews to have finished.
        iSchoolImpl.getCollegeList2(COLLEGECODE, schoolId);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("选择院系");
        mListView = (ListView) findViewById(R.id.mListView);
        eSearch = (EditText) findViewById(R.id.etSearch);
        ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
        adapter = new RegisterAcademyAdapter();
        FancyIndexer mFancyIndexer = (FancyIndexer) findViewById(R.id.bar);
        mFancyIndexer.setOnTouchLetterChangedListener(this);
        mListView.setAdapter(adapter);

        // Rebuilds the visible list from the current search text; an empty text matches every row,
        // because every string contains "", so clearing the box restores the full list.
        final Runnable eChanged = new Runnable() {
            @Override
            public void run() {
                String data = eSearch.getText().toString();
                mData.clear();
                getmDataSub(mData, data);
                adapter.notifyDataSetChanged();

            }
        };
        ivDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eSearch.setText("");
            }
        });
        eSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    ivDeleteText.setVisibility(View.GONE);
                } else {
                    ivDeleteText.setVisibility(View.VISIBLE);
                }
                // The refilter is posted to the activity's handler rather than run inline, so it
                // runs as a later message after this text change has been handled.
                myhandler.post(eChanged);
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {

    }

    /**
     * Appends to mDataSubs, in sorted order, each entry of mTotalData whose Chinese name contains
     * data; callers clear the target first so results never pile up.
     */
    private void getmDataSub(List<CityOrSchoolBean> mDataSubs, String data) {
        int length = mTotalData.size();
        for (int i = 0; i < length; i++) {
            if (mTotalData.get(i).getChina().contains(data)) {
                mDataSubs.add(mTotalData.get(i));
            }
        }
    }

    /**
     * Scans the currently shown rows and selects the first one whose pinyin starts with the
     * touched letter, e.g. "B" jumps to the first B row; with no match the list does not move.
     */
    @Override
    public void onTouchLetterChanged(String letter) {
        for (int i = 0; i < mData.size(); i++) {
            CityOrSchoolBean cityOrSchoolBean = mData.get(i);
            String c = cityOrSchoolBean.getFirstPinyin().charAt(0) + "";
            if (TextUtils.equals(c, letter)) {
                mListView.setSelection(i);
                break;
            }
        }
    }

    /**
     * Reads mData from the enclosing activity, so callers must call notifyDataSetChanged after
     * every change to mData.
     */
    class RegisterAcademyAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderAdapter {

        private LayoutInflater layoutInflater;

        public RegisterAcademyAdapter() {
            layoutInflater = LayoutInflater.from(RegisterAcademyActivity.this);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses convertView through a ViewHolder kept in its tag, and sets the header text and
         * visibility on every call so a recycled row never keeps a header from another position.
         */
        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.item_school_academy, null);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.content);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_index);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textView.setText(mData.get(i).getChina());
            if (needTitle(i)) {
                viewHolder.title.setText(mData.get(i).getFirstPinyin());
                viewHolder.title.setVisibility(View.VISIBLE);
            } else {
                viewHolder.title.setVisibility(View.GONE);
            }
            // A fresh listener is bound on each call so it captures the current position i, even
            // when the row view is recycled.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When opened from UserInfoActivity, the chosen bean goes back over EventBus
                    // under "userInfoGetAcd", a "registerCityfinish" event is posted, and this
                    // screen closes; otherwise registration continues with the ids and names
                    // gathered so far plus this college.
                    if ("UserInfoActivity".equals(FormerActivity)) {
                        EventBus.getDefault().post(mData.get(i), "userInfoGetAcd");
                        EventBus.getDefault().post("", "registerCityfinish");
                        finish();
                    } else {
                        startActivity(new Intent(RegisterAcademyActivity.this, RegisterConfirmActivity.class)
                                .putExtra("proId", proId)
                                .putExtra("schoolId", schoolId)
                                .putExtra("collegeId", mData.get(i).getProID())
                                .putExtra("proName", proName)
                                .putExtra("schoolName", schoolName)
                                .putExtra("collegeName", mData.get(i).getChina()));

                    }

                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView textView;
            private TextView title;
        }

        /**
         * True when a row starts a new pinyin group: row 0 always does, and later rows do when
         * their first pinyin differs from the previous row's. For pinyins A, A, B the headers show
         * at rows 0 and 2; a null entry or pinyin gives no header.
         */
        private boolean needTitle(int i) {
            if (i == 0) {
                return true;
            }
            if (i < 0) {
                return false;
            }
            CityOrSchoolBean entity = (CityOrSchoolBean) getItem(i);
            CityOrSchoolBean preEntity = (CityOrSchoolBean) getItem(i - 1);
            if (entity == null || preEntity == null) {
                return false;
            }
            String title = entity.getFirstPinyin();
            String preTitle = preEntity.getFirstPinyin();
            if (preTitle == null || title == null) {
                return false;
            }
            if (title.equals(preTitle)) {
                return false;
            }

            return true;
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }

        /**
         * Passes the first visible position to the list so it can place its pinned header; this
         * does nothing unless the view is a PinnedHeaderListView.
         */
        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (absListView instanceof PinnedHeaderListView) {
                ((PinnedHeaderListView) absListView).controlPinnedHeader(firstVisibleItem);
            }
        }

        /**
         * An empty list or a negative position hides the header; otherwise it is pushed up when
         * the row is the last of its group, and simply shown when it is not.
         */
        @Override
        public int getPinnedHeaderState(int position) {
            if (getCount() == 0 || position < 0) {
                return PINNED_HEADER_GONE;
            }
            if (isMove(position)) {
                return PINNED_HEADER_PUSHED_UP;
            } else {
                return PINNED_HEADER_VISIBLE;
            }
        }

        /**
         * True when the next row has a different pinyin, e.g. with A, A, B position 1 returns
         * true; the last row has no next row, so it returns false.
         */
        private boolean isMove(int i) {
            CityOrSchoolBean entity = (CityOrSchoolBean) getItem(i);
            CityOrSchoolBean nextEntity = i + 1 < getCount() ? (CityOrSchoolBean) getItem(i + 1) : null;
            if (entity == null || nextEntity == null) {
                return false;
            }
            String title = entity.getFirstPinyin();
            String nextTitle = nextEntity.getFirstPinyin();
            if (title == null || nextTitle == null) {
                return false;
            }
            if (!title.equals(nextTitle)) {
                return true;
            }
            return false;
        }

        /**
         * Labels the pinned header with the pinyin of the row at the given position; an empty
         * pinyin leaves the previous label in place.
         */
        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {
            CityOrSchoolBean itemEntity = (CityOrSchoolBean) getItem(position);
            String headerValue = itemEntity.getFirstPinyin();

            Log.e("RegisterAcademyActivity", "header = " + headerValue);
            if (!TextUtils.isEmpty(headerValue)) {
                TextView headerTextView = (TextView) header.findViewById(R.id.header);
                headerTextView.setText(headerValue);
            }
        }
    }

    @Override
    public void getDataFail(int code, boolean haveCache, Object o) {

    }

    /**
     * Handles only the college-list reply: both lists are cleared first, so a repeated reply
     * replaces the data instead of adding to it.
     */
    @Override
    public void updateView(int code, Object o) {
        if ((code == COLLEGECODE) && (o instanceof CollegeListBean)) {
            mTotalData.clear();
            mData.clear();
            CollegeListBean test = (CollegeListBean) o;
            List<CollegeListBean.CollegeBean> collegeBeanList = test.getData();
            for (CollegeListBean.CollegeBean collegeBean : collegeBeanList) {
                // Each college is wrapped as a CityOrSchoolBean of name and id, so the same
                // adapter, search and indexer code can work with it.
                mTotalData.add(new CityOrSchoolBean(collegeBean.getCollegeName(), collegeBean.getCollegeId()));
            }
            // Sorting uses the bean's natural order; the header and indexer logic expect rows with
            // the same pinyin to sit next to each other.
            Collections.sort(mTotalData);
            mData.addAll(mTotalData);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * RegisterAccountActivity posts this tag after a successful registration, so this screen also
     * closes and is not left on the back stack.
     */
    @Subscriber(tag = "reigsterActivityFinish")
    void reigsterActivityFinish(String path) {
        finish();
    }
}
