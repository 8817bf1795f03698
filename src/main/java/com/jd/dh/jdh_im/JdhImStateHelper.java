/*
 * Turns connection-state broadcasts filtered by TcpConstant.BROADCAST_SERVICE_COMMAND into two
 * listener callbacks, one with a coarse state and one with the detailed broadcast state. init
 * registers a receiver on the local broadcast manager; for the connection-state message type it
 * maps CoreState's current code to JdhImStateEnum and the broadcast's own code, info and time to
 * JdhImOriginalStateEnum. Each registered listener is notified only when a value differs from the
 * last one reported. Those last-reported values are shared between receiver calls, and resetState
 * sets them back to UNKNOWN so the next broadcast is reported again. One instance exists, created
 * lazily through a holder class.
 */
package com.jd.dh.jdh_im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jd.dh.jdh_im.listener.JdhConnectStateChangeListener;
import com.jd.dh.jdh_im.listener.JdhImOriginalStateEnum;
import com.jd.dh.jdh_im.listener.JdhImStateEnum;
import com.jd.dh.jdh_im.util.IMLog;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.jimcore.core.ipc_global.CoreState;
import jd.jszt.jimcore.core.tcp.TcpConstant;

public class JdhImStateHelper {
    /**
     * Assigned in init; until init is called no receiver is registered and nothing is received.
     */
    private LocalBroadcastManager mBroadcastManager;//广播接收器
    private final IntentFilter mFilter = new IntentFilter(TcpConstant.BROADCAST_SERVICE_COMMAND);//接收器过滤

    //接收ipService发来的状态广播
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            //广播的消息类型
            final int type = intent.getIntExtra("what", 0);

