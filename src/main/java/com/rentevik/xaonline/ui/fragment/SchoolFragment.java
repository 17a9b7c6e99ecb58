/*
 * Shows the student's school logo and a list of school contacts, and lets the user open school
 * notices or dial a contact. initRootView creates the ISchoolImpl request helper with this
 * fragment as its callback. initViews binds the list view to an adapter over schoolContactBeans,
 * and initEvents loads the logo and requests the contacts. Results arrive through updateView,
 * which refills that shared list in place so the adapter redraws. A tap on a row reads the phone
 * number from the same list by position.
 */
package com.rentevik.xaonline.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.adapter.ContactAdapter;
import com.rentevik.xaonline.api.impl.ISchoolImpl;
import com.rentevik.xaonline.bean.SchoolContactBean;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.ui.activity.NoticeActivity;
import com.rentevik.xaonline.utils.L;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.view.RoundImageView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SchoolFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, IViewInterface {
    /**
     * Backing list shared with contactAdapter; it is created once in the constructor and
     * afterwards only cleared and refilled, so the adapter keeps pointing at the current data.
     */
    private List<SchoolContactBean.Contacts> schoolContactBeans;
    private ContactAdapter contactAdapter;
    /**
     * Last contact result received; it stays null until the first code 3 result, and refreshData
     * uses that to decide whether to request again.
     */
    private SchoolContactBean schoolContactData;
    private ListView contactListview;
    private View rootView;
    private LinearLayout ll_message;
    private RoundImageView roundImageView;
    private ImageView schoolImageView;
    private ISchoolImpl impl;

    public SchoolFragment() {
        schoolContactBeans = new ArrayList<SchoolContactBean.Contacts>();
    }

    @Override
    protected View initRootView() {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_school, null);
        // Reuses an existing helper when the root view is built again, so callbacks keep reaching
        // this fragment through one helper.
        if (impl == null){
            impl = new ISchoolImpl(getActivity(), this);
        }
        L.e("root", "rootViews");
        return rootView;
    }

    @Override
    protected void initViews() {
        contactListview = (ListView) rootView.findViewById(R.id.lv_contact);
        ll_message = (LinearLayout) rootView.findViewById(R.id.ll_school_message);
        roundImageView = (RoundImageView) rootView.findViewById(R.id.riv_school);
        contactAdapter = new ContactAdapter(getContext(),schoolContactBeans);
        contactListview.setAdapter(contactAdapter);
        contactListview.setOnItemClickListener(this);
        ll_message.setOnClickListener(this);
    }

    public void onResume() {
        // Page start is recorded before the superclass resumes and page end after it pauses, both
        // under the same page name so the analytics calls pair up.
        MobclickAgent.onPageStart("SchoolFragment"); //统计页面
        super.onResume();
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SchoolFragment");
    }
    @Override
    protected void initEvents() {
        // The logo is only requested when the school has a non-empty logo URL; the same drawable
        // serves as placeholder while loading and as fallback on failure.
        if (!StringUtils.isEmpty(BaseApplication.getApplication().getUserInfor().getStudent().getSchool().getSchoolLogo())){
            Picasso.with(getActivity()).load(BaseApplication.getApplication().getUserInfor().getStudent().getSchool().getSchoolLogo())
                    .error(R.drawable.xiaohui)
                    .placeholder(R.drawable.xiaohui)
                    .into(roundImageView);
        }

        // The first argument, 3, is the same value updateView accepts as the code for contact
        // results.
        impl.getContactOfSchool(3, 1, 10, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_school_message:
                Intent intent = new Intent(getActivity(), NoticeActivity.class);
                intent.putExtra("tag", 2);
                startActivity(intent);
                break;
            default:break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes schoolContactBeans directly, which matches the rows because the
        // adapter was built over this same list.
        tel(schoolContactBeans.get(position).getPhoneNo());
    }

    public void tel(String phone) {
        // ACTION_DIAL opens a dialer with the number filled in rather than placing the call; a
        // phone value of 12345 becomes the URI tel:12345.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // startActivity throws when no app can handle the dial intent; that case is caught and
        // reported with a short toast instead of ending the app.
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "未找到打电话应用", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getDataFail(int code, boolean haveCache, Object data) {

    }

    @Override
    public void updateView(int code, Object data) {
        // Only code 3 results are applied; any other code leaves the list unchanged.
        if (code == 3){
            schoolContactData = (SchoolContactBean) data;
            schoolContactBeans.clear();
            schoolContactBeans.addAll(schoolContactData.getData().getList());
            contactAdapter.notifyDataSetChanged();
        }
    }

    public void refreshData(){
        // Requests contacts again only while no result has been stored; once data exists this call
        // does nothing.
        if (schoolContactData == null){
            impl.getContactOfSchool(3, 1, 10, false);
        }
    }
}
