/*
 * Holder for the emoji catalogue reply, walked as result.data.list. Each SmileyPage describes one
 * tab: an id, state and version strings, a zip address with its md5, and default and tab image
 * addresses. Any level may be null when absent. IChatModelManager.onEmojiInfoResult takes this
 * type.
 */
package jd.jszt.chatmodel.http.define;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 表情目录：result.data.list[]
 */
public class SmileyResult implements Serializable {
    public Result result;

    public static class Result implements Serializable {
        public Data data;
    }

    public static class Data implements Serializable {
        public ArrayList<SmileyPage> list;
    }

    public static class SmileyPage implements Serializable {
        public int id;
        public String state;
        public String version;
        public String defaultUrl;
        public String zipUrl;
        public String md5;
        public String defaultName;
        public String tabUrl;
        public String descr;
    }
}
