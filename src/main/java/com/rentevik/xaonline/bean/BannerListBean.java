/*
 * Models a banner response: BannerListBean extends BaseData with a list of BannerBean entries.
 * Each entry holds an id, a picture string and a link string, all plain fields set through
 * setters.
 */
package com.rentevik.xaonline.bean;

import java.util.List;

public class BannerListBean extends BaseData {
    List<BannerBean> data;

    public List<BannerBean> getData() {
        return data;
    }

    public void setData(List<BannerBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Calls data.toString() directly, so this throws NullPointerException while data is still
        // null; an empty list prints as "data=[]".
        return "BannerListBean{" +
                "data=" + data.toString() +
                '}';
    }

    /**
     * Non-static inner class, so every BannerBean instance is bound to an enclosing
     * BannerListBean.
     */
    public class BannerBean {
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

        @Override
        public String toString() {
            return "BannerBean{" +
                    "adsId='" + adsId + '\'' +
                    ", adsPic='" + adsPic + '\'' +
                    ", adsLink='" + adsLink + '\'' +
                    '}';
        }
    }
}
