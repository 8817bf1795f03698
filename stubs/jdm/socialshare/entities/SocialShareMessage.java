// Stand-in for the maker's share SDK message (outside code, not served).
package jdm.socialshare.entities;

public class SocialShareMessage {
    public String title;
    public String content;
    public String description;
    public String shareUrl;
    public String shareImageUrl;
    public String subTitle;
}
