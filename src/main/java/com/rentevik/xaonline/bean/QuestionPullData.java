package com.rentevik.xaonline.bean;

import java.util.List;

/**
 * Response wrapper whose payload is one page of questions changed after the asked time, oldest
 * change first. An empty page ends the pull.
 */
public class QuestionPullData extends BaseData {
    private QuestionPull data;

    public QuestionPull getData() {
        return data;
    }

    public class QuestionPull {
        private List<QuestionBean> list;

        public List<QuestionBean> getList() {
            return list;
        }
    }
}
