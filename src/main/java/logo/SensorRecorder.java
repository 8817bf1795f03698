/*
 * Collects a short-lived summary of motion and position sensor activity. The single instance,
 * created by the first getInstance() call, registers itself for whichever of the accelerometer,
 * gravity, magnetic field and orientation sensors the device has. A background thread unregisters
 * them after roughly 30 to 40 seconds. Meanwhile onSensorChanged counts events and tracks per-axis
 * minimum and maximum readings for each sensor type, and getSensorData() packages these statistics
 * with the device's sensor list into a map.
 */
package logo;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SensorRecorder implements SensorEventListener {

    private Context context;
    private long startTime = 0;
    /**
     * Created once by the synchronized getInstance() and kept for the life of the process.
     */
    private static SensorRecorder instance;
    //Sensor Event count
    private Map<String, Integer> eventCounts = new HashMap<String, Integer>();
    //min values per sensor type
    private Map<String, Float[]> minValues = new HashMap<String, Float[]>();
    //max values per sensor type
    private Map<String, Float[]> maxValues = new HashMap<String, Float[]>();

    /**
     * Set when processing any sensor event throws; reported as ex by getSensorData().
     */
    private boolean hasError = false;

    private SensorRecorder(Context context) {
        this.context = context;
        // Start of the listening window that the unregister thread measures against.
        startTime = (new Date()).getTime();
        final boolean accelerometerup = DeviceUtil.hasSensor(context, Sensor.TYPE_ACCELEROMETER);
        final boolean gravityup = DeviceUtil.hasSensor(context, Sensor.TYPE_GRAVITY);
        final boolean magneticFieldup = DeviceUtil.hasSensor(context, Sensor.TYPE_MAGNETIC_FIELD);
        final boolean orientationup = DeviceUtil.hasSensor(context, Sensor.TYPE_ORIENTATION);
        final SensorManager m = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        LogUtil.info(SensorRecorder.class.getName(), "regi");
        registerSensors(m, accelerometerup, gravityup, magneticFieldup, orientationup);

        // listen for about 30 seconds, then unregister
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Checks every 10 seconds and exits at the first check past 30000 ms. Example:
                // checks run near 0, 10, 20 and 30 s; if the last one sees just over 30000 ms,
                // sensors stop at about 30 s, otherwise one more sleep ends them at about 40 s. An
                // interruption is logged and the loop continues.
                while (((new Date()).getTime() - startTime) <= 30000) {
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        LogUtil.error(SensorRecorder.class.getName(), "", e);
                    }
                }
                LogUtil.info(SensorRecorder.class.getName(), "unreg");
                unregisterSensors(m, accelerometerup, gravityup, magneticFieldup, orientationup);
            }
        }).start();
    }

    public static synchronized SensorRecorder getInstance(Context context) {
        if (instance == null) {
            // Uses the application context so the singleton does not hold an Activity; later calls
            // ignore their context argument.
            instance = new SensorRecorder(context.getApplicationContext());
        }
        return instance;
    }

    private void registerSensors(SensorManager sensorMgr, boolean accUp, boolean gravityUp, boolean magneUp, boolean oriUp) {
        // Each flag gates one registration at normal delay. The same flags go to
        // unregisterSensors, so only sensors that were registered are removed.
        if (accUp) {
            sensorMgr.registerListener(this,
                    sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (gravityUp) {
            sensorMgr.registerListener(this,
                    sensorMgr.getDefaultSensor(Sensor.TYPE_GRAVITY),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (magneUp) {
            sensorMgr.registerListener(this,
                    sensorMgr.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (oriUp) {
            sensorMgr.registerListener(this,
                    sensorMgr.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    private void unregisterSensors(SensorManager sensorMgr, boolean accUp, boolean gravityUp, boolean magneUp, boolean oriUp) {
        try {
            if (accUp) {
                sensorMgr.unregisterListener(this, sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
            }
            if (gravityUp) {
                sensorMgr.unregisterListener(this, sensorMgr.getDefaultSensor(Sensor.TYPE_GRAVITY));
            }
            if (magneUp) {
                sensorMgr.unregisterListener(this, sensorMgr.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD));
            }
            if (oriUp) {
                sensorMgr.unregisterListener(this, sensorMgr.getDefaultSensor(Sensor.TYPE_ORIENTATION));
            }
        } catch (Exception e) {
            // Exceptions during unregistering are logged and swallowed.
            LogUtil.error(SensorRecorder.class.getName(), e.getMessage(), e);
        }
    }
    private List<String> listSensorNames(){
        SensorManager mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> mSensorList = mSensorManager.getSensorList(Sensor.TYPE_ALL);
        List<String> names = new ArrayList<String>();
        for(Sensor sensor: mSensorList){
            // Entries are the sensor type number, a dash, then the sensor name.
            names.add(sensor.getType()+"-"+sensor.getName());
        }
        return names;
    }
    public Object getSensorData() {
        List<String> list = listSensorNames();
        // TreeMap keeps the output keys in alphabetical order.
        Map<String, Object> map = new TreeMap<String, Object>();
        //limit sensor list size
        if(list.size()>5){
            map.put("se",list.subList(0,5));
        }else {
            map.put("se", list);
        }
        map.put("se_co", list.size());

        // Counts are keyed by sensor type number as a string. Minima and maxima are truncated to
        // three decimals.
        map.put("se_ev_co", eventCounts);
        map.put("se_mi", roundValues(minValues, 3));
        map.put("se_ma", roundValues(maxValues, 3));
        map.put("ex", hasError ? "1" : "0");
        return map;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            String name = event.sensor.getName();
            // Statistics are keyed by type, so two sensors of the same type share one count and
            // one min/max entry.
            String type = event.sensor.getType() + "";
            Integer i = eventCounts.get(type);
            if (i == null) {
                // A type's first event starts from zero, so its count becomes 1.
                i = 0;
            }
            float[] v = event.values;
            i += 1;
            eventCounts.put(type, i);
            int num = i % 10;

            this.updateMaxValues(type, event.values);
            this.updateMinValues(type, event.values);

        } catch (Exception e) {
            // Any failure marks hasError and the rest of that event is skipped; the count already
            // stored for it remains.
            hasError = true;
            LogUtil.error(SensorRecorder.class.getName(), "", e);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private Map<String, Float[]> computeRanges() {
        Map<String, Float[]> map = new HashMap<String, Float[]>();
        for (String key : minValues.keySet()) {
            Float[] min = minValues.get(key);
            Float[] max = maxValues.get(key);
            Float[] ranges = new Float[max.length];
            for (int i = 0; i < max.length; i++) {
                ranges[i] = max[i] - min[i];
            }
            map.put(key, ranges);
        }
        return map;
    }

    private static String joinValues(float[] f, String s) {
        int i = 0;
        StringBuffer sb = new StringBuffer();
        for (float f1 : f) {
            //拼接分隔符
            sb.append(i == 0 ? f1 : (" , " + f1));
            i++;
        }
        return sb.toString();
    }


    private void updateMinValues(String type, float[] f) {
        Float[] min = minValues.get(type);
        if (min == null) {
            // Each type gets three slots, one per axis, and a null slot means that axis has no
            // reading yet. An event with more than three values throws
            // ArrayIndexOutOfBoundsException, which onSensorChanged catches.
            min = new Float[3];
        }
        for (int i = 0; i < f.length; i++) {
            if (min[i] == null || min[i] > f[i]) {
                min[i] = f[i];
            }
        }
        minValues.put(type, min);
    }

    private void updateMaxValues(String type, float[] f) {
        Float[] max = maxValues.get(type);
        if (max == null) {
            // Same scheme as updateMinValues: a slot is replaced when it is empty or smaller than
            // the new reading.
            max = new Float[3];
        }
        for (int i = 0; i < f.length; i++) {
            if (max[i] == null || max[i] < f[i]) {
                max[i] = f[i];
            }
        }
        maxValues.put(type, max);
    }

    private Map<String, Float[]> roundValues(Map<String, Float[]> values, int places) {
        // Null or empty input is returned as is instead of building a new map.
        if (values == null || values.isEmpty()) {
            return values;
        }
        Map<String, Float[]> map = new HashMap<String, Float[]>();
        for (String key : values.keySet()) {
            Float[] fvs = values.get(key);
            Float[] nfs = new Float[fvs.length];
            for (int i = 0; i < fvs.length; i++) {
                nfs[i] = roundFloat(fvs[i], places);
            }
            map.put(key, nfs);
        }
        return map;
    }

    public float roundFloat(float value, int places) {
        BigDecimal b = new BigDecimal(value);
        // Builds a BigDecimal from the float's exact binary value and truncates toward zero with
        // ROUND_DOWN. Example: 9.80665 at three places gives 9.806, and -0.12345 gives -0.123.
        return b.setScale(places, BigDecimal.ROUND_DOWN).floatValue();
    }
}
