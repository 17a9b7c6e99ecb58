/*
 * Base for the app's fragments: builds the view through three abstract hooks called in a fixed
 * order and applies the current skin to the result. Subclasses must assign and return rootView in
 * initRootView, because initViews and initEvents look up children from it.
 */
package com.rentevik.xaonline.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentevik.xaonline.ui.activity.BaseActivity;
import com.zhy.changeskin.SkinManager;

import org.simple.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {
    protected View rootView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initViews runs after rootView is set, and initEvents runs after the views
        // it wires up exist.
        rootView=initRootView();
        initViews();
        initEvents();
        SkinManager.getInstance().injectSkin(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment from the default EventBus when it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    protected abstract View initRootView();

    protected abstract void initViews();

    protected abstract void initEvents();
    /**
     * Requires the host activity to be a BaseActivity; any other activity makes this cast throw.
     */
    protected void setTitle(String title){
        ((BaseActivity)getActivity()).initTitle(title);
    }
}
