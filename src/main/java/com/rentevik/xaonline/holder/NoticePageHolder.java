/*
 * Inflates a notice card and looks up its title, content, name and more-info views once, through
 * the initViews call in the base constructor. initEvent then makes a tap on the more-info icon
 * show a long toast. Because the class extends BaseHolder without a type argument, initData takes
 * a plain Object.
 */
package com.rentevik.xaonline.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.utils.ToastUtils;

public class NoticePageHolder extends BaseHolder {
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_name;
    private ImageView iv_more_info;

    public NoticePageHolder(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        mContentView = LayoutInflater.from(context).inflate(R.layout.item_notice, null);
        tv_title = (TextView) mContentView.findViewById(R.id.tv_title);
        tv_content = (TextView) mContentView.findViewById(R.id.tv_content);
        tv_name = (TextView) mContentView.findViewById(R.id.tv_name);
        iv_more_info = (ImageView) mContentView.findViewById(R.id.iv_more_info);
    }

    @Override
    public void initData(Object data) {

    }


    @Override
    protected void initEvent() {
        // The listener is attached in initEvent, which the base constructor calls after initViews,
        // so iv_more_info is already found here.
        iv_more_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show("more",Toast.LENGTH_LONG);
            }
        });
    }
}
