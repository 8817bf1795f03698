/*
 * Holds the connection state as a mutable code and description pair, plus a replaceable current
 * instance read through currentState. setState(int) clears the description, so setDes has to
 * follow it. ExceptionInfo records one failed connection attempt.
 */
package jd.jszt.jimcore.core.ipc_global;

import java.io.Serializable;

/**
 * 长连接状态：1 tracker 中，2 连接中，3 连接失败，4 已停止，5 已连接，6 认证中，7 认证失败，8 已认证
 */
public class CoreState implements Serializable {
    /**
     * Default instance and the initial current state; the fluent setters change it in place, so
     * every holder of this reference sees the change.
     */
    public static final CoreState sState = new CoreState();
    private static volatile CoreState sCurrent = sState;
    /** 连续连接失败次数 */
    public static volatile int mConnectErrorTime = 0;

    private volatile int state;
    private volatile String des;

    public static void setState(CoreState coreState) {
        sCurrent = coreState;
    }

    public static CoreState currentState() {
        return sCurrent;
    }

    public CoreState setState(int state) {
        this.state = state;
        // A description never outlives its state: setState(5).setDes(x) keeps x, while
        // setDes(x).setState(5) loses it.
        this.des = null;
        return this;
    }

    public CoreState setDes(String des) {
        this.des = des;
        return this;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return "CoreState{state=" + state + ", des='" + des + "'}";
    }

    /**
     * 一次连接失败的原因
     */
    public static class ExceptionInfo implements Serializable {
        public String host;
        public int port;
        /**
         * Holds the failure's toString text, as NetCoreConnection.connect fills it in.
         */
        public String exception;

        public ExceptionInfo(String host, int port, String exception) {
            this.host = host;
            this.port = port;
            this.exception = exception;
        }
    }
}
