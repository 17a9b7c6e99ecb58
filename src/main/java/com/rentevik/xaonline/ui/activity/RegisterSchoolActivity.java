/*
 * Shows the schools of one province for selection, sorted and grouped by first pinyin letter, with
 * a search box and a letter index bar. initViews requests the list for proId, and updateView turns
 * each returned school into a CityOrSchoolBean in mTotalData, sorts it and copies it into mData.
 * mTotalData keeps the full set while mData is what the adapter shows, and searching rebuilds
 * mData from mTotalData. Tapping a row either hands the school back to the caller over EventBus,
 * when FormerActivity is "WebSchoolActivity", or moves on to RegisterAcademyActivity. The inner
 * adapter also decides the pinned section header state for PinnedHeaderListView.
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
import com.rentevik.xaonline.bean.SchoolListBean;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.ui.adapter.PinnedHeaderAdapter;
import com.rentevik.xaonline.view.FancyIndexer;
import com.rentevik.xaonline.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 学校选择
 *
 */
public class RegisterSchoolActivity extends BaseActivity implements FancyIndexer.OnTouchLetterChangedListener, IViewInterface {

    private ListView mListView;
    private RegisterSchoolAdapter adapter;
    //缓存分类 适配数据
    private List<CityOrSchoolBean> mData = new ArrayList<>();
    /**
     * mTotalData is filled only by updateView and is never filtered; mData is the filtered view
     * that the adapter, the index bar and the click handlers all index into.
     */
    private List<CityOrSchoolBean> mTotalData = new ArrayList<CityOrSchoolBean>();
    /**
     * Created on the main thread, so posted filter runs happen there, after the current
     * text-change callback has returned.
     */
    private Handler myhandler = new Handler();
    private EditText eSearch;
    private ImageView ivDeleteText;
    private ISchoolImpl iSchoolImpl;
    private final int SCHOOLCODE = 0;
    //省级行政区id
    private int proId;
    //省名称
    private String proName;
    //请求人
    private String FormerActivity;


