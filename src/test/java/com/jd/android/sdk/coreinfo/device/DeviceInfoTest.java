/*
 * Checks the device readers under Robolectric: the display size of the configured screen, a
 * non-empty kernel version, a MAC address call that must not throw, and a device id that is read
 * only when READ_PHONE_STATE is both requested and granted.
 */
package com.jd.android.sdk.coreinfo.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void deviceFactsAreRead() {
        Application app = RuntimeEnvironment.getApplication();
        DisplayInfo.Size size = DisplayInfo.getDisplaySize(app);
        // xhdpi is twice mdpi, so 360x640 dp becomes 720x1280 px, printed height first as
        // 1280*720.
        assertEquals("1280*720", size.toString());
        assertFalse(KernelVersion.getKernelVersion().isEmpty());
        MacAddress.getMacAddress(app);

        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("490154203237518");
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // With no permission requested, the id the shadow holds is not read and the answer is
        // empty.
        info.requestedPermissions = new String[0];
        assertEquals("", DeviceIdReader.getDeviceId(app));
        info.requestedPermissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        info.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("490154203237518", DeviceIdReader.getDeviceId(app));
        // A null context also answers an empty string.
        assertEquals("", DeviceIdReader.getDeviceId(null));
    }
}
