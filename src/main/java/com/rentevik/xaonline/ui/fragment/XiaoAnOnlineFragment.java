/*
 * Builds a home screen list with up to three kinds of rows: a looping banner carousel, one grid of
 * enabled feature switches, and one image row per promo item. initEvents starts a login with
 * stored credentials and three content requests, each tagged with a request code. Results come
 * back through updateView, or through getDataFail when cached data exists, and fill
 * bannerBeenList, switchListBean and expandListBean before CommonAdapter is refreshed. Every
 * adapter reads those three fields, so the row count, the row types and the footer indexes all
 * derive from them. A successful login stores the user and then signs the student into the Umeng
 * community SDK.
 */
package com.rentevik.xaonline.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.api.IStudent;
import com.rentevik.xaonline.api.impl.IAd2sImpl;
import com.rentevik.xaonline.api.impl.IStudentImpl;
import com.rentevik.xaonline.bean.BannerListBean;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.ExpandListBean;
import com.rentevik.xaonline.bean.LoginData;
import com.rentevik.xaonline.bean.SwitchListBean;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.ui.activity.ExamActivity;
import com.rentevik.xaonline.ui.activity.WebAdsActivity;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.FullyGridLayoutManager;
import com.rentevik.xaonline.utils.ScreenUtils;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.T;
import com.rentevik.xaonline.view.LoopViewPager;
import com.rentevik.xaonline.view.SwipeMenuRcyclerView.VerticalSpaceItemDecoration;
import com.rentevik.xaonline.view.WrapContentLinearLayoutManager;
import com.squareup.picasso.Picasso;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the pull-to-refresh listener and as the callback for both request helpers, which
 * receive this fragment in their constructors.
 */
public class XiaoAnOnlineFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IViewInterface {

    private final String TAG = "XiaoAnOnlineFragment";

    private RecyclerView rv_common;
    private SwipeRefreshLayout lay_fresh;

    private IStudent studentImpl;
    private IAd2sImpl iAd2sImpl;

    private CommunitySDK sdk;

    private CommonAdapter mAdapter;
    private WrapContentLinearLayoutManager mLinearLayoutManager;

    private ViewPager mViewpager;
    private LinearLayout mLinearLayout;
    private boolean isSlide = true;

    Runnable runnable;
    final Handler handler = new Handler();

    /**
     * Each code is passed with its request and returned to updateView or getDataFail, so one
     * callback pair can tell the four responses apart.
     */
    private final int BANNERCODE = 1;
    private final int SWITCHCODE = 2;
    private final int EXPANDCODE = 3;
    private final int AUTHLOGIN = 4;

    /**
     * These start non-null so the adapters can call getData before any response arrives. The
     * switch list is replaced and then filtered in place, while expandListBean is replaced whole.
     */
    private SwitchListBean switchListBean = new SwitchListBean();
    private ExpandListBean expandListBean = new ExpandListBean();

    /**
     * Cleared and refilled on every banner result; the carousel indexes it modulo its size.
     */
    private List<BannerListBean.BannerBean> bannerBeenList = new ArrayList<>();

    @Override
    protected View initRootView() {
        // Community SDK handle, used later by intoFeed to sign the student in.
        sdk = CommunityFactory.getCommSDK(getActivity());

        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xiaoanonline, null);

        // Both helpers get this fragment as their callback, so their results land in updateView or
        // getDataFail.
        studentImpl = new IStudentImpl(getActivity(), this);
        iAd2sImpl = new IAd2sImpl(getActivity(), this);

        rv_common = (RecyclerView) rootView.findViewById(R.id.rv_common);
        lay_fresh = (SwipeRefreshLayout) rootView.findViewById(R.id.lay_refresh);

        lay_fresh.setColorSchemeResources(R.color.colorPrimary,R.color.colorPrimaryDark);
        lay_fresh.setOnRefreshListener(this);

