/*
 * Serializable portal data carried by a common card; card holds a detail id, name, title, image
 * address and link.
 */
package jd.jszt.chatmodel.define;

import java.io.Serializable;

/**
 * 通用卡片附带的门户数据
 */
public class PortalData implements Serializable {
    public Card card;

    public static class Card implements Serializable {
        public long detailCard;
        public String name;
        public String title;
        public String imgUrl;
        public String url;
    }
}
