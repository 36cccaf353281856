/*
 * Plain data holder for a check result: a status code, a message, a success flag and a nested
 * Result carrying an integer jsVersion and a list of UpdateList entries made of string, int and
 * boolean fields. Every class only stores and returns values through setters and getters, with no
 * validation. Unset fields keep Java's defaults: 0 for ints, false for booleans and null for
 * objects. Result and UpdateList are non-static inner classes, so each instance needs an enclosing
 * CheckJsBean or Result to be created. The toString methods nest, so printing the outer bean
 * prints the whole tree.
 */
package com.welviria.bean;

import java.util.List;

public class CheckJsBean<R> {

    private int code;
    private String message;
    /**
     * Null until setResult is called; toString then prints result=null.
     */
    private Result result;
    /**
     * Stored independently of code; nothing here derives one from the other.
     */
    private boolean success;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null message prints as message='null',
        // while a null result prints bare as result=null.
        return "CheckJsBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", result=" + result +
                ", success=" + success +
                '}';
    }

    /**
     * Inner, not static: creating one needs an existing CheckJsBean, as in bean.new Result().
     */
    public class Result {

        /**
         * Separate from each UpdateList's own jsVersion; no code here keeps the two in step.
         */
        private int jsVersion;
        /**
         * The setter keeps the list reference as passed, so later changes to that list show
         * through getUpdateList.
         */
        private List<UpdateList> updateList;

        public void setJsVersion(int jsVersion) {
            this.jsVersion = jsVersion;
        }

        public int getJsVersion() {
            return jsVersion;
        }

        public void setUpdateList(List<UpdateList> updateList) {
            this.updateList = updateList;
        }

        public List<UpdateList> getUpdateList() {
            return updateList;
        }

        @Override
        public String toString() {
            // The list prints through its own toString, which calls UpdateList.toString for each
            // element, for example updateList=[UpdateList{id='a', ...}]; a standard empty list
            // prints as [].
            return "Result{" +
                    "jsVersion=" + jsVersion +
                    ", updateList=" + updateList +
                    '}';
        }

        /**
         * Inner class of Result, so an instance needs an enclosing Result, as in result.new
         * UpdateList().
         */
        public class UpdateList {

            private String id;
            /**
             * platform and type are plain ints with no range check.
             */
            private int platform;
            private int type;
            private String version;
            private String appVersion;
            private int jsVersion;
            /**
             * An int, not a boolean; any value is accepted and stored as given.
             */
            private int rolledBack;
            private String jsMd5;
            private String jsPatchMd5;
            private String resUrl;
            private String resPatchUrl;
            private String downApkUrl;
            private String downH5Url;
            /**
             * forceUpdate and pop stay false when never set.
             */
            private boolean forceUpdate;
            private String maxVersion;
            private boolean pop;
            private String md5File;
            private String remark;
            private String remarkEn;

            public void setId(String id) {
                this.id = id;
            }

            public String getId() {
                return id;
            }

            public void setPlatform(int platform) {
                this.platform = platform;
            }

            public int getPlatform() {
                return platform;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getType() {
                return type;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public String getVersion() {
                return version;
            }

            public void setAppVersion(String appVersion) {
                this.appVersion = appVersion;
            }

            public String getAppVersion() {
                return appVersion;
            }

            public void setJsVersion(int jsVersion) {
                this.jsVersion = jsVersion;
            }

            public int getJsVersion() {
                return jsVersion;
            }

            public void setRolledBack(int rolledBack) {
                this.rolledBack = rolledBack;
            }

            public int getRolledBack() {
                return rolledBack;
            }

            public void setJsMd5(String jsMd5) {
                this.jsMd5 = jsMd5;
            }

            public String getJsMd5() {
                return jsMd5;
            }

            public void setJsPatchMd5(String jsPatchMd5) {
                this.jsPatchMd5 = jsPatchMd5;
            }

            public String getJsPatchMd5() {
                return jsPatchMd5;
            }

            public void setResUrl(String resUrl) {
                this.resUrl = resUrl;
            }

            public String getResUrl() {
                return resUrl;
            }

            public void setResPatchUrl(String resPatchUrl) {
                this.resPatchUrl = resPatchUrl;
            }

            public String getResPatchUrl() {
                return resPatchUrl;
            }

            public void setDownApkUrl(String downApkUrl) {
                this.downApkUrl = downApkUrl;
            }

            public String getDownApkUrl() {
                return downApkUrl;
            }

            public void setDownH5Url(String downH5Url) {
                this.downH5Url = downH5Url;
            }

            public String getDownH5Url() {
                return downH5Url;
            }

            public void setForceUpdate(boolean forceUpdate) {
                this.forceUpdate = forceUpdate;
            }

            public boolean getForceUpdate() {
                return forceUpdate;
            }

            public void setMaxVersion(String maxVersion) {
                this.maxVersion = maxVersion;
            }

            public String getMaxVersion() {
                return maxVersion;
            }

            public void setPop(boolean pop) {
                this.pop = pop;
            }

            public boolean getPop() {
                return pop;
            }

            public void setMd5File(String md5File) {
                this.md5File = md5File;
            }

            public String getMd5File() {
                return md5File;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemarkEn(String remarkEn) {
                this.remarkEn = remarkEn;
            }

            public String getRemarkEn() {
                return remarkEn;
            }

            @Override
            public String toString() {
                // Every String field is quoted, so an unset id prints as id='null'; int and
                // boolean fields print bare, for example platform=0 and forceUpdate=false on a
                // fresh instance.
                return "UpdateList{" +
                        "id='" + id + '\'' +
                        ", platform=" + platform +
                        ", type=" + type +
                        ", version='" + version + '\'' +
                        ", appVersion='" + appVersion + '\'' +
                        ", jsVersion=" + jsVersion +
                        ", rolledBack=" + rolledBack +
                        ", jsMd5='" + jsMd5 + '\'' +
                        ", jsPatchMd5='" + jsPatchMd5 + '\'' +
                        ", resUrl='" + resUrl + '\'' +
                        ", resPatchUrl='" + resPatchUrl + '\'' +
                        ", downApkUrl='" + downApkUrl + '\'' +
                        ", downH5Url='" + downH5Url + '\'' +
                        ", forceUpdate=" + forceUpdate +
                        ", maxVersion='" + maxVersion + '\'' +
                        ", pop=" + pop +
                        ", md5File='" + md5File + '\'' +
                        ", remark='" + remark + '\'' +
                        ", remarkEn='" + remarkEn + '\'' +
                        '}';
            }
        }
    }
}
