package com.rentevik.xaonline.api;

/**
 * Team detail by id, and a paged team list filtered by school. isMy set to true limits the list
 * to the user's own teams.
 */
public interface IStudentTeam {

    /**
     * 我的队伍详情
     *
     * @param requestCode
     */
    void detail(int requestCode, String teamId);

    /**
     * 我的队伍列表
     *
     * @param requestCode
     * @param pageNo
     * @param pageSize
     * @param isMy        true-我的队伍
     */
    void list(int requestCode, int pageNo, int pageSize, boolean isMy, String schoolId);
}
