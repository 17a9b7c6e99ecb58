/*
 * Shows a searchable, letter-indexed province list and, depending on which screen opened it,
 * either moves on to school selection or returns the chosen province. The "type" extra, kept in
 * FormerActivity, decides two things: which provinces updateView keeps and what a row tap does.
 * Provinces are requested in initViews, arrive through updateView into mTotalData, are sorted, and
 * are copied into mData, the list the adapter shows. Typing in the search box rebuilds mData from
 * mTotalData. The activity also registers with EventBus so that another screen can close it by
 * posting a tagged event.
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
import android.widget.TextView;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.impl.IDistrictImpl;
import com.rentevik.xaonline.bean.CityOrSchoolBean;
import com.rentevik.xaonline.bean.LocationListBean;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.ui.adapter.PinnedHeaderAdapter;
import com.rentevik.xaonline.view.FancyIndexer;
import com.rentevik.xaonline.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class RegisterCityActivity extends BaseActivity implements FancyIndexer.OnTouchLetterChangedListener, IViewInterface {

    /**
     * Issues the province request; the response comes back through updateView with PROVINCECODE as
     * its code.
     */
    private IDistrictImpl iDistrictImpl;

    private PinnedHeaderListView mListView;
    private RegisterCityAdapter adapter;

    private EditText eSearch;
    private ImageView ivDeleteText;
    private RegisterCityAdapter registerCityAdapter;
    Handler myhandler = new Handler();

    /**
     * Rows currently shown, a filtered subset of mTotalData in the same order; all adapter methods
     * and the row click handler index into it.
     */
    private List<CityOrSchoolBean> mData = new ArrayList<CityOrSchoolBean>();
    /**
     * All provinces kept from the last response, sorted once; filtering reads it and never changes
     * it.
     */
    private List<CityOrSchoolBean> mTotalData = new ArrayList<>();
    /**
     * Name of the opening screen from the "type" extra. A null or unrecognised value keeps every
     * province but makes row taps do nothing, because each check compares a literal against it.
     */
    private String FormerActivity;
    private final int PROVINCECODE = 0;

    @Override
    protected int getMenuID() {
        return R.menu.menu_null;
    }

    @Override
    protected void initViews() {
        FormerActivity = getIntent().getStringExtra("type");
        setContentView(R.layout.activity_register_city);
        // Registered so the @Subscriber methods at the end of the class can finish this screen.
        EventBus.getDefault().register(this);

        iDistrictImpl = new IDistrictImpl(this, this);
        iDistrictImpl.getProvince(PROVINCECODE);
        mListView = (PinnedHeaderListView) findViewById(R.id.mListView);
        eSearch = (EditText) findViewById(R.id.etSearch);
        ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
        adapter = new RegisterCityAdapter();
        FancyIndexer mFancyIndexer = (FancyIndexer) findViewById(R.id.bar);
        mFancyIndexer.setOnTouchLetterChangedListener(this);
        mListView.setOnScrollListener(adapter);
        View HeaderView = getLayoutInflater().inflate(R.layout.listview_item_header, mListView, false);
        mListView.setPinnedHeader(HeaderView);
        mListView.setAdapter(adapter);
        // Filters mData by the search text; an empty string is contained in every name, so
        // clearing the box restores the full list.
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
            public void onClick(View arg0) {
                // The resulting text change triggers afterTextChanged, which hides this button and
                // refilters.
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
                // Posted to the main-thread Handler so the filter runs after the watcher callback
                // returns.
                myhandler.post(eChanged);
            }
        });
    }

    /**
     * Appends each mTotalData entry whose display name contains data as a case-sensitive
     * substring, preserving the sorted order; names "XY" and "YZ" with the query "Y" both stay.
     */
    private void getmDataSub(List<CityOrSchoolBean> mDataSubs, String data) {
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

        for (int j = 0; j < mData.size(); j++) {
            CityOrSchoolBean cityOrSchoolBean = mData.get(j);
            // Only the first character of the pinyin is compared, so the touched letter selects
            // the first row of that section; with no match the list stays where it is.
            String firstLetter = cityOrSchoolBean.getFirstPinyin().charAt(0) + "";
            if (TextUtils.equals(firstLetter, letter)) {
                mListView.setSelection(j);
                break;
            }
        }
    }

    @Override
    public void getDataFail(int code, boolean isFromCache, Object obj) {

    }

    @Override
    public void updateView(int code, Object obj) {
        // Only the province response with a LocationListBean payload is handled; anything else is
        // dropped.
        if (code == PROVINCECODE) {
            if (obj instanceof LocationListBean) {
                // Cleared first so a repeated response replaces the lists instead of appending.
                mTotalData.clear();
                mData.clear();
                LocationListBean para = (LocationListBean) obj;

                List<LocationListBean.LocationBean> proDataList = para.getData();
                // these callers only list Shanghai
                if ("welcomeActivity".equals(FormerActivity) || "Login2Activity".equals(FormerActivity) || "UserInfoActivity".equals(FormerActivity) || "WebSchoolActivity".equals(FormerActivity)) {
                    for (LocationListBean.LocationBean proData : proDataList) {
                        // The name must equal this literal exactly; if no entry matches, both
                        // lists stay empty and the screen shows no rows.
                        if ("上海市".equals(proData.getDisName())) {
                            mTotalData.add(new CityOrSchoolBean(proData.getDisName(), proData.getDisId()));
                        }
                    }
                } else {
                    for (LocationListBean.LocationBean proData : proDataList) {
                        mTotalData.add(new CityOrSchoolBean(proData.getDisName(), proData.getDisId()));
                    }
                }
                // Sorted by CityOrSchoolBean's own ordering; needTitle expects rows with the same
                // first pinyin to be adjacent.
                Collections.sort(mTotalData);
                // The current search text is not reapplied here, so the whole list appears until
                // the text changes.
                mData.addAll(mTotalData);
                adapter.notifyDataSetChanged();

            }
        }

    }

    /**
     * Adapter over mData that also drives the pinned header: needTitle places inline section
     * titles, while getPinnedHeaderState and configurePinnedHeader decide what the floating header
     * shows for the first visible row.
     */
    public class RegisterCityAdapter extends BaseAdapter implements
            AbsListView.OnScrollListener, PinnedHeaderAdapter {
        private LayoutInflater layoutInflater;


        public RegisterCityAdapter() {
            this.layoutInflater = LayoutInflater.from(RegisterCityActivity.this);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            // Out-of-range positions give null, which isMove uses to detect the last row.
            if (i >= getCount()) {
                return null;
            }
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            final ViewHolder viewHolder;
            // A view is inflated only when no recycled one is offered; the ViewHolder tag keeps
            // its two TextViews.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.item_city, null);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.content);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_index);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textView.setText(mData.get(i).getChina());
            // Both branches set visibility because a recycled view may keep the earlier row's
            // title state.
            if (needTitle(i)) {

                viewHolder.title.setText(mData.get(i).getFirstPinyin());
                viewHolder.title.setVisibility(View.VISIBLE);
            } else {
                viewHolder.title.setVisibility(View.GONE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // These callers go on to school selection with the province id, name and the
                    // caller's type; this activity is not finished here, so it remains beneath and
                    // can be closed by the EventBus subscribers below.
                    if ("welcomeActivity".equals(FormerActivity) || "Login2Activity".equals(FormerActivity) || "UserInfoActivity".equals(FormerActivity) || "WebSchoolActivity".equals(FormerActivity)) {
                        startActivity(new Intent(RegisterCityActivity.this, RegisterSchoolActivity.class).putExtra("proId", mData.get(i).getProID()).putExtra("proName", mData.get(i).getChina()).putExtra("FormerActivity", FormerActivity));
                    } else if ("RegisterDetailActivity".equals(FormerActivity)) {
                        // The result uses the "proId2" key, the same key RegisterCity2Activity
                        // reads for its province id.
                        setResult(RESULT_OK, new Intent().putExtra("proId2", mData.get(i).getProID()).putExtra("proName", mData.get(i).getChina()));
                        finish();
                    }
                }
            });
            return convertView;
        }

        /**
         * Shows a title on the first row and wherever the first pinyin changes from the previous
         * row; for pinyin A, B, B the titles appear at positions 0 and 1. Null neighbours or null
         * pinyin suppress the title.
         */
        private boolean needTitle(int position) {
            if (position == 0) {
                return true;
            }
            if (position < 0) {
                return false;
            }
            CityOrSchoolBean currentEntity = (CityOrSchoolBean) getItem(position);
            CityOrSchoolBean preEntity = (CityOrSchoolBean) getItem(position - 1);

            if (currentEntity == null || preEntity == null) {
                return false;
            }
            String currentTitle = currentEntity.getFirstPinyin();
            String preTitle = preEntity.getFirstPinyin();
            if (preTitle == null || currentTitle == null) {
                return false;
            }
            if (currentTitle.equals(preTitle)) {
                return false;
            }
            return true;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The floating header is updated from the first visible position on every scroll.
            if (view instanceof PinnedHeaderListView) {
                ((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
            }
        }

        // 0 = gone, 1 = visible, 2 = pushed up
        @Override
        public int getPinnedHeaderState(int i) {
            if (getCount() == 0 || i < 0) {
                return PINNED_HEADER_GONE;
            }
            if (isMove(i)) {
                return PINNED_HEADER_PUSHED_UP;
            }
            return PINNED_HEADER_VISIBLE;
        }

        /**
         * True when the following row starts a new section, so the header is pushed up; the last
         * row has no next item and keeps the header visible.
         */
        private boolean isMove(int position) {
            CityOrSchoolBean currentEntity = (CityOrSchoolBean) getItem(position);
            CityOrSchoolBean nextEntity = (CityOrSchoolBean) getItem(position + 1);

            if (currentEntity == null || nextEntity == null) {
                return false;
            }
            String currentTitle = currentEntity.getFirstPinyin();
            String nextTitle = nextEntity.getFirstPinyin();
            if (currentTitle == null || nextTitle == null) {
                return false;
            }
            if (!currentTitle.equals(nextTitle)) {
                return true;
            }
            return false;
        }

        @Override
        public void configurePinnedHeader(View header, int position, int alpaha) {
            // Sets the header to the row's pinyin; an empty value leaves the previous header text.
            CityOrSchoolBean itemEntity = (CityOrSchoolBean) getItem(position);
            String headerValue = itemEntity.getFirstPinyin();
            Log.e(TAG, "header = " + headerValue);
            if (!TextUtils.isEmpty(headerValue)) {
                TextView headerText = (TextView) header.findViewById(R.id.header);
                headerText.setText(headerValue);
            }
        }
    }

    public final class ViewHolder {
        private TextView textView;
        private TextView title;
    }

    /**
     * Lets another screen dismiss this one by posting a String event under this tag; the payload
     * is ignored.
     */
    @Subscriber(tag = "reigsterActivityFinish")
    void reigsterActivityFinish(String str) {
        finish();
    }

    /**
     * A second tag with the same effect; it finishes the activity whatever String is sent.
     */
    @Subscriber(tag = "registerCityfinish")
    void registerCityfinish(String str) {
        finish();

    }
}
