package com.jd.health.laputa.platform.bean;

import java.io.Serializable;

/**
 * Data of the newcomer gift bag dialog: its look and its gifts.
 */
public class NewGiftBagDialogData implements Serializable {
    public NewGiftBagGuideStyleData newGiftBagGuideStyleData;
    public NewGiftBagTipsData newGiftBagTipsData;
}
