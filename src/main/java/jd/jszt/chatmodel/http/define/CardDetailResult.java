/*
 * Nested holder that mirrors a JSON reply whose cards sit at result.data.data. Any level is null
 * when the reply lacks it, so readers check each step.
 */
package jd.jszt.chatmodel.http.define;

import java.io.Serializable;
import java.util.ArrayList;

import jd.jszt.chatmodel.define.PortalData;

/**
 * get_card 的卡片详情：result.data.data[]
 */
public class CardDetailResult implements Serializable {
    public Result result;

    public static class Result implements Serializable {
        public Data data;
    }

    public static class Data implements Serializable {
        public ArrayList<PortalData.Card> data;
    }
}
