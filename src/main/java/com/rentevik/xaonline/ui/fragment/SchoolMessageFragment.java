/*
 * Lists school notices in a pull-to-refresh RecyclerView. initRootView applies the current skin to
 * the inflated layout and creates the message request helper. initViews builds the adapter over an
 * initially empty notice list. initEvents turns on the refresh spinner and issues the first
 * request through onRefresh, the same path a swipe takes. updateView refills that list in place,
 * getDataFail shows the returned message, and both turn the spinner off.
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

public class SchoolMessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,IViewInterface{
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private MessageListAdapter mMessageListAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Holds the list the adapter displays; it is created empty in initViews and refilled in place
     * afterwards.
     */
    private CouncilNoticeBean noticeBeen;
    private IMessageImpl impl;
    @Override
    protected View initRootView() {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.message_fragment, null);
        SkinManager.getInstance().injectSkin(rootView);
        impl = new IMessageImpl(getActivity(), this);
        return rootView;
    }

    @Override
    protected void initViews() {
        mRecyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerView_message);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        noticeBeen = new CouncilNoticeBean();
        // The bean gets an empty list before the adapter is built, so the adapter starts with no
        // rows.
        noticeBeen.setNotices(new ArrayList<>());
        mMessageListAdapter = new MessageListAdapter(getActivity(),noticeBeen.getData());
        mRecyclerView.setAdapter(mMessageListAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.recycler_color1, R.color.recycler_color2, R.color.recycler_color3, R.color.recycler_color4);
    }

    @Override
    protected void initEvents() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last visible adapter position, updated on every scroll callback.
            private int lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // True only when scrolling has stopped with the final row visible, for example 10
                // rows with last visible position 9.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mMessageListAdapter.getItemCount()) {

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取最后一个可见view的位置
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Posted so the spinner is switched on after the layout is attached; calling setRefreshing
        // directly at this point may not show it.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        // The first load goes through the same method a swipe triggers.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        impl.getSchoolNotice(2);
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
        // data is cast to BaseData, so a failure callback must carry one; its message is shown as
        // a short toast.
        ToastUtils.show(((BaseData) data).getMsg(), Toast.LENGTH_SHORT);
    }

    @Override
    public void updateView(int code, Object data) {
        // Clears and refills the same list the adapter was built with, rather than swapping in the
        // new bean, so notifyDataSetChanged redraws the new notices.
        noticeBeen.getData().clear();
        noticeBeen.getData().addAll(((CouncilNoticeBean)data).getData());
        mMessageListAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
