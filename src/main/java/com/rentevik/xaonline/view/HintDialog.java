/*
 * Full-screen, untitled dialog that closes when its content is tapped, unless setIsClic(false)
 * turns that off. It registers itself as the base OnShowListener. An outside show listener is
 * therefore kept in a field and called after the window alpha is set to 1.
 */
package com.rentevik.xaonline.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rentevik.xaonline.R;
import com.zhy.changeskin.SkinManager;

public class HintDialog extends Dialog implements DialogInterface.OnShowListener, View.OnClickListener {
    private Context context;
    private int id;

    private DialogInterface.OnShowListener onShowListener;

    /**
     * 判断弹窗可否消掉自己，默认true
     */
    private boolean isClic = true;

    /**
     * The context must be an Activity, since it is cast to become the owner; id is still 0 when
     * passed on.
     */
    public HintDialog(Context context) {
            super(context, R.style.Dialog_Fullscreen);
            setOwnerActivity((Activity) context);
            initView(context, id);
    }


    /**
     * Overrides the base setter so an outside listener cannot replace this dialog's own show
     * handling; onShow chains to it instead.
     */
    public void setOnShowListener(DialogInterface.OnShowListener l) {
        onShowListener = l;
    }


    public void initView(Context context, int id) {
        this.context = context;
        this.id = id;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setOnShowListener(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflated with no parent, so the root's layout_ attributes from the XML are not applied.
        View v = LayoutInflater.from(context).inflate(layoutResID,null);
        // Goes through the overridden setContentView(View), which registers the click listener as
        // well.
        setContentView(v);
        SkinManager.getInstance().injectSkin(v);
        v.setOnClickListener(this);

    }

    public void setIsClic(boolean isClic){
        this.isClic=isClic;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        view.setOnClickListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
        if (onShowListener != null) {
            onShowListener.onShow(dialog);
        }
    }

    @Override
    public void onClick(View view) {
        if (isClic){
            dismiss();
        }

    }

}
