/*
 * Lays out an answer sheet of question-number buttons, eight per list row, grouped by chapter
 * under a pinned chapter header. initData flattens the chapter list into MyResult rows, each
 * holding up to eight records, a title and the running index of its first question. getView
 * colours each button by whether it is the current question, unanswered, right or wrong. MyNoti
 * rebuilds the rows before notifying, so a new current question or a list passed to setData takes
 * effect through it. The list view must also use this adapter as its scroll listener, so onScroll
 * can drive the header through getPinnedHeaderState and configurePinnedHeader.
 */
package com.rentevik.xaonline.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.bean.QuestionAnswerRecord;
import com.rentevik.xaonline.bean.QuestionAnswerRecordData;
import com.rentevik.xaonline.utils.L;
import com.rentevik.xaonline.utils.StringUtils;
import com.rentevik.xaonline.utils.UIUtils;
import com.rentevik.xaonline.view.AnsQuestionCallBack;
import com.rentevik.xaonline.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class CustomAdapter2 extends BaseAdapter implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, PinnedHeaderAdapter {
	private List<QuestionAnswerRecordData> mData;
	private List<MyResult> myList = new ArrayList<MyResult>();
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<Integer> questionSize = new ArrayList<Integer>();
	/**
	 * Id of the question whose button gets the "current" background; set only through MyNoti.
	 */
	private int currentQuestionId;
	/**
	 * 点击题号时的回调
	 */
	private AnsQuestionCallBack anscallback;
	/**
	 * Chooses labels and colours: 5 numbers buttons from each row's running index and prefixes
	 * titles with the chapter ordinal, 1 draws every non-current button plain, and 22 gives any
	 * answered button the right background without comparing answers.
	 */
	private int mtype;
	private List<GridViewAdapter> gridViewAdapterList = new ArrayList<GridViewAdapter>();
	private static final String TAG = CustomAdapter2.class.getSimpleName();

	/**
	 * 有头部的数据类
	 * 
	 * @param pContext
	 * @param pData
	 */
	public CustomAdapter2(Context pContext, List<QuestionAnswerRecordData> pData, AnsQuestionCallBack anscall, int type) {
		mContext = pContext;
		mData = pData;
		anscallback = anscall;
		mLayoutInflater = LayoutInflater.from(mContext);
		// 设置章节类型
		mtype = type;
		// Rows exist only after this runs; with null pData, getCount stays 0.
		initData();

	}

	public void setData(List<QuestionAnswerRecordData> pData) {
		// Only swaps the source; the rows stay as they were until MyNoti rebuilds them.
		mData = pData;
	}

	public void setMtype(int mtype) {
		this.mtype = mtype;
	}

	public void setGridViewScroll(int scrollTo) {

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The eight buttons are collected in order, so list_text index i always matches slot i.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.listview_item2, null);
			viewHolder = new ViewHolder();

			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_test);
			viewHolder.test0 = (Button) convertView.findViewById(R.id.tv_test0);
			viewHolder.test1 = (Button) convertView.findViewById(R.id.tv_test1);
			viewHolder.test2 = (Button) convertView.findViewById(R.id.tv_test2);
			viewHolder.test3 = (Button) convertView.findViewById(R.id.tv_test3);
			viewHolder.test4 = (Button) convertView.findViewById(R.id.tv_test4);
			viewHolder.test5 = (Button) convertView.findViewById(R.id.tv_test5);
			viewHolder.test6 = (Button) convertView.findViewById(R.id.tv_test6);
			viewHolder.test7 = (Button) convertView.findViewById(R.id.tv_test7);
			viewHolder.list_text.add(viewHolder.test0);
			viewHolder.list_text.add(viewHolder.test1);
			viewHolder.list_text.add(viewHolder.test2);
			viewHolder.list_text.add(viewHolder.test3);
			viewHolder.list_text.add(viewHolder.test4);
			viewHolder.list_text.add(viewHolder.test5);
			viewHolder.list_text.add(viewHolder.test6);
			viewHolder.list_text.add(viewHolder.test7);
			RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) viewHolder.ll_content.getLayoutParams();
			// Row height is one eighth of the screen width minus 80dp, plus 10dp. For example, on
			// a 1080 px screen where dip2px(80) is 240 and dip2px(10) is 30, (1080 − 240) / 8 + 30
			// = 135 px.
			p1.height = (UIUtils.getScreenWidth(mContext) - UIUtils.dip2px(80)) / 8 + UIUtils.dip2px(10);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final MyResult myResult = myList.get(position);
		viewHolder.title.setText(myResult.getTitle());
		// All eight slots are rewritten on each bind, because a recycled row may still carry
		// another row's state.
		for (int i = 0; i < 8; i++) {
			if (myList.get(position).getList().size() >= i + 1) {
				// The slot index is stored as the tag so the click handler can tell which slot was
				// tapped.
				viewHolder.list_text.get(i).setTag(i);
				// Being the current question outranks any answer state.
				if (currentQuestionId == myList.get(position).getList().get(i).getQuestionId()) {
					viewHolder.list_text.get(i).setBackgroundResource(R.drawable.number_bg_current);
				} else {
					if (StringUtils.isEmpty(myList.get(position).getList().get(i).getUserAnswer()) || mtype == 1) {
						viewHolder.list_text.get(i).setBackgroundResource(R.drawable.number_bg_custom_selector);
						L.e("number_bg_custom_selector");
					} else {
						if (mtype == 22) {
							if ("".equals(myList.get(position).getList().get(i).getUserAnswer())) {
								viewHolder.list_text.get(i).setBackgroundResource(R.drawable.number_bg_custom_selector);
							} else {
								viewHolder.list_text.get(i).setBackgroundResource(R.drawable.number_bg_right_selector);
							}
						} else if (myList.get(position).getList().get(i).getUserAnswer().equals(myList.get(position).getList().get(i).getRightAnswer())) {
							viewHolder.list_text.get(i).setBackgroundResource(R.drawable.number_bg_right_selector);
							L.e("number_bg_right_selector");
						} else {
							viewHolder.list_text.get(i).setBackgroundResource(R.drawable.number_bg_wrong_selector);
							L.e("number_bg_wrong_selector");
						}
					}
				}
				viewHolder.list_text.get(i).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The first argument is position*8 + slot, a flat index that counts every
						// earlier row as holding eight; the second is the running question index
						// from initData. For example, at row 2 with num 10 and slot 3, these are
						// 19 and 13.
						anscallback.setViewPager(position * 8 + (int) v.getTag(), myResult.getNum() + (int) v.getTag());
					}
				});
				viewHolder.list_text.get(i).setVisibility(View.VISIBLE);
				// With mtype 5 the label is num + i + 1 (13 for num 10, slot 2); otherwise it is
				// position*8 + i + 1 (19 at row 2, slot 2).
				if (mtype == 5) {
					viewHolder.list_text.get(i).setText(myResult.getNum() + i + 1 + "");
				} else {
					viewHolder.list_text.get(i).setText(position * 8 + i + 1 + "");
				}

			} else {
				// INVISIBLE keeps the slot's width, so the remaining buttons stay in their
				// columns.
				viewHolder.list_text.get(i).setVisibility(View.INVISIBLE);
			}
		}
		// The title inside a row is shown only on the first row of each chapter.
		if (needTitle(position)) {
			viewHolder.title.setVisibility(View.VISIBLE);
		} else {
			viewHolder.title.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void MyNoti(int cQuestionId) {
		currentQuestionId = cQuestionId;
		// Cleared first because initData only appends to myList.
		myList.clear();
		initData();
		notifyDataSetChanged();
	}

	private class ViewHolder {
		Button test0;
		Button test1;
		Button test2;
		Button test3;
		Button test4;
		Button test5;
		Button test6;
		Button test7;
		LinearLayout ll_content;
		TextView title;
		List<Button> list_text = new ArrayList<Button>();
	}

	public void initData() {
		if (mData != null) {
			int sizeData = 0;
			// sizeData holds the number of questions before chapter i; it grows by chapter i−1's
			// count when chapter i is entered with records present. Each chapter gets ceil(n / 8)
			// rows, so 10 records give 2 rows.
			for (int i = 0; i < mData.size(); i++) {
				if (mData.get(i).getQuestionAnswerRecords() != null) {
					int size;
					if (mData.get(i).getQuestionAnswerRecords().size() % 8 == 0) {
						size = mData.get(i).getQuestionAnswerRecords().size() / 8;
					} else {
						size = mData.get(i).getQuestionAnswerRecords().size() / 8 + 1;
					}
					if (i > 0 && mData.get(i - 1).getQuestionAnswerRecords() != null) {
						sizeData += mData.get(i - 1).getQuestionAnswerRecords().size();
					}
					for (int j = 0; j < size; j++) {
						MyResult myResult = new MyResult();
						if (mtype == 5) {
							myResult.setTitle("第" + (i + 1) + "章:" + mData.get(i).getChapterName());
						} else {
							myResult.setTitle(mData.get(i).getChapterName());
						}
						// For example, chapters of 10 and 5 records give rows with num 0 and 8 for
						// the first chapter and num 10 for the second.
						myResult.setNum(j * 8 + sizeData);
						List<QuestionAnswerRecord> j_list = new ArrayList<QuestionAnswerRecord>();
						// Each row takes eight records, except the last row of a chapter whose
						// size is not a multiple of eight, which takes n % 8: 10 records give 8,
						// then 2.
						int j_index = 8;
						if (!(mData.get(i).getQuestionAnswerRecords().size() % 8 == 0)) {
							if (j == size - 1) {
								j_index = mData.get(i).getQuestionAnswerRecords().size() % 8;
							}
						}
						for (int k = 0; k < j_index; k++) {
							int k_index = j * 8 + k;
							j_list.add(mData.get(i).getQuestionAnswerRecords().get(k_index));
						}
						myResult.setList(j_list);
						myList.add(myResult);
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null past the end; needTitle and isMove rely on this to treat the last row as
		// having no neighbour.
		return (myList != null && position < getCount()) ? myList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One list row: its chapter title, the records for up to eight buttons, and num, the running
	 * index of its first question across all chapters.
	 */
	public class MyResult {
		private String title;
		private int num;
		private List<QuestionAnswerRecord> list;

		public List<QuestionAnswerRecord> getList() {
			return list;
		}

		public void setList(List<QuestionAnswerRecord> list) {
			this.list = list;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// Only a PinnedHeaderListView has a header to reposition; other list views ignore the
		// scroll.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * 根据ListView的当前位置获取头部的状态；
	 */
	@Override
	public int getPinnedHeaderState(int position) {
		if (getCount() == 0 || position < 0) {
			return PINNED_HEADER_GONE;
		}
		// When the next row starts a new chapter, the current header is reported as pushed up so
		// the incoming one can replace it.
		if (isMove(position)) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View headerView, int position, int alpaha) {
		MyResult itemEntity = (MyResult) getItem(position);
		String headerValue = itemEntity.getTitle();
		Log.e(TAG, "header = " + headerValue);
		// An empty title leaves the header's previous text in place.
		if (!TextUtils.isEmpty(headerValue)) {
			TextView headerTextView = (TextView) headerView.findViewById(R.id.header);
			headerTextView.setText(headerValue);
		}
	}

	/**
	 * 判断headerTitle是否需要显示
	 * 
	 * @param position
	 * @return
	 */
	private boolean needTitle(int position) {
		// Rows are compared by title text only, so without mtype 5's chapter prefix two adjacent
		// chapters with the same name share one header.
		if (position == 0) {
			return true;
		}
		if (position < 0) {
			return false;
		}
		MyResult currentEntity = (MyResult) getItem(position);
		MyResult previousEntity = (MyResult) getItem(position - 1);
		if (null == currentEntity || null == previousEntity) {
			return false;
		}
		String currentTitle = currentEntity.getTitle();
		String previousTitle = previousEntity.getTitle();

		if (null == previousTitle || null == currentTitle) {
			return false;
		}

		if (currentTitle.equals(previousTitle)) {
			return false;
		}
		return true;
	}

	/**
	 * True when the row after position has a different title, meaning position is the last row of
	 * its chapter; the final row gets false because getItem returns null past the end.
	 */
	private boolean isMove(int position) {
		MyResult currentEntity = (MyResult) getItem(position);
		MyResult nextEntity = (MyResult) getItem(position + 1);
		if (null == currentEntity || null == nextEntity) {
			return false;
		}
		String currentTitle = currentEntity.getTitle();
		String nextTitle = nextEntity.getTitle();
		if (null == currentTitle || null == nextTitle) {
			return false;
		}
		if (currentTitle.equals(nextTitle)) {
			return false;
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.e("+++++++++++++++++++++++", "" + position);
	}

}
