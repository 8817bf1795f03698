// Stand-in for the maker's share SDK mini-program message (outside code, not served).
package jdm.socialshare.entities;

public class WxMiniProgramShareMessage extends SocialShareMessage {
    /** the WeChat mini-program types: release, test, preview */
    public static final int MINIPTOGRAM_TYPE_RELEASE = 0;
    public String userName;
    public String path;
    public int miniProgramType;
    public boolean withShareTicket;
}
