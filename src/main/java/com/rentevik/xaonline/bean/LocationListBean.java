package com.rentevik.xaonline.bean;

import java.util.List;

/**
 * Response wrapper whose payload is a list of districts (provinces, cities or counties).
 */
public class LocationListBean extends BaseData {
    private List<LocationBean> data;

    public List<LocationBean> getData() {
        return data;
    }

    public class LocationBean {
        private int disId;
        private String disName;

        public int getDisId() {
            return disId;
        }

        public String getDisName() {
            return disName;
        }
    }
}
