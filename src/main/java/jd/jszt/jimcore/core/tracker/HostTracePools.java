/*
 * Keeps two in-memory pools of connection entries, one for TCP endpoints and one for HTTP hosts,
 * and mirrors every addition and removal to the tracker database through TrackerDaoWrapper. A pool
 * that is empty is filled lazily by loadAPNs from the database, the configured default servers and
 * the configured host:port list, or only from configured servers in a test environment.
 * saveTrackerInfo takes the parsed tracker response and passes each valid tcp and web entry to
 * saveTrackerTCP or saveTrackerHTTP. Readers get copies or single hosts from the pools. Both lists
 * are static and shared, and the public methods that touch them are static synchronized, so they
 * serialize on the class.
 */
package jd.jszt.jimcore.core.tracker;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.cservice.config.CoreNetConfig;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.core.tracker.database.TrackerDaoWrapper;
import jd.jszt.jimcore.core.tracker.database.TrackerEntity;

/**
 * APN数据池缓存，用于保存tracker返回或缺省/本地数据
 * 内部保存sTcpAPNs和sHttpAPNs两个数据容器，动态更新
 * 为TCP端和HTTP端提供各自的APN获取方法，数据来自数据库/tracker返回/缺省配置/本地配置
 */
public class HostTracePools {
    private static final String TAG = "HostTracePools";
    /**
     * TCP pool. It holds database entries whose type is below TheBorderOfTwoOpposingPowers, the
     * default and local entries, tracker results and reachable hosts. It is kept sorted by
     * descending type, except that saveReachableHost inserts at the head without sorting.
     */
    private static List<TrackerEntity> sTcpAPNs = new ArrayList<>();
    /**
     * HTTP pool. It holds database entries at or above TheBorderOfTwoOpposingPowers, the default
     * HTTP server and tracker web domains, and it is also kept sorted by descending type.
     */
    private static List<TrackerEntity> sHttpAPNs = new ArrayList<>();
    /**
     * Stateless comparator shared by every sort of both pools.
     */
    private static TrackerComparator sTrackerComparator = new TrackerComparator();

    /**
     * 判断网络字段是否有效，只判定最常见的问题
     * @param trackerEntity TrackerEntity实例
     * @return 传入是否合法
     */
    public static boolean isValid(TrackerEntity trackerEntity) {
        // Rejects a null entity or an empty host. It also rejects a host containing "<html>",
        // since indexOf returns -1 only when the text is absent.
        if (trackerEntity != null && !TextUtils.isEmpty(trackerEntity.host)) {
            return trackerEntity.host.indexOf("<html>") <= -1;
        }
        return false;
    }

    //TCP网络字段入库，返回是否新增
    public static synchronized boolean saveTrackerTCP(TrackerEntity host) {
        LogProxy.d(TAG, "saveTrackerTCP() called with: tracker = [" + host.toString() + "]");
        // Lazy fill. Without it the matching loop below would see an empty pool and every entry
        // would be inserted again on top of what the database already holds.
        if (sTcpAPNs.isEmpty()) {
            loadAPNs();
        }

        boolean add = true;
        for (TrackerEntity ap : sTcpAPNs) {
            LogProxy.d(TAG, "saveTrackerTCP: local ap=" + ap.toString());
            // Only an entry of the same type and the same host counts as a match. The first match
            // ends the loop, and a different host of the same type is left in place.
            if (ap.type == host.type) {
                if (!host.host.equals(ap.host)) {
                    LogProxy.d(TAG, "saveTrackerTCP: host is not same");
                } else {
                    LogProxy.d(TAG, "saveTrackerTCP: same host");
                    // When TrackerEntity.equals holds, nothing is written and false is returned.
                    // Otherwise the old row is replaced: it is deleted here and the new one is
                    // inserted below.
                    if (ap.equals(host)) {
                        LogProxy.d(TAG, "saveTrackerTCP: same ip, do nothing");
                        add = false;
                        break;
                    } else {
                        LogProxy.d(TAG, "saveTrackerTCP: changed, delete from list and save into db");
                        //ip changed, delete the old one and insert the new one below
                        sTcpAPNs.remove(ap);
                        TrackerDaoWrapper.getInstance().delete(ap.id);
                        break;
                    }

                }
            }
        }
        LogProxy.d(TAG, "saveTrackerTCP: add=" + add);
        // add is true when no same-type, same-host entry existed, or when such an entry was just
        // deleted because it differed. Both cases make saveTrackerInfo clear the reachable host.
        if (add) {
            TrackerDaoWrapper.getInstance().insert(host);
            sTcpAPNs.add(host);
        }

        // Re-sorting keeps higher types first after the append.
        if (sTcpAPNs.size()>1) {
            Collections.sort(sTcpAPNs, sTrackerComparator);
        }
        return add;
    }

