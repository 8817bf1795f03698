package jd.jszt.recentmodel.cache.cacheInterface;

import java.util.ArrayList;

import jd.jszt.recentmodel.cache.bean.RecentBroadcastBean;
import jd.jszt.recentmodel.cache.bean.RecentResult;
import jd.jszt.recentmodel.cache.bean.RecentWapper;

/**
 * 最近会话转换为广播 JSON 或观察者数据
 */
public interface IRecentConvert<T> {
    String convertBeanToBroadcast(String source, int code, ArrayList<T> recentBeanList);

    String deleteToBroadcast(String source, int code, String sessionid, String venderId);

    RecentWapper convertBeanToObserverBean(RecentResult result);

    RecentBroadcastBean convertBeanToBroadcastBean(T recentBean);
}
