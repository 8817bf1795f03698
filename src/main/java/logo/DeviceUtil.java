package logo;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.WindowManager;

final class DeviceUtil {

    static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Whether the device has a sensor of this type; false when the sensor service is missing.
     */
    static boolean hasSensor(Context context, int type) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return manager != null && manager.getDefaultSensor(type) != null;
    }

    private DeviceUtil() {
    }
}
