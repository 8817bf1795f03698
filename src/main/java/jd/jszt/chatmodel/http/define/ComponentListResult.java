/*
 * Same shape as CardListResult: one untyped Gson JsonObject, with no parsing done here.
 */
package jd.jszt.chatmodel.http.define;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * get_card（ver=v1）的组件列表，原样交给界面
 */
public class ComponentListResult implements Serializable {
    public JsonObject result;
}
