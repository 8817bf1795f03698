package com.jd.health.laputa.floor.bean;

import com.jd.health.laputa.platform.bean.JumpLinkInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The newcomer gift pack: the activity to bind it with and its gifts (floor and dialog).
 */
public class NewComerPackData implements Serializable {
    public String appKey;
    public String activityId;
    public NewGiftData floorData;
    public NewGiftData tipsData;

    public static class NewGiftData implements Serializable {
        public String price;
        public List<NewGiftItemData> giftFloorItems;
        public JumpLinkInfo jumpLinkInfo;
    }
}
