/*
 * Builds the exam start page and opens the real-exam ranking screen when its rank area is tapped.
 * It follows the BaseFragment order: initRootView inflates the layout, initViews finds the views,
 * and initEvents attaches the click listener that starts RealExamRankActivity.
 */
package com.rentevik.xaonline.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.ui.activity.RealExamRankActivity;

public class ExamPageFragment extends BaseFragment {
    private ImageView iv_circle;
    private LinearLayout ll_exam_rank;
    @Override
    protected View initRootView() {
       // Inflated with a null parent, so the layout's root params are not applied against the
       // fragment container.
       rootView= LayoutInflater.from(getActivity()).inflate(R.layout.item_start_exam,null);
        return rootView;
    }

    @Override
    protected void initViews() {
       iv_circle= (ImageView) rootView.findViewById(R.id.iv_circle);
       ll_exam_rank=(LinearLayout) rootView.findViewById(R.id.ll_exam_rank);

    }

    @Override
    protected void initEvents() {
        // Depends on initViews having already found ll_exam_rank, which the BaseFragment call
        // order ensures.
        ll_exam_rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RealExamRankActivity.class));
            }
        });
    }

}
