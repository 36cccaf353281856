package com.welviria.share.bean;

/**
 * One entry of the tools row: its icon and its label.
 */
public class ToolsBean extends ChannelBean {
    public ToolsBean(int imgRes, String name) {
        super(imgRes, name);
    }
}
