package com.jalmezo.shopping.model;

/**
 * What the page asks to share: type 1 an image (contentUrl), 2 a web page (contentUrl, content, icon).
 */
public class ShareInfoModel {

    private int type;
    private String title;
    private String content;
    private String contentUrl;
    private String icon;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getIcon() {
        return icon;
    }
}
