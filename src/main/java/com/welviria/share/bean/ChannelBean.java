package com.welviria.share.bean;

/**
 * One entry of a share row: its icon and its label.
 */
public class ChannelBean {
    private int imgRes;
    private String name;

    public ChannelBean(int imgRes, String name) {
        this.imgRes = imgRes;
        this.name = name;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getName() {
        return name;
    }
}
