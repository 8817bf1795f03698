/*
 * Declares the IM's event callbacks as empty methods, so an observer overrides only the events it
 * needs, and nests the Observable that dispatches them. Each dispatch method of JDHIMObservable
 * takes a snapshot of the registered observers and calls the same-named method on each, in the
 * order they were registered, directly on the calling thread with no queueing or thread switch.
 * Registering and unregistering come from android.database.Observable.
 */
package com.jd.jdh_chat.im.listener;

import android.database.Observable;

import com.jd.dh.jdh_im.bean.BaseMessage;
import com.jd.jdh_chat.im.entry.JDHConversation;
import com.jd.jdh_chat.im.entry.JDHIMConnectState;

/**
 * Observer of the IM's events (registered with JDHIMManager); override what is needed.
 */
public abstract class JDHIMObserver {

    /**
     * Every callback defaults to doing nothing, so a subclass that leaves one alone ignores that
     * event.
     */
    public void onKickOut(String reason) {
    }

    public void onLoginSuccess(String pin, String aid) {
    }

    public void onLoginFail(int code, String msg) {
    }

    public void onReceiveMessage(BaseMessage message) {
    }

    public void onConversionChanged(JDHConversation conversation) {
    }

    public void onReceiveEvent(String event) {
    }

    public void onConnectStateChange(JDHIMConnectState state) {
    }

    /**
     * The registered observers; each event goes to all of them.
     */
    public static class JDHIMObservable extends Observable<JDHIMObserver> {

        /**
         * Copies the list under the same lock Observable uses for register and unregister, so an
         * observer may unregister itself or another from inside a callback without disturbing the
         * loop; such a change applies from the next event on.
         */
        private JDHIMObserver[] observers() {
            synchronized (mObservers) {
                return mObservers.toArray(new JDHIMObserver[0]);
            }
        }

        public void onKickOut(String reason) {
            for (JDHIMObserver o : observers()) {
                o.onKickOut(reason);
            }
        }

        public void onLoginSuccess(String pin, String aid) {
            for (JDHIMObserver o : observers()) {
                o.onLoginSuccess(pin, aid);
            }
        }

        public void onLoginFail(int code, String msg) {
            for (JDHIMObserver o : observers()) {
                o.onLoginFail(code, msg);
            }
        }

        public void onReceiveMessage(BaseMessage message) {
            for (JDHIMObserver o : observers()) {
                o.onReceiveMessage(message);
            }
        }

        public void onConversionChanged(JDHConversation conversation) {
            for (JDHIMObserver o : observers()) {
                o.onConversionChanged(conversation);
            }
        }

        public void onReceiveEvent(String event) {
            for (JDHIMObserver o : observers()) {
                o.onReceiveEvent(event);
            }
        }

        public void onConnectStateChange(JDHIMConnectState state) {
            for (JDHIMObserver o : observers()) {
                o.onConnectStateChange(state);
            }
        }
    }
}