    //获取数据池里所有TCP端网络字段并返回
    public static synchronized ArrayList<TrackerEntity> getTrackerTcpAPNs() {
        //测试分支
        CoreNetConfig temp = JIMServiceCoreRegistry.getCoreNetConfig();
        // When a test server is configured, a one-element list of type TCP_TEST is returned. This
        // does not read or change the pool and does not load the database.
        if (temp != null) {
            String testServer = temp.getTestServer();
            if (!TextUtils.isEmpty(testServer)) {
                List<TrackerEntity> tempServer = new ArrayList<>();
                TrackerEntity server = new TrackerEntity();
                server.type = TrackerEntity.TCP_TEST;
                server.host = testServer;
                server.port = temp.getTCPPort();
                server.ssl = temp.getSsl();
                tempServer.add(server);
                ArrayList<TrackerEntity> result = new ArrayList<>();
                result.addAll(tempServer);
                return result;
            }
        }

        if (sTcpAPNs.isEmpty()) {
            loadAPNs();
        }
        // Reached when loading added nothing, for example when the database is empty and no TCP
        // server is configured. Callers must handle this IllegalStateException.
        if (sTcpAPNs.isEmpty()) {
            throw new IllegalStateException("the tcp tracer info is error,because the list is empty"
                    + " then no default host");
        } else {
            // A new list is returned, so callers can reorder or shrink it without affecting the
            // shared pool.
            ArrayList<TrackerEntity> result = new ArrayList<>();
            result.addAll(sTcpAPNs);
            return result;
        }
    }

    //HTTP网络字段入库，同类型不同host的旧数据会被删除
    public static synchronized void saveTrackerHTTP(TrackerEntity host) {
        if (sHttpAPNs.isEmpty()) {
            loadAPNs();
        }

        boolean add = false;
        int size = sHttpAPNs.size();
        if (size > 0) {
            // The loop walks backwards so that remove(i) only shifts elements that have already
            // been visited.
            for (int i = size - 1; i >= 0; i--) {
                TrackerEntity trackerEntity = sHttpAPNs.get(i);
                // Every same-type entry with a different host is dropped from both the list and
                // the database. Example: existing HTTP_TRACKER hosts a and b plus new host b
                // leaves only b and sets the flag.
                if (trackerEntity.type == host.type) {
                    if (!trackerEntity.host.equals(host.host)) {
                        sHttpAPNs.remove(i);
                        TrackerDaoWrapper.getInstance().delete(trackerEntity.id);
                    } else {
                        add = true;
                    }
                }
            }
        }
        // The flag is true only if a same-type entry with the same host was found. In that case
        // the existing entry is kept and the new one is not stored.
        if (!add) {
            TrackerDaoWrapper.getInstance().insert(host);
            sHttpAPNs.add(host);
        }

        if (sHttpAPNs.size()>1) {
            Collections.sort(sHttpAPNs, sTrackerComparator);
        }
    }