        mAdapter = new CommonAdapter();
        mLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity());

        // A one-column vertical grid gives one full-width row per CommonAdapter item.
        rv_common.setLayoutManager(new FullyGridLayoutManager(getActivity(), 1, FullyGridLayoutManager.VERTICAL, false));
        rv_common.setAdapter(mAdapter);
        rv_common.addItemDecoration(new VerticalSpaceItemDecoration(45));
        return rootView;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

        // Login and the three content requests start together and nothing orders them; each result
        // updates only its own part of the list.
        authoLogin();

        iAd2sImpl.getBanner(BANNERCODE);

        iAd2sImpl.getSwitchStatue(SWITCHCODE);

        iAd2sImpl.getExpand(EXPANDCODE, 0, 0, false);

    }

    @Override
    public void onRefresh() {

        // The spinner is hidden at once, not when the responses arrive; the list changes later
        // through the callbacks.
        lay_fresh.setRefreshing(false);

        iAd2sImpl.getBanner(BANNERCODE);

        iAd2sImpl.getSwitchStatue(SWITCHCODE);

        iAd2sImpl.getExpand(EXPANDCODE, 0, 0, false);

    }

    @Override
    public void getDataFail(int code, boolean haveCache, Object data) {

        // A failure that still carries cached data is handled like a success, so the screen keeps
        // showing the last stored content. Without a cache nothing changes, except in the login
        // branch.
        if (code == BANNERCODE && haveCache && data instanceof BannerListBean) {

            bannerBeenList.clear();

            bannerBeenList.addAll(((BannerListBean) data).getData());

            mAdapter.notifyDataSetChanged();

        }

        if (code == SWITCHCODE && haveCache && data instanceof SwitchListBean) {

            switchListBean.setData(((SwitchListBean) data).getData());

            // drop switches that are turned off
            Iterator<SwitchListBean.Switch> iterator = switchListBean.getData().iterator();
            // Removing through the iterator avoids ConcurrentModificationException. For example,
            // statuses 1, 0, 1 leave two switches, so the grid shows two icons.
            while (iterator.hasNext()) {
                if(iterator.next().getSwitchStatus()==0){
                    iterator.remove();
                }
            }

            mAdapter.notifyDataSetChanged();

        }

        if (code == EXPANDCODE && haveCache) {

            expandListBean = (ExpandListBean) data;

            mAdapter.notifyDataSetChanged();

        }

        // A failed login shows the server message and clears the stored logged-in flag; no cached
        // data is used here.
        if (code == AUTHLOGIN) {

            BaseData baseData = (BaseData) data;

            T.showShort(getActivity(), baseData.getMsg());

            AppTools.setIsLogin(getActivity(), false);

        }

    }

    @Override
    public void updateView(int code, Object entity) {

        // Same banner, switch and promo handling as the cached branch of getDataFail, applied to
        // fresh data.
        if (code == BANNERCODE && entity instanceof BannerListBean) {

            bannerBeenList.clear();

            bannerBeenList.addAll(((BannerListBean) entity).getData());

            mAdapter.notifyDataSetChanged();
        }

        if (code == SWITCHCODE && entity instanceof SwitchListBean) {
            switchListBean.setData(((SwitchListBean) entity).getData());

            // drop switches that are turned off
            Iterator<SwitchListBean.Switch> iterator = switchListBean.getData().iterator();
            while (iterator.hasNext()) {
                if(iterator.next().getSwitchStatus()==0){
                    iterator.remove();
                }
            }

            mAdapter.notifyDataSetChanged();
        }

        if (code == EXPANDCODE) {

            expandListBean = (ExpandListBean) entity;

            mAdapter.notifyDataSetChanged();
        }

        if (code == AUTHLOGIN) {

            LoginData data = (LoginData) entity;

            // The user info must be stored before intoFeed runs, because intoFeed reads it back
            // from BaseApplication.
            BaseApplication baseApplication = BaseApplication.getApplication();

            baseApplication.setUserInfor(data.getData());

            AppTools.setIsLogin(getActivity(), true);

            // Token and id go into shared preferences alongside the user_name and user_pass
            // entries that authoLogin reads.
            AppTools.setSP(getActivity(), "user_token", data.getData().getUserInfo().getToken());
            AppTools.setSP(getActivity(), "user_id", data.getData().getUserInfo().getId());

            intoFeed();

        }

    }


    private void authoLogin() {

        // Logs in with the name, password and push registration id saved in shared preferences,
        // plus the platform string "android"; the reply arrives under AUTHLOGIN.
        studentImpl.login(AUTHLOGIN, AppTools.getSP(getActivity(), "user_name"), AppTools.getSP(getActivity(), "user_pass"),
                AppTools.getSP(getActivity(), "xaonline_jpush_registrationid"), "android");

    }

    private void intoFeed() {

        CommUser user = new CommUser();

        // An empty student name falls back to the current time in milliseconds. A name of 8 or
        // more characters, or one with no student number, is used alone. Otherwise the number is
        // put in front, so number 1024 with a 3-character name gives 1024 followed by that name.
        if (StringUtils.isEmpty(BaseApplication.getApplication().getUserInfor().getStudent().getStudentName())) {
            user.name = System.currentTimeMillis()+"";
        }else{
            if(StringUtils.isEmpty(BaseApplication.getApplication().getUserInfor().getStudent().getStudentNo())||
                    BaseApplication.getApplication().getUserInfor().getStudent().getStudentName().length()>=8){
                user.name = BaseApplication.getApplication().getUserInfor().getStudent().getStudentName();
            }else{
                user.name = BaseApplication.getApplication().getUserInfor().getStudent().getStudentNo() +
                        BaseApplication.getApplication().getUserInfor().getStudent().getStudentName();
            }
        }

        user.id = BaseApplication.getApplication().getUserInfor().getStudent().getStudentId();

        user.iconUrl = BaseApplication.getApplication().getUserInfor().getStudent().getStudentHeadPic();

        // Sex 0 maps to female and any other value maps to male.
        user.gender = CommUser.Gender.convertToEnum(BaseApplication.getApplication().getUserInfor().
                getStudent().getStudentSex() == 0 ? CommUser.Gender.FEMALE.toString() : CommUser.Gender.MALE.toString());

        // The listener only logs the result code, so success or failure leaves the screen
        // unchanged.
        sdk.loginToUmengServerBySelfAccount(getActivity(), user, new LoginListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(int stCode, CommUser person) {
                Log.d("tag", "login result is" + stCode);
            }
        });

    }


    /**
     * 广告适配器
     */
    class ADPagerAdapter extends PagerAdapter {
        /**
         * The near-endless page count lets the carousel wrap. Each page index maps to a banner by
         * position modulo the list size, so page 9 with 4 banners shows banner 1.
         */
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A fresh page view is inflated for every position and removed again in destroyItem;
            // pages are not reused.
            View view = View.inflate(getActivity(), R.layout.pager_ads, null);

            ImageView iv_ad_content = (ImageView) view.findViewById(R.id.iv_ad_content);

            // Checking the size avoids a modulo by zero when no banners are loaded. In that case
            // the page keeps its layout's default image.
            if (bannerBeenList != null && bannerBeenList.size() != 0 && !StringUtils.isEmpty(bannerBeenList.
                    get(position % bannerBeenList.size()).getAdsPic())) {
                Picasso.with(getActivity()).load(bannerBeenList.get(position % bannerBeenList.size()).getAdsPic())
                        .error(R.drawable.placeholder_top)
                        .placeholder(R.drawable.placeholder_top).into(iv_ad_content);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The banner is looked up again when the click happens, so the list is read as
                    // it is at that moment.
                    if (bannerBeenList != null && bannerBeenList.size() != 0) {
                        startActivity(new Intent(getActivity(), WebAdsActivity.class)
                                .putExtra("url", bannerBeenList.get(position % bannerBeenList.size()).getAdsLink()));
                    }

                }
            });

            // The page must be added to the container and returned as its own key;
            // isViewFromObject then matches it by identity.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }



    //================================ 首页的内容adapter =========================



    class CommonAdapter extends RecyclerView.Adapter {

        /**
         * The header holds the carousel, the content row holds the switch grid, and each footer
         * holds one promo image.
         */
        private static final int ITEM_HEADER = 0;
        private static final int ITEM_CONTENT = 1;
        private static final int ITEM_FOOTER = 2;

        /**
         * 重新定义{@link #getItemViewType}, 增加返回item 的类型
         *
         * @param position 当前位置
         */
        @Override
        public int getItemViewType(int position) {
            // Rows run in this order: banner header, switch grid, then one footer per promo. With
            // banners and switches, row 0 is the header, row 1 the grid and row 2 onward footers.
            // Without banners, row 0 is the grid. With neither, every row is a footer.
            int viewType = ITEM_CONTENT;
            // The banner and the switches take a row only while they have items.
            int banner = bannerBeenList != null && bannerBeenList.size() != 0 ? 1 : 0;
            if (position < banner){
                viewType = ITEM_HEADER;
            }else if (position == banner && switchListBean.getData()!=null && switchListBean.getData().size()!=0){
                viewType = ITEM_CONTENT;
            }else{
                viewType = ITEM_FOOTER;
            }
            return viewType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Any other type leaves the holder null and only logs an error; getItemViewType
            // returns only the three known types.
            RecyclerView.ViewHolder holder = null;

            if (viewType == ITEM_HEADER) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_common_header, null);
                holder = new HeaderViewHolder(view);
            } else if (viewType == ITEM_CONTENT) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_common_content, null);
                holder = new ContentViewHolder(view);
            } else if (viewType == ITEM_FOOTER) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_common_footer, null);
                holder = new FoooterViewHolder(view);
            }else{
                Log.e(TAG, "error  no ViewHolder");
            }
            return holder;

        }

        /**
         * Chooses the work by holder class. Header binding rebuilds the carousel adapter and dots,
         * content binding gives the inner grid a new InteriorAdapter with four columns, and footer
         * binding loads one promo.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            // 广告
            if (holder instanceof HeaderViewHolder) {

                ((HeaderViewHolder) holder).vp_xiaoan_ads.setAdapter(new ADPagerAdapter());

                // Starting near half of Integer.MAX_VALUE lets the user swipe both ways.
                // Subtracting the remainder makes the start a multiple of the size, so it opens on
                // the first banner; with 4 banners it starts at 1073741820.
                if (bannerBeenList != null && bannerBeenList.size() != 0) {
                    ((HeaderViewHolder) holder).vp_xiaoan_ads.setCurrentItem(1073741823 - 1073741823 % bannerBeenList.size());
                }

                // 清除原有点
                ((HeaderViewHolder) holder).dot_layout.removeAllViews();
                // 在LinearLayout中添加多个点
                for (int i = 0; i < bannerBeenList.size(); i++) {
                    // One dot per banner, each 20 by 20 pixels, with a 50-pixel left margin on
                    // every dot except the first.
                    View view = new View(getActivity());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                    if (i != 0) {
                        params.leftMargin = 50;
                    }
                    view.setLayoutParams(params);
                    view.setBackgroundResource(R.drawable.selector_dot);
                    ((HeaderViewHolder) holder).dot_layout.addView(view);
                }

                ((HeaderViewHolder) holder).vp_xiaoan_ads.start();
                ((HeaderViewHolder) holder).vp_xiaoan_ads.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // 页面滚动事件

                        if (bannerBeenList != null && bannerBeenList.size() != 0) {
                            // Only the dot for the current banner stays enabled. For example, page
                            // 1073741821 with 4 banners enables dot 1 and disables the others.
                            int currentPage = ((HeaderViewHolder) holder).vp_xiaoan_ads.getCurrentItem() % bannerBeenList.size();
                            for (int i = 0; i < ((HeaderViewHolder) holder).dot_layout.getChildCount(); i++) {
                                ((HeaderViewHolder) holder).dot_layout.getChildAt(i).setEnabled(i == currentPage);
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }

            // 内容
            if (holder instanceof ContentViewHolder) {
                ((ContentViewHolder) holder).rc_content.setAdapter(new InteriorAdapter());
                ((ContentViewHolder) holder).rc_content.setLayoutManager(new FullyGridLayoutManager(getActivity(), 4,
                        FullyGridLayoutManager.VERTICAL, false));
            }

            // 尾部
            if (holder instanceof FoooterViewHolder) {

                // The promos follow whichever of the banner and switch rows are shown.
                final int index = position + expandListBean.getData().getList().size() - getItemCount();
                // The index counts back from the end of the list. Banner and switch rows with 4
                // promos give 6 rows, so position 2 maps to promo 0 and position 5 to promo 3.
                // Without a banner row, position 1 maps to promo 0.
                if (!StringUtils.isEmpty(expandListBean.getData().getList().get(index).getAdsPic())) {
                    // Images are resized to the screen width and to that width divided by 3.7,
                    // then center-cropped; a 1080-pixel width gives a height of 291 after
                    // truncation.
                    Picasso.with(getActivity()).load(expandListBean.getData().getList().get(index).getAdsPic())
                            .error(R.drawable.placeholder_list)
                            .placeholder(R.drawable.placeholder_list)
                            .resize(ScreenUtils.getScreenWidth(getActivity()), (int) (ScreenUtils.
                                    getScreenWidth(getActivity())/3.7))
                            .centerCrop()
                            .into(((FoooterViewHolder) holder).iv_footer);
                }

                ((FoooterViewHolder) holder).iv_footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click uses the same captured index, so it opens the link of this
                        // row's promo.
                        startActivity(new Intent(getActivity(), WebAdsActivity.class).putExtra("url",
                                expandListBean.getData().getList().get(index).getAdsLink()));
                    }
                });
            }

        }


        @Override
        public int getItemCount() {

            // This must agree with getItemViewType: one row if there are any banners, one if there
            // are any enabled switches, plus one per promo. For example, 2 banners, 3 switches and
            // 4 promos give 6 rows.
            int count = 0;

            if (bannerBeenList != null && bannerBeenList.size() != 0)
                count = count + 1;
            if (switchListBean.getData()!=null && switchListBean.getData().size()!=0)
                count = count + 1;
            if (expandListBean.getData()!=null && expandListBean.getData().getList().size()!=0)
                count = count + expandListBean.getData().getList().size();

            return count;
        }

        class HeaderViewHolder extends RecyclerView.ViewHolder {

            private LoopViewPager vp_xiaoan_ads;
            private LinearLayout dot_layout;

            public HeaderViewHolder(View itemView) {
                super(itemView);

                vp_xiaoan_ads = (LoopViewPager) itemView.findViewById(R.id.vp_xiaoan_ads);
                // The views are also kept in fragment fields, and each new header holder
                // overwrites them.
                mViewpager = vp_xiaoan_ads;
                dot_layout = (LinearLayout) itemView.findViewById(R.id.dot_layout);
                mLinearLayout = dot_layout;

            }
        }

        class ContentViewHolder extends RecyclerView.ViewHolder {

            private RecyclerView rc_content;

            public ContentViewHolder(View itemView) {
                super(itemView);
                rc_content = (RecyclerView) itemView.findViewById(R.id.rc_content);
            }
        }

        class FoooterViewHolder extends RecyclerView.ViewHolder {

            private ImageView iv_footer;

            public FoooterViewHolder(View itemView) {
                super(itemView);
                iv_footer = (ImageView) itemView.findViewById(R.id.iv_footer);
            }

        }

    }



    //=============================== 内容界面的图标功能adapter =====================

    class InterViewHolder extends RecyclerView.ViewHolder {

        private ImageView vi_content_image;
        private TextView tv_content_text;

        public InterViewHolder(View itemView) {
            super(itemView);

            vi_content_image = (ImageView) itemView.findViewById(R.id.vi_content_image);
            tv_content_text = (TextView) itemView.findViewById(R.id.tv_content_text);
        }
    }


    class InteriorAdapter extends RecyclerView.Adapter {

        /**
         * Builds one cell per enabled switch, read straight from switchListBean, so it shows the
         * filtered list.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getActivity(), R.layout.item_common_content_detail, null);
            return new InterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof InterViewHolder) {

                // The icon loads only when it has a URL, but the name text is always set.
                if (!StringUtils.isEmpty(switchListBean.getData().get(position).getSwitchIcon())) {
                    Picasso.with(getActivity()).load(switchListBean.getData().get(position).getSwitchIcon())
                            .error(R.drawable.placeholder_icon_white).placeholder(R.drawable.placeholder_icon_white)
                            .into(((InterViewHolder) holder).vi_content_image);
                }
                ((InterViewHolder) holder).tv_content_text.setText(switchListBean.getData().get(position).getSwitchName());


                ((InterViewHolder) holder).vi_content_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Type 0 opens the exam screen only when the key is "exam", passing this
                        // fragment's TAG as the type. Type 1 opens the switch link in the web
                        // screen. Other types and keys do nothing, and only the icon responds to
                        // clicks, not the text.
                        if(switchListBean.getData().get(position).getSwitchType()==0){
                            if(switchListBean.getData().get(position).getSwitchKey().equals("exam")){
                                startActivity(new Intent(getActivity(), ExamActivity.class).putExtra("type",TAG));
                            }
                        }else if (switchListBean.getData().get(position).getSwitchType()==1){
                            startActivity(new Intent(getActivity(), WebAdsActivity.class).putExtra("url",
                                    switchListBean.getData().get(position).getSwitchLink()));
                        }

                    }
                });

            }

        }

        @Override
        public int getItemCount() {
            // Returns zero until switches have loaded.
            return switchListBean.getData()!=null ? switchListBean.getData().size() : 0 ;
        }

    }

}
