/*
 * Hosts a carousel in a FrameLayout: a notice page first, then an exam page once exam data
 * arrives. Construction passes this view to IExamImpl as its IViewInterface, requests exam info
 * and inflates the layout that holds the pager and a circle indicator. loadData must then run
 * before updateView delivers data, since it creates the list and adapter that updateView fills. A
 * Handler steps the pager every mCycleDelayed milliseconds. The cycle starts on attach and on
 * finger-up while auto-cycling is on, and stops on detach and on other touches. A page fixed
 * through setSelectedItemFixed turns auto-cycling off, and the page listener stops or resumes the
 * cycle as that page is reached or dragged away from.
 */
package com.rentevik.xaonline.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.impl.IExamImpl;
import com.rentevik.xaonline.bean.RealExamInfoBean;
import com.rentevik.xaonline.holder.BaseHolder;
import com.rentevik.xaonline.holder.ExamPageHolder;
import com.rentevik.xaonline.holder.NoticePageHolder;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.L;
import com.rentevik.xaonline.utils.UIUtils;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * 咨询公告-在线考试轮播条
 */
public class FragmentCarouselView extends FrameLayout implements IViewInterface {
    /**
     * Gates restarts of the cycle on attach and finger-up; setting it neither starts nor stops the
     * handler by itself.
     */
    private boolean isAutoCycle = true;
    /**
     * Milliseconds between automatic page steps; a change applies from the next message queued.
     */
    private long mCycleDelayed = 5000;
    /**
     * Number of exam items loaded so far; it stays 0 until updateView runs, and while it is 0 the
     * handler does not step and setSelectedItemFixed does nothing.
     */
    private int mCount = 0;
    private Context mContext;
    private ControlledViewPager mViewPager;
    private FragmentCarouselAdapter adapter;
    /**
     * -1 means no fixed page; otherwise it is an index already reduced modulo the page count.
     */
    private int mFixedId;

    private CircleIndicator indicator;
    private IExamImpl Impl;
    private List<RealExamInfoBean.ExamInfo> examInfoBeans;


    public FragmentCarouselView(Context context) {
        super(context);
        init(context);
    }

    public FragmentCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public class ControlledViewPager extends ViewPager {

        public ControlledViewPager(Context context, AttributeSet attrs) {

            super(context, attrs);
        }

        public ControlledViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return super.onInterceptTouchEvent(event);

        }


        /**
         * Every event, from down to up, asks the parents not to intercept, so a scrolling
         * container around the carousel does not take over horizontal swipes.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return super.onTouchEvent(event);
        }
    }

    private void init(Context context) {
        mContext = context;
        // -1 marks that no page is fixed until setSelectedItemFixed is called.
        mFixedId = -1;
        Impl = new IExamImpl(mContext, this);
        L.i("start-" + System.currentTimeMillis());
        Impl.getExamInfo(1);
        initView();
    }

    private void initView() {
        View.inflate(mContext, R.layout.view_image_carousel, this);
        FrameLayout fl_carousel = (FrameLayout) findViewById(R.id.fl_image_carousel);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        // The pager is built in code, given the R.id.viewPager id and added to the inflated
        // fl_image_carousel frame so that it fills it.
        mViewPager = new ControlledViewPager(mContext);
        mViewPager.setId(R.id.viewPager);
        mViewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        fl_carousel.addView(mViewPager);
        // This listener carries the fixed-page logic; plain cycling does not depend on it.
        mViewPager.addOnPageChangeListener(new CyclePageChangeListener());
        // mCount is still 0 here, so -1 is passed; ViewPager replaces any limit below 1 with its
        // default of 1.
        mViewPager.setOffscreenPageLimit(mCount - 1);
        mViewPager.setCurrentItem(0);
    }

    public void setSelectedItemFixed(int id) {
        // Ignores id 0, negative ids and calls made before data arrives. Example: id 3 with the
        // two pages fixes page 1, while the pager is asked for item 3.
        if (id > 0 && mCount > 0) {
            mFixedId = id % adapter.getCount();
            mViewPager.setCurrentItem(id);
            setAutoCycle(false);
        }
    }


    /**
     * Stopping before starting clears any pending step, so a single message chain runs afterwards.
     */
    public void cancelSelectedItemFixed() {
        mFixedId = -1;
        setAutoCycle(true);
        stopCarouselCycle();
        startCarouselCycle();
    }

    public void setCycleDelayed(long delayed) {
        this.mCycleDelayed = delayed;
    }

    public void setAutoCycle(Boolean state) {
        isAutoCycle = state;
    }

