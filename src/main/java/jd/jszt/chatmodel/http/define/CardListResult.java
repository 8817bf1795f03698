/*
 * Holds the reply's result as an untyped Gson JsonObject, so readers check each field themselves.
 */
package jd.jszt.chatmodel.http.define;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * get_card（分页）的卡片列表，原样交给界面
 */
public class CardListResult implements Serializable {
    public JsonObject result;
}
