// Stand-in for the maker's share SDK request (outside code, not served).
package jdm.socialshare.entities;

public class SocialShareInfo {
    /** bits: 1 WeChat friends, 2 WeChat moments, 4 copy link */
    public int platform;
    /** 1 panel, 3 mini program, 4 direct */
    public int style;
    public SocialShareMessage shareMessage;
    public MtaEventInfo mtaEvent;
}