    @Override
    protected void initViews() {
        // Decides what a row tap does; see the branches in getView.
        FormerActivity = getIntent().getStringExtra("FormerActivity");
        // The province id falls back to a fixed default when the extra is missing; the same value
        // is passed on to the academy screen.
        proId = getIntent().getIntExtra("proId", 1);
        proName = getIntent().getStringExtra("proName");
        setContentView(R.layout.activity_register_school);
        mListView = (ListView) findViewById(R.id.mListView);
        eSearch = (EditText) findViewById(R.id.etSearch);
        ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
        adapter = new RegisterSchoolAdapter();

        iSchoolImpl = new ISchoolImpl(this, this);
        // The response arrives through updateView with SCHOOLCODE, and updateView is the only
        // place the list gets filled.
        iSchoolImpl.getSchoolList2(SCHOOLCODE,proId);
        FancyIndexer mFancyIndexer = (FancyIndexer) findViewById(R.id.bar);
        mFancyIndexer.setOnTouchLetterChangedListener(this);
        EventBus.getDefault().register(this);
        mListView.setAdapter(adapter);

        // Rebuilds mData from the full list on each edit. An empty query matches every school,
        // since any string contains "", so clearing the box restores the full list.
        Runnable eChanged = new Runnable() {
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
            public void onClick(View arg0) {
                // Setting empty text fires afterTextChanged, which hides this icon and restores
                // the full list.
                eSearch.setText("");
            }
        });
        eSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() == 0) {
                    ivDeleteText.setVisibility(View.GONE);
                } else {
                    ivDeleteText.setVisibility(View.VISIBLE);
                }

                // Posting defers the filtering until after the watcher returns, rather than
                // running it inside the edit callback.
                myhandler.post(eChanged);
            }


        });

    }

    /* 显示所搜到的结果
      * @param data 输入的字符
      */
    private void getmDataSub(List<CityOrSchoolBean> mDataSubs, String data) {
        // Keeps the sorted order of mTotalData, so pinyin groups stay contiguous for the headers.
        // The match is a substring test on the displayed name; for example, a query held in only
        // two names leaves exactly those two rows.
        int length = mTotalData.size();
        for (int i = 0; i < length; i++) {
            if (mTotalData.get(i).getChina().contains(data)) {
                mDataSubs.add(mTotalData.get(i));
            }
        }
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {

    }


    @Override
    public void onTouchLetterChanged(String letter) {

        // Jumps to the first row whose pinyin starts with the touched letter; with no match the
        // list does not move. charAt(0) assumes the pinyin is never empty.
        for (int i = 0; i < mData.size(); i++) {
            CityOrSchoolBean cityOrSchoolBean = mData.get(i);
            String s = "" + cityOrSchoolBean.getFirstPinyin().charAt(0);
            if (TextUtils.equals(s, letter)) {
                mListView.setSelection(i);
                break;
            }
        }

    }


    /**
     * 适配器
     */
    public class RegisterSchoolAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderAdapter {
        //LayoutInflater用于实例化xml中定义的布局
        private LayoutInflater layoutInflater = LayoutInflater.from(RegisterSchoolActivity.this);

        @Override
        public int getCount() {
            // Counts mData, so the list shows only the current search result.
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /* 展示分类的适配器
         * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            ViewHolder viewHolder;
            // Rows are recycled: the holder is created once per inflated view and fetched from its
            // tag afterwards.
            if (null == convertView) {
                viewHolder = new ViewHolder();
                //实例化布局
                convertView = layoutInflater.inflate(R.layout.item_school_academy, null);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.content);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_index);
                //保存ViewHolder
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.textView.setText(mData.get(position).getChina());

            // The header shows only on the first row of each pinyin group; for example, pinyins A,
            // A, B show headers on rows 0 and 2.
            if (needTitle(position)) {
                viewHolder.title.setText(mData.get(position).getFirstPinyin());
                viewHolder.title.setVisibility(View.VISIBLE);
            } else {
                viewHolder.title.setVisibility(View.GONE);
            }


            // The listener is replaced on every bind so that it captures this row's current
            // position; mData is read again at click time.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In the web flow, the chosen school and a "registerCityfinish" post go out,
                    // and that post also reaches this activity's own subscriber below and any
                    // other open screen listening for it.
                    if ("WebSchoolActivity".equals(FormerActivity)){
                        EventBus.getDefault().post(mData.get(position), "refesh_school");
                        EventBus.getDefault().post("", "registerCityfinish");
                        finish();
                    }else {
                        //发送 eventbus给userInfo   类似于handler
                        if ("UserInfoActivity".equals(FormerActivity)){
                            // For the user-info flow, the school is posted to that screen and the
                            // academy step still follows.
                            EventBus.getDefault().post(mData.get(position), "userInfogetSchool");
                        }
                        // The bean's getProID value is forwarded as "schoolId", with the province
                        // and caller passed along for the next screen.
                        startActivity(new Intent(RegisterSchoolActivity.this,RegisterAcademyActivity.class).putExtra("proId",proId)
                                .putExtra("proName",proName).putExtra("schoolId",mData.get(position).getProID())
                                .putExtra("schoolName",mData.get(position)
                                        .getChina()).putExtra("FormerActivity",FormerActivity));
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
         * 判断显示
         */
        private boolean needTitle(int position) {
            // Row 0 always starts a group; a negative position never shows a header.
            if (position == 0) {
                return true;
            }
            if (position < 0) {
                return false;
            }

            CityOrSchoolBean currentEntity = (CityOrSchoolBean) getItem(position);
            CityOrSchoolBean previousEntity = (CityOrSchoolBean) getItem(position - 1);
            // With null beans or null pinyin, no header is shown rather than risking a null
            // comparison.
            if (null == currentEntity || null == previousEntity) {
                return false;
            }
            String currentTitle = currentEntity.getFirstPinyin();
            String previousTitle = previousEntity.getFirstPinyin();
            if (null == previousTitle || null == currentTitle) {
                return false;
            }
            if (currentTitle.equals(previousTitle)) {
                return false;
            }
            return true;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // Only a PinnedHeaderListView is told which row is first, so it can update its
            // floating header.
            if (view instanceof PinnedHeaderListView) {
                ((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
            }
        }

        @Override
        public int getPinnedHeaderState(int position) {
            // 列表为空或位置无效时隐藏头部
            if (getCount() == 0 || position < 0) {
                // PINNED_HEADER_PUSHED_UP is returned when the next row starts a new group, so the
                // outgoing header can be pushed off; otherwise the header stays fixed.
                return PINNED_HEADER_GONE;
            }
            if (isMove(position)) {
                return PINNED_HEADER_PUSHED_UP;
            } else {
                return PINNED_HEADER_VISIBLE;
            }
        }

        /**
         * True only when the next row's pinyin differs from this row's. The last row, null beans or
         * pinyin give false.
         */
        private boolean isMove(int position) {
            CityOrSchoolBean currentEntity = (CityOrSchoolBean) getItem(position);
            // The bounds check keeps getItem from reading past the end, so the last row counts as
            // "no next row".
            CityOrSchoolBean nextEntity = position + 1 < getCount() ? (CityOrSchoolBean) getItem(position + 1) : null;

            if (null == currentEntity || null == nextEntity) {
                return false;
            }
            String currentTitle = currentEntity.getFirstPinyin();

            String nextTitle = nextEntity.getFirstPinyin();

            if (null == currentTitle || null == nextTitle) {

                return false;
            }

            if (!currentTitle.equals(nextTitle)) {
                return true;
            } else {

                return false;
            }

        }

        @Override
        public void configurePinnedHeader(View header, int position, int alpaha) {
            // The header shows the pinyin of the row at that position; an empty value leaves the
            // header's earlier text in place.
            CityOrSchoolBean itemEntity = (CityOrSchoolBean) getItem(position);
            String headerValue = itemEntity.getFirstPinyin();

            Log.e(TAG, "header = " + headerValue);
            if (!TextUtils.isEmpty(headerValue)) {
                TextView headerTextView = (TextView) header
                        .findViewById(R.id.header);
                headerTextView.setText(headerValue);

            }

        }

    }


    @Override
    public void getDataFail(int code, boolean isCache, Object obj) {

    }

    @Override
    public void updateView(int code, Object obj) {
        if (code == SCHOOLCODE) {
            if (obj instanceof SchoolListBean) {
                // Both lists are cleared first, so a repeated response replaces the data rather
                // than appending to it. The full sorted list goes into mData regardless of any
                // text already in the search box.
                mTotalData.clear();
                mData.clear();
                List<SchoolListBean.SchoolBean> schoolBeenList = ((SchoolListBean) obj).getData();
                for (SchoolListBean.SchoolBean schoolBean:schoolBeenList){
                    mTotalData.add(new CityOrSchoolBean(schoolBean.getSchoolName(),schoolBean.getSchoolId(),schoolBean.getSchoolPoster()));
                }

                // The sort order is CityOrSchoolBean's own comparison, which the grouping and the
                // index bar rely on.
                Collections.sort(mTotalData);
                mData.addAll(mTotalData);
                adapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Either tag closes this picker; payloads are ignored.
     */
    @Subscriber(tag = "reigsterActivityFinish")
    void reigsterActivityFinish(String msg) {
        finish();
    }
    @Subscriber(tag = "registerCityfinish")
    void registerCityfinish(String msg) {
        finish();
    }


}