    //加载数据池：测试环境只用配置的地址，否则依次加载数据库、缺省地址和本地配置地址
    private static void loadAPNs() {
        CoreNetConfig netConfig = JIMServiceCoreRegistry.getCoreNetConfig();
        // The test environment adds only the configured servers. It returns without clearing the
        // pools, reading the database or sorting.
        if (netConfig.isTestEnv()) {//测试环境兼容代码，单独增加ip配置
            if (!TextUtils.isEmpty(netConfig.getTCPServer())) {
                TrackerEntity temp = new TrackerEntity();
                temp.type = TrackerEntity.TCP_TEST;
                temp.host = netConfig.getTCPServer();
                temp.port = netConfig.getTCPPort();
                temp.ssl = 0;
                sTcpAPNs.add(temp);
            }
            if (!TextUtils.isEmpty(netConfig.getHttpServer())) {
                TrackerEntity temp = new TrackerEntity();
                temp.type = TrackerEntity.HTTP_TEST;
                temp.host = netConfig.getHttpServer();
                temp.https = 0;
                sHttpAPNs.add(temp);
            }
            return;
        }

        // Both pools are cleared because this runs when only one of them is empty. Refilling both
        // from scratch avoids duplicating entries in the one that was still populated.
        sTcpAPNs.clear();
        sHttpAPNs.clear();

        //内存暂时为空，找一下持久化的DB
        List<TrackerEntity> all = TrackerDaoWrapper.getInstance().getAll();
        if (all != null && !all.isEmpty()) {
            for (TrackerEntity trackerEntity : all) {
                // The type value alone decides which pool a stored row belongs to.
                if (trackerEntity.type < TrackerEntity.TheBorderOfTwoOpposingPowers) {
                    LogProxy.e(TAG, "loadAPNs: host = ", trackerEntity.host + ", address = " +
                            trackerEntity.address + ", ssl = " + trackerEntity.ssl);
                    sTcpAPNs.add(trackerEntity);
                } else {
                    sHttpAPNs.add(trackerEntity);
                }
            }
        }
        //缺省的Tracker地址
        if (!TextUtils.isEmpty(netConfig.getTCPServer())) {
            TrackerEntity trackerEntity = new TrackerEntity();
            trackerEntity.type = TrackerEntity.TCP_DEFAULT;
            trackerEntity.host = netConfig.getTCPServer();
            trackerEntity.port = netConfig.getTCPPort();
            trackerEntity.ssl = 1;
            LogProxy.e(TAG, "1: host = ", trackerEntity.host + ", address = " +
                    trackerEntity.address + ", ssl = " + trackerEntity.ssl);
            sTcpAPNs.add(trackerEntity);
        }
        if (!TextUtils.isEmpty(netConfig.getHttpServer())) {
            TrackerEntity trackerEntity = new TrackerEntity();
            trackerEntity.type = TrackerEntity.HTTP_DEFAULT;
            trackerEntity.host = netConfig.getHttpServer();
            trackerEntity.https = 1;
            sHttpAPNs.add(trackerEntity);
        }
        //本地配置的TCP接入点，格式为host:port
        String[] aps = netConfig.getHttpServerArray();
        if (aps != null && aps.length > 0) {
            for (String tcpAp : aps) {
                LogProxy.d(TAG, "local.tcp.ap=" + tcpAp);
                // Example: "host:443" gives host "host" and port 443. An entry with no colon, or
                // with more than one, does not give exactly two parts and is skipped. A
                // non-numeric port makes Integer.valueOf throw NumberFormatException out of the
                // load.
                String[] splits = tcpAp.split(":");
                if (splits != null && splits.length == 2) {
                    String host = splits[0];
                    String port = splits[1];
                    TrackerEntity trackerEntity = new TrackerEntity();
                    trackerEntity.host = host;
                    trackerEntity.port = Integer.valueOf(port);
                    trackerEntity.type = TrackerEntity.TCP_LOCAL;
                    trackerEntity.ssl = 1;
                    LogProxy.e(TAG, "1: host = ", trackerEntity.host + ", address = " +
                            trackerEntity.address + ", ssl = " + trackerEntity.ssl);
                    sTcpAPNs.add(trackerEntity);
                }
            }
        }

        // Sorts entries from the database, defaults and local list together, putting higher types
        // first.
        if (sTcpAPNs.size()>1) {
            Collections.sort(sTcpAPNs, sTrackerComparator);
        }

    }

    //清空所有数据池
    public static synchronized void clear(){
        sTcpAPNs.clear();
        sHttpAPNs.clear();
    }

