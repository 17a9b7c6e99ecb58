/*
 * Shows a single notice item. initRootView inflates item_notice and stores it in rootView,
 * initViews finds the more-info icon, and initEvents gives that icon a click listener with an
 * empty body.
 */
package com.rentevik.xaonline.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.rentevik.xaonline.R;

public class NoticePageFragment extends BaseFragment {
    private ImageView iv_more_info;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected View initRootView() {
        // rootView is assigned here as well as returned, so initViews can use it right away.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.item_notice, null);
        return rootView;
    }

    @Override
    protected void initViews() {
        iv_more_info = (ImageView) rootView.findViewById(R.id.iv_more_info);
    }

    @Override
    protected void initEvents() {
        // The listener makes the icon clickable, but a tap has no effect.
        iv_more_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