            // 1000104：连接状态变化
            if (type == 1000104) {
                // Missing extras fall back to defaults: code 0 maps to UNKNOWN, time 0 leaves the
                // timestamp unset, and a null info is not applied.
                int boardState = intent.getIntExtra("obj1", 0);
                long time = intent.getLongExtra("obj2", 0);
                String info = intent.getStringExtra("obj3");
                // The coarse state is read from CoreState when the broadcast is handled, not taken
                // from the broadcast itself.
                JdhImStateEnum jdhImState = transformState();
                JdhImOriginalStateEnum jdhImOriginalState = transformOriginalState(boardState, time, info);
                IMLog.i("onReceive " + "\tsdkCode = " + CoreState.currentState()
                        + " boardState : " + boardState
                        + " originalState : " + jdhImOriginalState + "\t jdhImState = " + jdhImOriginalState.getDesc());
                // The two states are compared and reported independently; for example, a broadcast
                // whose coarse state equals the last one but whose detailed code changed fires
                // only onBoardCastStateChange, and one repeating the last detailed code with new
                // info or time is not reported.
                if (currentJdhImStateEnum != jdhImState) {
                    notifyListener(jdhImState);
                    currentJdhImStateEnum = jdhImState;
                }
                if (currentJdhOriginalStateEnum != jdhImOriginalState) {
                    notifyOriginalListener(jdhImOriginalState);
                    currentJdhOriginalStateEnum = jdhImOriginalState;
                }
            }
        }
    };

    private final List<JdhConnectStateChangeListener> stateChangeListenerList = new ArrayList<>();

    /**
     * Last states passed to listeners; starting at UNKNOWN means the first known state is always
     * reported.
     */
    private JdhImStateEnum currentJdhImStateEnum = JdhImStateEnum.UNKNOWN;

    private JdhImOriginalStateEnum currentJdhOriginalStateEnum = JdhImOriginalStateEnum.UNKNOWN;

    private JdhImStateHelper() {

    }

    public void resetState(){
        currentJdhImStateEnum = JdhImStateEnum.UNKNOWN;
        currentJdhOriginalStateEnum = JdhImOriginalStateEnum.UNKNOWN;
    }

    public void addStateChangeListener(JdhConnectStateChangeListener listener) {
        //先移除，在添加，防止重复的listener当第一位置不方便遍历
        stateChangeListenerList.remove(listener);
        if (listener != null) {
            stateChangeListenerList.add(listener);
        }
    }

    public void removeStateChangeListener(JdhConnectStateChangeListener listener) {
        stateChangeListenerList.remove(listener);
    }

    /**
     * 获取当前状态
     */
    private JdhImStateEnum transformState() {
        // Buckets the core's numeric state: 1, 2, 5 and 6 give CONNECTING, 3, 4 and 7 give
        // DISCONNECTED, 8 gives CONNECTED, and any other code, such as 0, gives UNKNOWN.
        switch (CoreState.currentState().getState()) {
            case 1:
            case 2:
            case 5:
            case 6:
                return JdhImStateEnum.CONNECTING;
            case 3:
            case 4:
            case 7:
                return JdhImStateEnum.DISCONNECTED;
            case 8:
                return JdhImStateEnum.CONNECTED;
            default:
                return JdhImStateEnum.UNKNOWN;
        }
    }

    /**
     * 将广播中的状态码转换为原始状态，并附带信息和时间戳
     */
    private JdhImOriginalStateEnum transformOriginalState(int status, long time, String info) {
        JdhImOriginalStateEnum jdhImOriginalState = null;

        switch (status) {
            // 追踪到一致性IP
            case 1:
                jdhImOriginalState = JdhImOriginalStateEnum.TRACKING;
                break;
            case 2:
                jdhImOriginalState = JdhImOriginalStateEnum.CONNECTING;
                break;
            case 3:
                jdhImOriginalState = JdhImOriginalStateEnum.CONNECTION_FAILED;
                break;
            case 4:
                jdhImOriginalState = JdhImOriginalStateEnum.DISCONNECTED;
                break;
            case 5:
                jdhImOriginalState = JdhImOriginalStateEnum.CONNECTION_SUCCEEDED;
                break;
            case 6:
                jdhImOriginalState = JdhImOriginalStateEnum.AUTHING;
                break;
            case 7:
                jdhImOriginalState = JdhImOriginalStateEnum.AUTHENTICATED_FAILED;
                break;
            case 8:
                jdhImOriginalState = JdhImOriginalStateEnum.AUTHENTICATED;
                break;
            default:
                jdhImOriginalState = JdhImOriginalStateEnum.UNKNOWN;
                break;
        }

        // Info and timestamp are written only when present, so an empty info or a zero time leaves
        // whatever that state value already holds.
        if (jdhImOriginalState != null && !TextUtils.isEmpty(info)) {
            jdhImOriginalState.setInfo(info);
        }

        if (jdhImOriginalState != null && time != 0) {
            jdhImOriginalState.setTimeStamp(time);
        }
        return jdhImOriginalState;
    }

    /**
     * 获取SDK状态码，大多数情况用不到，数据比较详细
     *
     * @return SDK状态码
     */
    public int getSDKStateCode() {
        // Raw code that transformState groups into the coarse state.
        int state = CoreState.currentState().getState();
        return state;
    }

    private void notifyListener(JdhImStateEnum status) {
        if (!stateChangeListenerList.isEmpty()) {
            // Iterates over a copy so a listener can add or remove listeners from inside its
            // callback without breaking the loop.
            for (JdhConnectStateChangeListener item : new ArrayList<>(stateChangeListenerList)) {
                item.onStateChange(status);
            }
        }
    }

    private void notifyOriginalListener(JdhImOriginalStateEnum jdhImOriginalState) {
        if (!stateChangeListenerList.isEmpty()) {
            for (JdhConnectStateChangeListener item : new ArrayList<>(stateChangeListenerList)) {
                item.onBoardCastStateChange(jdhImOriginalState);
            }
        }
    }

    public void init(Context context) {
        mBroadcastManager = LocalBroadcastManager.getInstance(context);
        //先反注册，防止重复注册
        mBroadcastManager.unregisterReceiver(mReceiver);
        IMLog.i("jdhimstateHelper->init--->registerRecevier");
        //注册广播
        mBroadcastManager.registerReceiver(mReceiver, mFilter);
    }

    private static class SingletonHolder {
        private static final JdhImStateHelper instance = new JdhImStateHelper();
    }

    public static JdhImStateHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Computed on demand from CoreState, so it can differ from the last state sent to listeners.
     */
    public JdhImStateEnum getState() {
        return transformState();
    }

}