    //tracker回包入库，分别处理tcp和web两部分
    public static boolean saveTrackerInfo(LinkedTreeMap<String, ArrayList<LinkedTreeMap<String, Object>>> trackerInfo) {
        // true is returned for any non-empty map, even if an exception stops the processing
        // partway.
        if (trackerInfo != null && !trackerInfo.isEmpty()) {
            try {
                boolean updateReachableHosts = false;
                ArrayList<LinkedTreeMap<String, Object>> tcpServerList = trackerInfo.get("tcp");
                if (tcpServerList != null && !tcpServerList.isEmpty()) {
                    for (LinkedTreeMap<String, Object> tcpServer : tcpServerList) {
                        // A server without ips is skipped, and each ip becomes its own TCP_TRACKER
                        // entry sharing the server's port and protocol.
                        ArrayList<String> ipList = (ArrayList<String>) tcpServer.get("ips");
                        if (ipList == null || ipList.isEmpty()) {
                            continue;
                        }
                        // Gson parses every JSON number of a Map as a Double.
                        int port = ((Number) tcpServer.get("port")).intValue();
                        String protocol = (String) tcpServer.get("protocol");
                        for (String ip : ipList) {
                            TrackerEntity temp = new TrackerEntity();
                            temp.type = TrackerEntity.TCP_TRACKER;
                            temp.host = ip;
                            temp.port = port;
                            // Only the protocol "ssl", in any letter case, sets ssl to 1. A
                            // missing or different protocol gives 0.
                            temp.ssl = "ssl".equalsIgnoreCase(protocol) ? 1 : 0;
                            LogProxy.e(TAG, "1: host = ", temp.host + ", address = " +
                                    temp.address + ", ssl = " + temp.ssl);
                            if (!isValid(temp)) {
                                continue;
                            }
                            // The save runs before it is combined with the flag, so every ip is
                            // saved even after the flag has become true.
                            boolean saveTrackerResult = saveTrackerTCP(temp);
                            updateReachableHosts = updateReachableHosts || saveTrackerResult;
                        }
                    }

                    //有新增的TCP接入点时删除可达host
                    if (updateReachableHosts) {
                        deleteReachableHost();
                    }
                }

                ArrayList<LinkedTreeMap<String, Object>> webServerList = trackerInfo.get("web");
                if (webServerList != null && !webServerList.isEmpty()) {
                    for (LinkedTreeMap<String, Object> webServer : webServerList) {
                        String domain = (String) webServer.get("domain");
                        // A missing "https" value unboxes null and throws. The catch below then
                        // stops processing of the remaining web entries.
                        boolean https = (Boolean) webServer.get("https");
                        TrackerEntity temp = new TrackerEntity();
                        temp.host = domain;
                        temp.type = TrackerEntity.HTTP_TRACKER;
                        temp.https = https ? 1 : 0;
                        if (!isValid(temp)) {
                            continue;
                        }
                        saveTrackerHTTP(temp);
                    }
                }
            } catch (Exception e) {
                LogProxy.e(TAG, "saveTrackerInfo.Exception=" + e.toString());
            }
            return true;
        }
        return false;

    }

    /**
     * Sorts entries in descending order of type.
     */
    private static class TrackerComparator implements Comparator<TrackerEntity>, Serializable {

        @Override
        public int compare(TrackerEntity lhs, TrackerEntity rhs) {

            // Example: with lhs type 2 and rhs type 5 the result is 3, so the type-5 entry sorts
            // first.
            return rhs.type - lhs.type;
        }
    }

    //保存可达host，不存在时插入到列表头部并入库，返回是否已存在
    public static synchronized boolean saveReachableHost(TrackerEntity host) {
        LogProxy.d(TAG, "saveReachableHost() called with: host = [" + host.toString() + "]");
        boolean exist = false;
        // Existence is decided by TrackerEntity.equals against every TCP entry, whatever its type.
        for (TrackerEntity item : sTcpAPNs) {
             if (item.equals(host)) {
                 exist = true;
                 break;
             }
        }


        if (!exist) {
            // Inserting at index 0 puts the host first until the next sort moves it to its type's
            // position.
            sTcpAPNs.add(0, host);
            TrackerDaoWrapper.getInstance().insert(host);
        }

        return exist;
    }

    //删除可达ip
    public static synchronized void deleteReachableHost() {
        LogProxy.d(TAG, "deleteReachableHost() called");
        // Only the first TCP_REACHABLE entry is removed. The break right after the removal keeps
        // the iterator from running over the modified list.
        for (TrackerEntity tracker : sTcpAPNs) {
            if (TrackerEntity.TCP_REACHABLE == tracker.type) {
                LogProxy.d(TAG, "deleteReachableHost:  remove ap=" + tracker.toString());
                TrackerDaoWrapper.getInstance().delete(tracker.id);
                sTcpAPNs.remove(tracker);
                break;
            }
        }
    }

    //按下标获取HTTP端host，下标越界时返回null
    public static synchronized String getNextHost(int index) {
        // Loads lazily and throws if there is still no HTTP entry. An index outside 0..size-1
        // yields null, so callers can step through hosts by index until null.
        if (sHttpAPNs.isEmpty()) {
            loadAPNs();
        }
        if (sHttpAPNs.isEmpty()) {
            throw new IllegalStateException("the http tracer info is error,because the list is empty"
                    + " then no default ip");
        }
        if (index < 0 || index >= sHttpAPNs.size()) {
            return null;
        }
        return sHttpAPNs.get(index).host;
    }

    //获取有效的HTTP端网络字段下标
    public static synchronized int getNextValidIndex(int index) {
        // Does not load the pool. Any index below the current size is returned unchanged,
        // including negative ones, and anything else gives -1.
        int maxHttpApnsIndex = sHttpAPNs.size();
        if (index < maxHttpApnsIndex) {
            return index;
        } else {
            return -1;
        }
    }

}
