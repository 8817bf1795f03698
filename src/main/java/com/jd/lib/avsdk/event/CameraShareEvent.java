/*
 * Describes a camera change: whether it concerns the remote or the local side, whether the camera
 * is shared, and flags for the connect, swap and init cases. The constructor sets only side and
 * sharing. The Builder can set every flag.
 */
package com.jd.lib.avsdk.event;

/**
 * A camera change of the local (remote false) or remote side: shared or not, and what caused it.
 */
public class CameraShareEvent {
    private boolean remote;
    private boolean shared;
    private boolean onConnected;
    private boolean swap;
    private boolean init;

    public CameraShareEvent(boolean remote, boolean shared) {
        this.remote = remote;
        this.shared = shared;
    }

    public boolean isRemote() {
        return remote;
    }

    public static class Builder {
        /**
         * The builder fills one event that starts as local and not shared.
         */
        private final CameraShareEvent event = new CameraShareEvent(false, false);

        public Builder setShared(boolean shared) {
            event.shared = shared;
            return this;
        }

        public Builder setRemote(boolean remote) {
            event.remote = remote;
            return this;
        }

        public Builder setOnConnected(boolean onConnected) {
            event.onConnected = onConnected;
            return this;
        }

        public Builder setSwap(boolean swap) {
            event.swap = swap;
            return this;
        }

        public Builder setInit(boolean init) {
            event.init = init;
            return this;
        }

        public CameraShareEvent create() {
            // The same instance is returned on every call, so setters called after create still
            // change an event already handed out.
            return event;
        }
    }
}
