/*
 * Carries a third-party login user; avatar and nickname can be read and written, while the
 * Facebook id can only be set and the Line id only read.
 */
package com.welviria.bean;

/**
 * 第三方登录拿到的用户信息
 */
public class UserInfo {
    private String facebookId;
    private String lineId;
    private String avatar;
    private String nickName;

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getLineId() {
        return lineId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
