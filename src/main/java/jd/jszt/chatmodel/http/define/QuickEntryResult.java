/*
 * Nested holder for a quick-entry reply, reached as result.data.response. Each Response gives a
 * name, a url, an icon and the integer ori_t. Any level is null if the reply leaves it out, so
 * readers check every step down to the list.
 */
package jd.jszt.chatmodel.http.define;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * entryconf 的快捷入口：result.data.response[]
 */
public class QuickEntryResult implements Serializable {
    public Result result;

    public static class Result implements Serializable {
        public Data data;

        public static class Data implements Serializable {
            public ArrayList<Response> response;

            public static class Response implements Serializable {
                public int ori_t;
                public String name;
                public String url;
                public String icon;
            }
        }
    }
}
