/*
 * Shows a captcha web page in a full-screen overlay window above an Activity and passes the page's
 * results to a JAntiBot.CaptchaValidateCallback. show() inflates the popup layout, sets up a
 * WebViewClient that switches between the web view and a message panel, builds the page URL, and
 * posts the window attach and page load to the main thread. The page reports back through the
 * JavaScript bridge method on(), which forwards outcomes to the callback and, on close, removes
 * the window. WindowHelper owns the overlay: it adds and removes the view through the
 * WindowManager and closes it when a touch lands outside the web view.
 */
package logo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jd.dh.common.GradleConfig;
import com.jd.security.jantibot.JAntiBot;
import com.jd.security.jantibot.R;

public class CaptchaController {

    private Activity activity;
    private WebView webView;
    private TextView messageView;
    private ViewGroup messageContainer;
    //false once loading the page failed
    private boolean webViewVisible = true;

    /**
     * Set by show() and read by on(); the null checks there mean events that arrive before show()
     * reach no callback.
     */
    private JAntiBot.CaptchaValidateCallback callback;

    private WindowHelper windowHelper;
    /**
     * Bound to the main looper so window and WebView work posted from show() and from the
     * JavaScript bridge runs on the UI thread.
     */
    private Handler handler;

    /**
     * show() fills the placeholders with plain String.replace; bizId and requestId are inserted
     * exactly as given.
     */
    private static final String CAPTCHA_URL = "{host}/app_captcha_content.jsp?bizId={bizId}&requestId={requestId}";

    public CaptchaController(Activity activity) {
        this.activity = activity;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Must run before on() receives a close event, because it creates the windowHelper that close
     * detaches. Each call builds a fresh view and WindowHelper and replaces the stored callback.
     */
    public void show(String bizId,
                     String requestId,
                     final JAntiBot.CaptchaValidateCallback validateCallback) {
        this.callback = validateCallback;
        final View view = LayoutInflater.from(activity).inflate(R.layout.jcaptcha_popup, null);
        webView = (WebView) view.findViewById(R.id.captchaWebView);
        messageView = (TextView) view.findViewById(R.id.captchaMessage);
        messageContainer = (ViewGroup) view.findViewById(R.id.captchaMessageContainer);

        // The page needs JavaScript to call back. The bridge object is this controller, exposed to
        // the page as captcha_native, so the page can invoke on(type, data).
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "captcha_native");
        // Reset on each show() so a failure during an earlier load does not hide the new page.
        webViewVisible = true;
        //设置WebViewClient类,处理网络
        webView.setWebViewClient(new WebViewClient(){
            //页面加载完成
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Final visibility is decided here because onPageFinished also fires after a
                // failed load. The error handlers clear webViewVisible, so the message panel stays
                // up instead of the browser's error page.
                if (webViewVisible) {
                    CaptchaController.this.webView.setVisibility(View.VISIBLE);
                    messageContainer.setVisibility(View.GONE);
                } else {
                    CaptchaController.this.webView.setVisibility(View.GONE);
                    messageContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // On API 23 and later the request-aware overload below handles errors, and its
                // super call in WebViewClient forwards main-frame errors to this method. Returning
                // early here keeps each failure reported once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }

                webViewVisible = false;
                messageView.setText("网络问题，请稍后再试");
                if (validateCallback != null) {
                    validateCallback.onError("network issue");
                }
                messageContainer.setVisibility(View.VISIBLE);
                CaptchaController.this.webView.setVisibility(View.GONE);

            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Failed subresources such as images or scripts are ignored. Only a failed main
                // document switches to the message panel and reports onError.
                if (!webResourceRequest.isForMainFrame()) {
                    return;
                }
                webViewVisible = false;
                messageView.setText("网络问题，请稍后再试");
                messageContainer.setVisibility(View.VISIBLE);
                if (validateCallback != null) {
                    validateCallback.onError("network issue");
                }
                CaptchaController.this.webView.setVisibility(View.GONE);
            }
        });

        // Example: with bizId "b1" and requestId "r9", the URL becomes the configured captcha host
        // followed by /app_captcha_content.jsp?bizId=b1&requestId=r9.
        final String url = CAPTCHA_URL
                .replace("{host}", GradleConfig.captchaHost)
                .replace("{bizId}", bizId)
                .replace("{requestId}", requestId);
        windowHelper = new WindowHelper(activity);

        // Attaching the window and loading the page both touch views, so they are posted to the
        // main thread. The page loads only after the view is in the window.
        handler.post(new Runnable() {
            @Override
            public void run() {
                windowHelper.attach(view);
                webView.loadUrl(url);
            }
        });
    }

