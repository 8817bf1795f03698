/*
 * Answers location permission questions through the page's listener.
 */
package com.jd.health.laputa.platform.floor.support;

/**
 * Lets floors ask whether the page has the location permission.
 */
public class LocationPermissionSupport {
    public OnLocationPermissionListener mOnLocationPermissionListener;

    public interface OnLocationPermissionListener {
        boolean hasLocationPermission();
    }

    public LocationPermissionSupport(OnLocationPermissionListener listener) {
        mOnLocationPermissionListener = listener;
    }

    public boolean hasLocationPermission() {
        // Without a listener, the answer is false.
        return mOnLocationPermissionListener != null && mOnLocationPermissionListener.hasLocationPermission();
    }
}
