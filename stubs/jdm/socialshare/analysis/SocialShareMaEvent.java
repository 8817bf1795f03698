// Stand-in for the maker's share SDK analytics event (outside code, not served).
package jdm.socialshare.analysis;

import java.util.HashMap;

public class SocialShareMaEvent {
    public String eventId;
    public String pageName;
    public HashMap<String, String> eventParams;
}
