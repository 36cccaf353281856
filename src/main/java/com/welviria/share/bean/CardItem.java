/*
 * Holds one product card's display and link data as plain mutable fields with getters and setters.
 * CardPagerAdapter and AppShareView read the avatar, product name, image, both prices and, in the
 * adapter only, the selection flag to fill a card layout. The other fields are only carried and
 * printed by toString here.
 */
package com.welviria.share.bean;

public class CardItem {
    /**
     * Loaded with a circle crop into the card's avatar image.
     */
    private String avatar;
    private String productName;
    /**
     * Shown as the card's selling price and compared with price to derive the discount percentage;
     * a value below price gives a negative percentage.
     */
    private double specialPrice;
    /**
     * This is the base for the discount percentage. A value of 0 means no discount (0%).
     */
    private double price;
    /**
     * Passed to Glide's load for the large product picture.
     */
    private String picStr;
    private String url;
    private String checkoutUrl;
    private String inviteCode;
    private String Name;
    private double shopCommission;

    /**
     * When true, CardPagerAdapter shows the iv_select marker on this card; AppShareView does not
     * read it.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(double specialPrice) {
        this.specialPrice = specialPrice;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPicStr() {
        return picStr;
    }

    public void setPicStr(String picStr) {
        this.picStr = picStr;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public double getShopCommission() {
        return shopCommission;
    }

    public void setShopCommission(double shopCommission) {
        this.shopCommission = shopCommission;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCheckoutUrl() {
        return checkoutUrl;
    }

    public void setCheckoutUrl(String checkoutUrl) {
        this.checkoutUrl = checkoutUrl;
    }

    @Override
    public String toString() {
        // String concatenation prints unset string fields as null, inside quotes, for example
        // avatar='null'.
        return "CardItem{" +
                "avatar='" + avatar + '\'' +
                ", productName='" + productName + '\'' +
                ", specialPrice=" + specialPrice +
                ", price=" + price +
                ", picStr='" + picStr + '\'' +
                ", url='" + url + '\'' +
                ", checkoutUrl='" + checkoutUrl + '\'' +
                ", inviteCode='" + inviteCode + '\'' +
                ", Name='" + Name + '\'' +
                ", shopCommission=" + shopCommission +
                ", isSelect=" + isSelect +
                '}';
    }
}
