package com.rentevik.xaonline.bean;

import java.util.List;

/**
 * Response wrapper whose payload is a list of notices. setNotices and getData reach the same
 * field, which the answer fills under the key data.
 */
public class CouncilNoticeBean extends BaseData {
    private List<notice> data;

    public List<notice> getData() {
        return data;
    }

    public void setNotices(List<notice> notices) {
        this.data = notices;
    }

    public class notice {
        private String noticeTitle;
        private String noticeContent;
        private String noticeTime;

        public String getNoticeTitle() {
            return noticeTitle;
        }

        public String getNoticeContent() {
            return noticeContent;
        }

        public String getNoticeTime() {
            return noticeTime;
        }
    }
}
