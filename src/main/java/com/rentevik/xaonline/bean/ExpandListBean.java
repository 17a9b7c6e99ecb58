/*
 * Models a paged response: ExpandListBean extends BaseData with one ExpandBean holding a list of
 * Expand items and a Pagination object. Each Expand carries an id, a picture string and a link
 * string.
 */
package com.rentevik.xaonline.bean;

import java.util.List;

public class ExpandListBean extends BaseData {
    private ExpandBean data;

    public ExpandBean getData() {
        return data;
    }

    public void setData(ExpandBean data) {
        this.data = data;
    }

    /**
     * Non-static inner class; list and pagination are null until set.
     */
    public class ExpandBean {
        private List<Expand> list;
        private Pagination pagination;

        public List<Expand> getList() {
            return list;
        }

        public void setList(List<Expand> list) {
            this.list = list;
        }

        public Pagination getPagination() {
            return pagination;
        }

        public void setPagination(Pagination pagination) {
            this.pagination = pagination;
        }
    }

    /**
     * Same three fields as BannerListBean.BannerBean but a separate type, so one cannot be passed
     * where the other is expected.
     */
    public class Expand {
        private String adsId;
        private String adsPic;
        private String adsLink;

        public String getAdsId() {
            return adsId;
        }

        public void setAdsId(String adsId) {
            this.adsId = adsId;
        }

        public String getAdsPic() {
            return adsPic;
        }

        public void setAdsPic(String adsPic) {
            this.adsPic = adsPic;
        }

        public String getAdsLink() {
            return adsLink;
        }

        public void setAdsLink(String adsLink) {
            this.adsLink = adsLink;
        }
    }
}
