package com.jd.jdh_chat.ui.entry;

/**
 * Content of an image-text card (the message's customJsonData).
 */
public class JDHUnifiedImgTextCardEntity {
    public String topImageUrl1;
    public String topLabelContent1;
    public String topLabelContent2;
    public String topLabelContent3;
    public String bottomLabelContent1;
    public String bottomLabelContent2;
    public String navProtocol;
    public String eventId;
}
