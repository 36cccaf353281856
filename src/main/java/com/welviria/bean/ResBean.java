package com.welviria.bean;

/**
 * Response envelope of the app version check; result carries the data.
 */
public class ResBean<T> {
    private T result;

    public T getResult() {
        return result;
    }

    /**
     * The newest app version, read under the same JSON names as CheckJsBean's update entries.
     */
    public static class DataBean {
        private boolean forceUpdate;
        private String downH5Url;
        private String maxVersion;
        private String resUrl;
        private String appVersion;
        private String remark;
        private String remarkEn;
        private String md5File;
        private String downApkUrl;

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        public String getDownH5Url() {
            return downH5Url;
        }

        public String getMaxVersion() {
            return maxVersion;
        }

        public String getResUrl() {
            return resUrl;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getRemark() {
            return remark;
        }

        public String getRemarkEn() {
            return remarkEn;
        }

        public String getMd5File() {
            return md5File;
        }

        public String getDownApkUrl() {
            return downApkUrl;
        }
    }
}
