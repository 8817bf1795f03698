// Stand-in for the maker's share SDK analytics ids (outside code, not served).
package jdm.socialshare.entities;

import java.util.HashMap;

public class MtaEventInfo {
    /** keys: wxFriends, wxTimeLine, copyLink, pageExposure */
    public HashMap<String, String> eventIds;
    public String pageName;
    public HashMap<String, String> eventParams;
}
