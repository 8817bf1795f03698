package jd.jszt.groupmodel.service;

import java.util.Map;

/**
 * 群操作结果或群事件：code 见 EnumGroupBusiness，type 为操作或事件名，data 为数据
 */
public interface IGroupBusinessListener {
    void onGroupBusinessCallBack(int code, String type, Map data);
}
