/*
 * Tests two parts of the anti-bot code under Robolectric. The first shows the captcha popup from
 * an activity and checks the page its WebView loads and its JavaScript bridge. It then replays
 * page events through the controller's on method and checks which callbacks reach the app and in
 * what order. The second feeds three accelerometer readings to the shared SensorRecorder and
 * checks the count, minimum and maximum it reports.
 */
package logo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.jd.dh.common.GradleConfig;
import com.jd.security.jantibot.JAntiBot;
import com.jd.security.jantibot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CaptchaControllerTest {

    @Test
    public void captchaPageIsShownAndItsCallbacksReachTheApp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        CaptchaController controller = new CaptchaController(activity);
        controller.show("login", "req42", new JAntiBot.CaptchaValidateCallback() {
            @Override
            public void onValidateSuccess(String data) {
                events.add("success " + data);
            }

            @Override
            public void onValidateFail(String data) {
                events.add("fail " + data);
            }

            @Override
            public void onClose() {
                events.add("close");
            }

            @Override
            public void onError(String error) {
                events.add("error " + error);
            }
        });
        // Drains the main looper, so anything show posted to it has run before the windows are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        View popup = windows.getViews().get(windows.getViews().size() - 1);
        WebView webView = popup.findViewById(R.id.captchaWebView);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals(GradleConfig.captchaHost + "/app_captcha_content.jsp?bizId=login&requestId=req42", url);
        // The page's JavaScript reaches the controller itself under the name captcha_native, so
        // calling on below stands in for messages from the page.
        assertTrue(shadowOf(webView).getJavascriptInterface("captcha_native") == controller);

        // initSuccess must reach no callback: the expected list starts with the fail event.
        controller.on("initSuccess", "");
        controller.on("validateFail", "{\"ok\":false}");
        controller.on("validateSuccess", "{\"ok\":true}");
        controller.on("close", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[fail {\"ok\":false}, success {\"ok\":true}, close]", events.toString());
        // The close event must also remove the popup from the window manager.
        assertTrue(!windows.getViews().contains(popup));
    }

    @Test
    public void sensorRecorderCountsEventsAndKeepsRanges() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(manager);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadow.addSensor(accelerometer);

        // No start call follows, so the recorder's listener must be registered by the time
        // getInstance returns; otherwise the three events below reach nothing.
        SensorRecorder recorder = SensorRecorder.getInstance(context);
        for (float x : new float[]{1.23456f, -2.5f, 9.80665f}) {
            SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[]{x, 0f, x / 2}).build();
            shadow.sendSensorEventToListeners(event);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) recorder.getSensorData();
        // Keys are sensor types as strings; "1" is Sensor.TYPE_ACCELEROMETER, which must count 3
        // events.
        assertEquals(3, ((Map<?, ?>) data.get("se_ev_co")).get("1"));
        assertEquals(-2.5f, ((Float[]) ((Map<?, ?>) data.get("se_mi")).get("1"))[0], 0f);
        // The reading 9.80665 must come back as 9.806 within 0.0001, so the stored maximum keeps
        // three decimals and drops the rest; rounding would give 9.807 and fail here.
        assertEquals(9.806f, ((Float[]) ((Map<?, ?>) data.get("se_ma")).get("1"))[0], 0.0001f);
        assertEquals("0", data.get("ex"));
    }
}
