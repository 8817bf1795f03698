/*
 * Describes the gift bag the newcomer dialog offers: a price string, the app key and activity id
 * that name the activity, and a list of gift items, each with a title, subtitle and image URL.
 */
package com.jd.health.laputa.platform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The gift bag offered by the newcomer dialog: its value, its items and the activity to bind.
 */
public class NewGiftBagTipsData implements Serializable {
    private String price;
    private String appKey;
    private String activityId;
    private List<GiftFloorItem> giftFloorItems;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public List<GiftFloorItem> getGiftFloorItems() {
        return giftFloorItems;
    }

    /**
     * Keeps the given list itself, so a caller that later changes it changes this bean's items;
     * null is stored as is.
     */
    public void setGiftFloorItems(List<GiftFloorItem> giftFloorItems) {
        this.giftFloorItems = giftFloorItems;
    }

    public static class GiftFloorItem implements Serializable {
        public String title;
        public String subTitle;
        public String imgUrl;
    }
}
