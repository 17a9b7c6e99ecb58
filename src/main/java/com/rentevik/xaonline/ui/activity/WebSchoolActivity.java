package com.rentevik.xaonline.ui.activity;

import android.net.Uri;

import com.rentevik.xaonline.bean.CityOrSchoolBean;
import com.rentevik.xaonline.common.Config;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * A school-info page: the "url" extra under the "title" extra. When another school is chosen
 * ("refesh_school"), the same page of that school is loaded.
 */
public class WebSchoolActivity extends WebAdsActivity {

    @Override
    protected void initEvents() {
        super.initEvents();
        EventBus.getDefault().register(this);
    }

    @Subscriber(tag = "refesh_school")
    public void refeshSchool(CityOrSchoolBean school) {
        initTitle(school.getChina());
        String index = Uri.parse(webView.getUrl()).getQueryParameter("index");
        webView.loadUrl(Config.getInstance().URL_SchoolInfo(school.getProID() + "", school.getChina(),
                index == null ? 0 : Integer.parseInt(index)));
    }
}
