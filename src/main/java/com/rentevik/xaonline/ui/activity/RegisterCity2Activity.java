/*
 * Shows a searchable, letter-indexed list of the cities for one province and returns the tapped
 * city's name to the caller. initViews reads the province id from the intent, asks IDistrictImpl
 * for the cities, and wires the search box, clear button, side index bar and pinned-header list
 * together. The data arrives later through updateView, which fills mTotalData, the full sorted
 * list, and copies it into mData, the list the adapter shows. Typing in the search box rebuilds
 * mData from mTotalData. The adapter's header logic, the index bar and the click handler all read
 * mData, so they follow the current filter.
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

public class RegisterCity2Activity extends BaseActivity implements
        FancyIndexer.OnTouchLetterChangedListener, IViewInterface {

    /**
     * Issues the city request; the activity is passed as both arguments, so results come back
     * through this class's updateView and getDataFail.
     */
    private IDistrictImpl iDistrictImpl;

    private PinnedHeaderListView mListView;
    private RegisterCity2Adapter adapter;

    private EditText eSearch;
    private ImageView ivDeleteText;
    private RegisterCityActivity.RegisterCityAdapter registerCityAdapter;
    Handler myhandler = new Handler();

    /**
     * Rows currently shown: a filtered subset of mTotalData in the same order. Every adapter
     * method indexes into this list, so it should change only on the main thread and be followed
     * by notifyDataSetChanged.
     */
    private List<CityOrSchoolBean> mData = new ArrayList<CityOrSchoolBean>();
    /**
     * Every city from the last response, sorted once in updateView; searching filters from here
     * and never modifies it.
     */
    private List<CityOrSchoolBean> mTotalData = new ArrayList<>();
    /**
     * Request code passed to getCity and checked in updateView to recognise the city response.
     */
    private final int CITYCODE = 0;
    private int proId;

    @Override
    protected void initViews() {
        // Province id chosen on the previous screen; if the intent has no "proId2" extra the
        // request is made for 9.
        proId = getIntent().getIntExtra("proId2",9);
        setContentView(R.layout.activity_register_city2);
        iDistrictImpl = new IDistrictImpl(this, this);
        iDistrictImpl.getCity(CITYCODE,proId);
        mListView = (PinnedHeaderListView) findViewById(R.id.mListView);
        eSearch = (EditText) findViewById(R.id.etSearch);
        ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
        adapter = new RegisterCity2Adapter();

        FancyIndexer mFancyIndexer = (FancyIndexer) findViewById(R.id.bar);
        mFancyIndexer.setOnTouchLetterChangedListener(this);
        // The adapter doubles as the scroll listener, so each scroll tells PinnedHeaderListView
        // which row is first visible.
        mListView.setOnScrollListener(adapter);
        View HeaderView = getLayoutInflater().inflate(R.layout.listview_item_header, mListView, false);
        mListView.setPinnedHeader(HeaderView);
        mListView.setAdapter(adapter);
        // Rebuilds mData from mTotalData for the current search text. An empty query matches every
        // entry, since String.contains("") is true, so clearing the box restores the full list.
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
                // Setting empty text fires afterTextChanged, which hides this button and re-runs
                // the filter.
                eSearch.setText("");
            }
        });
        eSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while there is text to clear.
                if (s.length() == 0) {
                    ivDeleteText.setVisibility(View.GONE);

                } else {
                    ivDeleteText.setVisibility(View.VISIBLE);
                }

                // The filter runs as a message posted to the main-thread Handler, after this
                // watcher callback has returned.
                myhandler.post(eChanged);
            }
        });
    }

    /**
     * Appends to mDataSubs each mTotalData entry whose display name contains data, keeping
     * mTotalData's order; the test is a case-sensitive substring match, so with names "AB", "BC",
     * "CD" the query "B" yields "AB" and "BC".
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
    public void getDataFail(int code, boolean isFromCache, Object obj) {

    }

    @Override
    public void updateView(int code, Object obj) {
        // Responses with other request codes, or payloads of other types, are ignored.
        if (code == CITYCODE) {
            if (obj instanceof LocationListBean) {
                // Both lists are cleared first so a repeated response replaces the rows instead of
                // appending to them.
                mTotalData.clear();
                mData.clear();
                LocationListBean para = (LocationListBean) obj;
                List<LocationListBean.LocationBean> proDataList = para.getData();

                for (LocationListBean.LocationBean proData : proDataList) {
                    mTotalData.add(new CityOrSchoolBean(proData.getDisName(), proData.getDisId()));
                }
                // Sorted by CityOrSchoolBean's own ordering; needTitle assumes rows sharing a
                // getFirstPinyin value end up next to each other.
                Collections.sort(mTotalData);
                // Search text already typed is not reapplied here, so the full list is shown until
                // the text changes again.
                mData.addAll(mTotalData);
                adapter.notifyDataSetChanged();

            }
        }

    }

    @Override
    public void onTouchLetterChanged(String letter) {

        // Jumps to the first shown row whose pinyin starts with the touched letter; if no row
        // matches, the list does not move.
        for (int j = 0; j < mData.size(); j++) {
            CityOrSchoolBean cityOrSchoolBean = mData.get(j);
            String firstLetter = cityOrSchoolBean.getFirstPinyin().charAt(0) + "";
            if (TextUtils.equals(firstLetter, letter)) {

                mListView.setSelection(j);
                break;
            }
        }
    }

    /**
     * Adapter over mData that also drives the pinned header: needTitle decides which rows show an
     * inline section title, while getPinnedHeaderState and configurePinnedHeader tell
     * PinnedHeaderListView what the floating header shows.
     */
    class RegisterCity2Adapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderAdapter {
        private LayoutInflater layoutInflater;


        public RegisterCity2Adapter() {
            this.layoutInflater = LayoutInflater.from(RegisterCity2Activity.this);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns null past the end instead of throwing; isMove relies on this for the last
            // row, which has no next row.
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
            // Rows are recycled: a view is inflated only when none is offered, and the ViewHolder
            // tag saves repeated findViewById calls.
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
            // Visibility is set on both branches because a recycled view may still carry the
            // previous row's title state.
            if (needTitle(i)) {
                viewHolder.title.setText(mData.get(i).getFirstPinyin());
                viewHolder.title.setVisibility(View.VISIBLE);
            } else {
                viewHolder.title.setVisibility(View.GONE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns the tapped city's display name under "city2Name" and closes the
                    // screen.
                    setResult(RESULT_OK, new Intent().putExtra("city2Name", mData.get(i).getChina()));
                    finish();
                }
            });
            return convertView;
        }

        /**
         * A row starts a new section when it is first or when its first pinyin differs from the
         * previous row's; for pinyin values A, A, B the titles show at positions 0 and 2 only.
         * Null entries or null pinyin give no title.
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
         * True when the next row begins a different section, so the floating header is pushed up
         * as that next title reaches it; for the last row getItem returns null and the header
         * stays visible.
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
            // Shows the given row's pinyin; an empty value leaves the header's previous text in
            // place.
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
}
