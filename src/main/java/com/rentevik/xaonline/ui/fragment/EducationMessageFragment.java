/*
 * Shows education notices in a pull-to-refresh list, starting with an empty list and loading the
 * first page as soon as the view is set up. IMessageImpl performs the request and reports back
 * through IViewInterface: updateView replaces the list contents and getDataFail shows the error
 * message. Both callbacks stop the refresh spinner. The adapter and noticeBeen share one list that
 * is only refilled in place, so the adapter's reference stays valid.
 */
package com.rentevik.xaonline.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.impl.IMessageImpl;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.CouncilNoticeBean;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.ui.adapter.MessageListAdapter;
import com.rentevik.xaonline.utils.ToastUtils;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;

/**
 * 教育消息
 */
public class EducationMessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IViewInterface {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private MessageListAdapter mMessageListAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Holds the list object handed to the adapter; later updates change that list rather than
     * replacing it.
     */
    private CouncilNoticeBean noticeBeen;
    /**
     * Request helper created with this fragment as its result callback, so its replies arrive at
     * updateView or getDataFail.
     */
    private IMessageImpl impl;


    @Override
    protected View initRootView() {
       rootView =  LayoutInflater.from(getActivity()).inflate(R.layout.message_fragment,null);
        SkinManager.getInstance().injectSkin(rootView);
        // Created here, not in initViews, so it already exists when initEvents calls onRefresh.
        impl=new IMessageImpl(getActivity(),this);
        return rootView;
    }

    @Override
    protected void initViews() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_message);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        noticeBeen=new CouncilNoticeBean();
        noticeBeen.setNotices(new ArrayList<CouncilNoticeBean.notice>());
        // The adapter receives the list from getData, which updateView later clears and refills.
        mMessageListAdapter = new MessageListAdapter(getActivity(),noticeBeen.getData());
        mRecyclerView.setAdapter(mMessageListAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.recycler_color1, R.color.recycler_color2,
                R.color.recycler_color3, R.color.recycler_color4);
    }

    @Override
    protected void initEvents() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Updated on each scroll callback and compared against the adapter's item count when
            // scrolling stops.
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mMessageListAdapter.getItemCount()) {
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The spinner is turned on through a queued post rather than directly.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

        // Called directly because setRefreshing does not notify the refresh listener, so the first
        // page would not load otherwise.
        onRefresh();
    }


    @Override
    public void onRefresh() {
        // Every refresh requests page 1, and updateView replaces the whole list with the result.
        impl.getCouncilNotices(1);//请求第一页
    }


    private void onLoad() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getDataFail(int code, boolean haveCache, Object data) {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // Expects data to be a BaseData carrying the message shown in the toast.
        ToastUtils.show(((BaseData) data).getMsg(), Toast.LENGTH_SHORT);
    }

    @Override
    public void updateView(int code, Object data) {
        // Clearing and refilling the existing list, then notifying, keeps the adapter's reference
        // valid; an empty result makes the adapter show its placeholder row.
        noticeBeen.getData().clear();
        noticeBeen.getData().addAll(((CouncilNoticeBean) data).getData());
        mMessageListAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
