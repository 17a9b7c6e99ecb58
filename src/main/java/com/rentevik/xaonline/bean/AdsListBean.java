package com.rentevik.xaonline.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Response wrapper whose payload is one page of ads. The screens build an empty AdsData before
 * the first answer, so its list starts empty.
 */
public class AdsListBean extends BaseData {
    private AdsData data;

    public AdsData getData() {
        return data;
    }

    public void setData(AdsData data) {
        this.data = data;
    }

    public static class AdsData {
        private List<Ads> list = new ArrayList<>();
        private Pagination pagination;

        public List<Ads> getList() {
            return list;
        }

        public Pagination getPagination() {
            return pagination;
        }
    }

    public static class Ads {
        private String picUrl;
        private String externalUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public String getExternalUrl() {
            return externalUrl;
        }
    }
}
