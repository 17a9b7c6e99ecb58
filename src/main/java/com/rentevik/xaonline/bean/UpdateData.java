/*
 * Maps the version check answer into an Update with the new version's code, name, download
 * address, description and forceUpdate flag.
 */
package com.rentevik.xaonline.bean;

/**
 * Answer of the latest version query; forceUpdate other than 0 asks for a forced update.
 */
public class UpdateData extends BaseData {
    private Update data;

    public Update getData() {
        return data;
    }

    public class Update {
        /**
         * The version code is an int, so versions compare as numbers: 12 is above 9, while as text
         * 12 would sort before 9.
         */
        private int versionCode;
        private String versionName;
        private String downloadUrl;
        private String description;
        private int forceUpdate;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getDescription() {
            return description;
        }

        public int getForceUpdate() {
            return forceUpdate;
        }
    }
}
