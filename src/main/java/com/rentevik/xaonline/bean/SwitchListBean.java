/*
 * Holds a list of Switch records as the data payload on top of BaseData's fields. Each Switch
 * carries a name, id, key, link and icon as strings and a status and type as ints. All members are
 * plain getters and setters with no checks, so any value, null included, is stored and returned as
 * given.
 */
package com.rentevik.xaonline.bean;

import java.util.List;

public class SwitchListBean extends BaseData {

    /**
     * Package-private, unlike the private data fields of the other beans here, so classes in this
     * package can read or replace the list directly.
     */
    List<Switch> data;

    public List<Switch> getData() {
        return data;
    }

    public void setData(List<Switch> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so every Switch instance is tied to an enclosing SwitchListBean
     * instance and cannot be created without one.
     */
    public class Switch {
        private String switchName;
        private String switchId;
        private String switchKey;
        private int switchStatus;
        private int switchType;
        private String switchLink;
        private String switchIcon;

        public String getSwitchName() {
            return switchName;
        }

        public void setSwitchName(String switchName) {
            this.switchName = switchName;
        }

        public String getSwitchId() {
            return switchId;
        }

        public void setSwitchId(String switchId) {
            this.switchId = switchId;
        }

        public String getSwitchKey() {
            return switchKey;
        }

        public void setSwitchKey(String switchKey) {
            this.switchKey = switchKey;
        }

        public int getSwitchStatus() {
            return switchStatus;
        }

        public void setSwitchStatus(int switchStatus) {
            this.switchStatus = switchStatus;
        }

        public int getSwitchType() {
            return switchType;
        }

        public void setSwitchType(int switchType) {
            this.switchType = switchType;
        }

        public String getSwitchLink() {
            return switchLink;
        }

        public void setSwitchLink(String switchLink) {
            this.switchLink = switchLink;
        }

        public String getSwitchIcon() {
            return switchIcon;
        }

        public void setSwitchIcon(String switchIcon) {
            this.switchIcon = switchIcon;
        }
    }
}
