package com.jd.health.laputa.platform.bean;

/**
 * Asks the shown page to request the location permission.
 */
public class RequestLocPermissionEvent {
    public int mLocationPermissionResultCode;

    public RequestLocPermissionEvent(int resultCode) {
        mLocationPermissionResultCode = resultCode;
    }
}