    /**
     * Called by the page's JavaScript on a WebView background thread, not the UI thread. Callbacks
     * therefore run on that thread, and only the detach is posted back. Unknown types are ignored,
     * and a null type throws from type.equals.
     */
    @JavascriptInterface
    public void on(String type, String data) {
        if (type.equals("validateSuccess")) {
            if (callback != null) {
                callback.onValidateSuccess(data);
            }
        } else if (type.equals("validateFail")) {
            if (callback != null) {
                callback.onValidateFail(data);
            }
        } else if (type.equals("close")) {
            if (callback != null) {
                callback.onClose();
            }
            // The window must be removed on the UI thread, hence the post; windowHelper comes from
            // show().
            handler.post(new Runnable() {
                @Override
                public void run() {
                    windowHelper.detach();
                }
            });
        } else if (type.equals("initStart")) {

        } else if (type.equals("initSuccess")) {

        } else if (type.equals("initFail")) {
            if (callback != null) {
                callback.onError(type);
            }
        }
    }


    /**
     * Keeps the single view it attached so detach() can remove it; showing reflects whether
     * attach() or detach() ran last.
     */
    public static class WindowHelper {
        private View view = null;
        private Activity activity = null;
        public Boolean showing = false;

        private static final String TAG = "WindowUtils";

        /**
         * 获取Activity的实例
         * @param act activity实例
         */
        public WindowHelper(Activity act) {
            activity = act;
        }

        public void attach(View v) {
            showing = true;
            view = v;

            setTouchListener(v);

            // MATCH_PARENT in both directions makes the overlay fill the window, so the popup
            // layout around the web view receives touches outside it.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;

            DeviceUtil.getWindowManager(activity).addView(v, params);
        }

        public void detach() {
            // Assumes attach() has run, since it removes the stored view.
            DeviceUtil.getWindowManager(activity).removeView(view);
            showing = false;
        }

        /**
         * 判断触点区域是否在webview区域内部
         */
        private static boolean isTouchInside(View v, int x, int y) {
            // A missing web view counts as outside, so any touch then closes the window.
            if (v == null) return false;
            int loc[] = new int[2];
            v.getLocationOnScreen(loc);
            int left = loc[0];
            int top = loc[1];
            int right = left + v.getMeasuredWidth();
            int bottom = top + v.getMeasuredHeight();
            // Compares screen coordinates with the view's on-screen bounds, edges included.
            // Example: a web view at (100, 200) measuring 800 by 600 contains touches with x in
            // 100..900 and y in 200..800.
            return y >= top && y <= bottom && x >= left && x <= right;
        }

        /**
         * Closes the window when a touch lands outside the web view.
         */
        private void setTouchListener(View view) {


            final WebView webView = (WebView) view.findViewById(R.id.captchaWebView);

            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    LogUtil.debug(TAG, "onTouch");
                    float ev_x = event.getX();
                    float ev_y = event.getY();

                    // Raw coordinates are relative to the screen, matching getLocationOnScreen in
                    // isTouchInside; getX and getY would be relative to the touched view.
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();

                    Rect rect = new Rect();
                    // An outside tap closes the overlay directly through detach(); the captcha
                    // callback's onClose is not invoked on this path.
                    if (!isTouchInside(webView, rawX, rawY)) {
                        detach();
                    }
                    // Returning false leaves the event unconsumed, so the touch still reaches
                    // other handlers.
                    return false;
                }
            });
        }
    }

}
