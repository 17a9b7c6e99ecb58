package com.rentevik.xaonline.api;

/**
 * Mock exam rankings and score upload. uploadTestScore takes time in seconds and one of the type
 * strings listed in its comment.
 */
public interface IMockExam {
	/** 成绩排名
	 * 真题演练-成绩排名
	 * @param requestCode
	 * @param token
	 * @param pageNo
	 * @param pageSize
	 * @param isMyScore
	 */
	public void getScoreRank(int requestCode, String token, int pageNo, int pageSize, boolean isMyScore);
	
	/**
	 * 上传考试成绩
	 * @param quesId
	 * @param score 分数
	 * @param time 用时 单位:s
	 * @param type 类型 ：contentTest-知识竞赛，districtTest-市区联考，examTest-考试大厅
	 */
	public void uploadTestScore(String quesId, int score,int time, String type);
}
