/*
 * Six top and two bottom label texts, each styled by the same-named field of
 * JDHUnifiedIntroTextCardStyle, plus the tap link and event id.
 */
package com.jd.jdh_chat.ui.entry;

/**
 * Content of an intro-text card (the message's customJsonData).
 */
public class JDHUnifiedIntroTextCardEntity {
    public String topLabelContent1;
    public String topLabelContent2;
    public String topLabelContent3;
    public String topLabelContent4;
    public String topLabelContent5;
    public String topLabelContent6;
    public String bottomLabelContent1;
    public String bottomLabelContent2;
    public String navProtocol;
    public String eventId;
}