    /**
     * 加载轮播图的子页面
     */
    public void loadData() {
        // A fresh empty list gives the adapter one page, the notice, until updateView appends exam
        // items to this same list; the adapter stores the reference, not a copy.
        examInfoBeans = new ArrayList<>();
        adapter = new FragmentCarouselAdapter(UIUtils.getContext(), examInfoBeans);
        mViewPager.setAdapter(adapter);
        indicator.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);

    }


    /**
     * A failure is ignored, and the carousel keeps the pages it already has.
     */
    @Override
    public void getDataFail(int code, boolean haveCache, Object object) {

    }

    @Override
    public void updateView(int code, Object result) {
        // Expects a RealExamInfoBean and needs loadData to have run, since examInfoBeans is
        // created there; items are appended, so a second delivery adds more, yet the page count
        // stays two.
        examInfoBeans.addAll(((RealExamInfoBean) result).getData());
        mCount = examInfoBeans.size();
        // Because getItemPosition returns POSITION_NONE, this rebuilds every instantiated page, so
        // the exam page picks up the first item.
        adapter.notifyDataSetChanged();
        L.i("end-" + System.currentTimeMillis());
    }

    private class FragmentCarouselAdapter extends PagerAdapter {
        private final Context context;
        private List<RealExamInfoBean.ExamInfo> data;

        public FragmentCarouselAdapter(Context context, List<RealExamInfoBean.ExamInfo> data) {
            this.context = context;
            this.data = data;

        }

        /**
         * notifyDataSetChanged的时候，默认getItemPosition所有缓存界面，强制返回界面重新加载，剪枝
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // A notice page, then one exam page once an exam item is loaded, however many were.
            return data.isEmpty() ? 1 : 2;
        }

        /**
         * Position 0 is always the notice page, and position 1 shows data.get(0), since getCount
         * never exceeds 2. The skin is applied before the view joins the container. The view
         * itself is returned as the page key, which isViewFromObject compares by identity and
         * destroyItem removes.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseHolder holder;
            if (position == 0) {
                holder = new NoticePageHolder(context);
            } else {
                holder = new ExamPageHolder(context);
                holder.initData(data.get(position - 1));
            }
            View view = holder.getContentView();
            SkinManager.getInstance().injectSkin(view);
            container.addView(view);
            return view;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }
    }

    private final class CyclePageChangeListener implements ViewPager.OnPageChangeListener {
        private boolean isScrolled = false;

        @Override
        public void onPageSelected(int position) {
            // Only acts while a page is fixed. Example with page 1 fixed: auto-cycling onto 1
            // stops the cycle, and a drag that lands on 0 restarts it. A programmatic move to 0
            // with no drag before it leaves the cycle as it is.
            if (mFixedId != -1) {
                if (position == mFixedId) {
                    setAutoCycle(false);
                    stopCarouselCycle();
                } else if (isScrolled) {
                    setAutoCycle(true);
                    startCarouselCycle();
                }
                isScrolled = false;
            }
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Records a user drag, which onPageSelected reads to tell a swipe from a programmatic
            // change.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isScrolled = true;
            }
            Log.i("tag===========", "onPageScrollStateChanged: " + state);
        }
    }

    /**
     * Built with the looper of the thread that constructs the view; each message advances one
     * page.
     */
    private Handler handler = new Handler(
            new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    // With no data loaded yet the message is dropped without being requeued, so
                    // the cycle ends until something starts it again.
                    if (mViewPager != null && mCount > 0) {
                        // Wraps to the first page, e.g. from the exam page back to the notice
                        // page. It then queues the next step, so each message keeps the loop going.
                        mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % adapter.getCount());
                        handler.sendEmptyMessageDelayed(0, mCycleDelayed);
                    }
                    return false;
                }
            });

    /**
     * Each call queues one more delayed step, and each step requeues itself, so stopCarouselCycle
     * is what keeps this to one chain.
     */
    private void startCarouselCycle() {
        handler.sendEmptyMessageDelayed(0, mCycleDelayed);
    }

    /**
     * Passing null removes every pending message and callback on this handler, ending all chains.
     */
    private void stopCarouselCycle() {
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 当拖动页面的时候，销毁轮播
        if (ev.getAction() == MotionEvent.ACTION_UP && isAutoCycle) {
            // Lifting the finger restarts the cycle while auto-cycling is on; otherwise, and on
            // any other action, ACTION_CANCEL included, it stops.
            startCarouselCycle();
        } else {
            stopCarouselCycle();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCarouselCycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Resumes only while auto-cycling is on, so a fixed page stays put after reattach.
        if (isAutoCycle) {
            startCarouselCycle();
        }
    }

    private OnPageClickListener mOnPageClickListener;

    public void setOnPageClickListener(OnPageClickListener listener) {
        mOnPageClickListener = listener;
    }

    /**
     * 页面点击接口
     */

    public interface OnPageClickListener {
        void onClick(View v);
    }


}
