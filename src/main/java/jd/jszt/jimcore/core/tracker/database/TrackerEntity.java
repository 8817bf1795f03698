package jd.jszt.jimcore.core.tracker.database;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 一个接入点：TCP 的 host:port(ssl) 或 HTTP 的域名(https)；type 越大优先级越高
 */
public class TrackerEntity implements Serializable {
    public static final int TCP_TEST = 1;
    public static final int TCP_DEFAULT = 2;
    public static final int TCP_LOCAL = 3;
    public static final int TCP_TRACKER = 4;
    public static final int TCP_REACHABLE = 5;
    /** 小于该值为 TCP 接入点，否则为 HTTP */
    public static final int TheBorderOfTwoOpposingPowers = 100;
    public static final int HTTP_TEST = 101;
    public static final int HTTP_DEFAULT = 102;
    public static final int HTTP_TRACKER = 103;

    public long id;
    public int type;
    public String host;
    public int port;
    public int ssl;
    public int https;
    /** 实际连上的 IP */
    public String address;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TrackerEntity)) {
            return false;
        }
        TrackerEntity other = (TrackerEntity) o;
        return TextUtils.equals(host, other.host) && port == other.port && ssl == other.ssl && https == other.https;
    }

    @Override
    public int hashCode() {
        return (host == null ? 0 : host.hashCode()) * 31 + port;
    }

    @Override
    public String toString() {
        return "TrackerEntity{type=" + type + ", host='" + host + "', port=" + port + ", ssl=" + ssl + ", https=" + https + '}';
    }
}
