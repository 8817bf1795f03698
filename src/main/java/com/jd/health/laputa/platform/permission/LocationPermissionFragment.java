/*
 * A base fragment that checks and requests location permission and reports the outcome through
 * onHasLocationPermission. requestLocationPermission answers at once when permission is already
 * held; otherwise the system dialog's result arrives in onRequestPermissionsResult, which reports
 * it through the same hook.
 */
package com.jd.health.laputa.platform.permission;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.jd.health.laputa.platform.base.BaseFragment;
import com.jd.health.laputa.platform.base.BasePresenter;

/**
 * A fragment that asks for the location permission and is told the outcome.
 */
public abstract class LocationPermissionFragment<P extends BasePresenter> extends BaseFragment<P> {
    /**
     * Fine and coarse location are requested together; either one is enough.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * The outcome of {@link #requestLocationPermission(int)}.
     */
    protected void onHasLocationPermission(boolean hasPermission) {
    }

    /**
     * True: explain before asking.
     */
    public boolean isShowPermissionDialog() {
        return true;
    }

    public boolean hasLocationPermission() {
        // Returns false while the fragment has no context, for example when it is detached.
        return getContext() != null && (ContextCompat.checkSelfPermission(getContext(), LOCATION[0]) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getContext(), LOCATION[1]) == PackageManager.PERMISSION_GRANTED);
    }

    public void requestLocationPermission(int requestCode) {
        // Already granted: the callback fires at once, with no dialog. When the fragment is not
        // added, nothing is requested and no callback fires.
        if (hasLocationPermission()) {
            onHasLocationPermission(true);
        } else if (isAdded()) {
            requestPermissions(LOCATION, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = false;
        // Granted if any single result is granted; an empty array, as when the request is
        // interrupted, reports false.
        for (int result : grantResults) {
            granted |= result == PackageManager.PERMISSION_GRANTED;
        }
        onHasLocationPermission(granted);
    }
}
