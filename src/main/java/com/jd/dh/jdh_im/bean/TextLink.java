/*
 * Serializable data holder for a link: its type, link text, url and a map of extra string fields,
 * with no conversion methods.
 */
package com.jd.dh.jdh_im.bean;

import java.io.Serializable;
import java.util.HashMap;

public class TextLink implements Serializable {

    /**
     * 链接类型
     */
    public String type;
    /**
     * 链接文本
     */
    public String text;
    /**
     * url链接
     */
    public String url;
    /**
     * 拓展字段
     */
    public HashMap<String, String> ext;

}
