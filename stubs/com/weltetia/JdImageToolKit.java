// Replacement of the maker's image toolkit SDK: its initialize hands on to the image layer (the Fresco replacement over Glide).
package com.weltetia;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.weltetia.app.util.image.assist.JDFailReason;

import java.util.Map;

public class JdImageToolKit {
    private static final Engine ENGINE = new Engine();
    private final Context context;

    private JdImageToolKit(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** Sets up the image pipeline once; a pipeline already set up (with its own config) is kept. */
    public static void initialize(JdImageToolKit toolKit) {
        ENGINE.context = toolKit.context;
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(toolKit.context);
        }
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public JdImageToolKit build() {
            return new JdImageToolKit(context);
        }
    }

    public static Engine getEngine() {
        return ENGINE;
    }

    /** What the image code asks of the toolkit; nothing configures it, so each part keeps its plain default. */
    public static class Engine {
        private Context context;
        private final ImageController imageController = new ImageController();
        private final NetworkParameter networkParameter = new NetworkParameter();
        private final ExceptionReportHandler exceptionReportHandler = new ExceptionReportHandler();
        private final NetStatReporter netStatReporter = new NetStatReporter();

        public Context getApplicationContext() {
            return context;
        }

        public ImageController getImageControllerImpl() {
            return imageController;
        }

        public NetworkParameter getNetworkParameterImpl() {
            return networkParameter;
        }

        public ExceptionReportHandler getExceptionReportHandlerImpl() {
            return exceptionReportHandler;
        }

        public NetStatReporter getNetStatReporter() {
            return netStatReporter;
        }
    }

    public static class ImageController {
        /** No-image (data saving) mode: nothing in the app turns it on. */
        public boolean needNoImage() {
            return false;
        }

        public String getThisPageInfo() {
            return null;
        }
    }

    public static class NetworkParameter {
        public boolean isUseOKHttp() {
            return false;
        }

        public boolean isForce2HttpFlag() {
            return false;
        }

        public boolean isUseDomainFlag() {
            return false;
        }
    }

    /** Keeps the image request counts of the last run in the toolkit's preferences. */
    public static class NetStatReporter {
        public void saveStatisticData(Map<String, Integer> counts) {
            Context context = ENGINE.context;
            if (context == null) {
                return;
            }
            SharedPreferences.Editor editor = context.getSharedPreferences("image_net_stat", Context.MODE_PRIVATE).edit();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                editor.putInt(e.getKey(), e.getValue());
            }
            editor.apply();
        }
    }

    /** Reports image failures to the log (no crash-report service here). */
    public static class ExceptionReportHandler {
        public void reportBitmapException(String url, JDFailReason reason, String pageInfo) {
            Log.w("JdImageToolKit", "image failed: " + url + " (" + pageInfo + ")", reason == null ? null : reason.getCause());
        }

        public void reportClearTextRequest(String request) {
            Log.w("JdImageToolKit", "clear-text image request: " + request);
        }
    }
}
