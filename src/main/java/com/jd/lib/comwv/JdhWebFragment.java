/*
 * Hosts a web page in a fragment whose behaviour is set entirely by a Builder: the URL, title bar,
 * JavaScript bridges, URL-scheme handlers, login-token step and host callbacks. Builder.build()
 * checks the required parts and attaches the builder itself to the new fragment. initView then
 * wires the views, WebView settings and bridges, and afterVisibleLazyLoad loads the page either
 * directly or through a login-token URL. As the page reports settings through TitleViewJsBridge,
 * the title bar is restyled on the main thread, and link clicks pass through a fixed chain of
 * handlers in MyWebViewClient. File-chooser requests open an image picker, and its result returns
 * through onActivityResult to the pending upload callback.
 */
package com.jd.lib.comwv;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.jd.lib.comwv.bridge.JdhBaseJsBridge;
import com.jd.lib.comwv.bridge.pay.PayBridge;
import com.jd.lib.comwv.bridge.pay.PayCallback;
import com.jd.lib.comwv.bridge.share.ShareBridge;
import com.jd.lib.comwv.bridge.title.TitleViewBgBean;
import com.jd.lib.comwv.bridge.title.TitleViewCallback;
import com.jd.lib.comwv.bridge.title.TitleViewCommonConfigBean;
import com.jd.lib.comwv.bridge.title.TitleViewJsBridge;
import com.jd.lib.comwv.bridge.title.TitleViewToolBtnBean;
import com.jd.lib.comwv.bridge.user.UserBridge;
import com.jd.lib.comwv.bridge.user.UserCallback;
import com.jd.lib.comwv.url.JdhBaseUrlScheme;
import com.jd.lib.comwv.utils.ReqH5LoginTokenUtil;
import com.jd.lib.comwv.utils.StatusBarUtil;
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil;
import com.weltetia.common.widget.popupwindow.JDPopupWindow;
import com.weltetia.common.widget.popupwindow.ListPopupWindowMoudle;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jd.wjlogin_sdk.common.WJLoginHelper;

/**
 * Almost every method reads mBuilder, so it must be set before the view is created. build() sets
 * it for new instances, and onCreate takes it from the host activity after a restore.
 */
public class JdhWebFragment extends JdhBaseWebFragment {

    /**
     * 选择图片二级页面
     */
    private static final int IMAGE_CHOOSE_REQUEST_CODE_SINGLE = 0x1002;
    /**
     * 多选
     */
    private static final int IMAGE_CHOOSE_REQUEST_CODE_MULTIPLE = 0x1003;

    /**
     * Android拍照应用程序的返回结果的requestCode是没有定义的，因此可以随便定义一个整数用于判断，这里使用了 10001
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10001;

    /**
     * 进入的时候的 PIN
     */
    private String enterAccountPin = null;

    /**
     * Shown with the current value while a page loads and hidden when onProgressChanged reports
     * 100.
     */
    private ProgressBar progressBar;
    /**
     * Static handler on the main looper, so post() works without an instance. Bridge callbacks go
     * through it so that view changes run on the main thread. Runnables posted here are not
     * removed when the fragment is destroyed.
     */
    public static final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the live configuration. The same Builder object is shared with whoever built it, and
     * after a restore it is fetched from JdhBaseWebActivity.getBuilder().
     */
    private Builder mBuilder;
    /**
     * Set from the context in onAttach and set to null in onDestroy.
     */
    private Activity mActivity;

    /**
     * Failure panel. The failed token callback shows it after 100 ms, and tapping reload hides it.
     */
    private ConstraintLayout mCtlFailBox;
    /**
     * Title bar container; initViewStatus sets its visibility from Builder.isTitleBarVisible.
     */
    private ConstraintLayout mIcdTitle;
    private TextView mTvReload;
    private TextView mTvTitle;
    private ImageView mIvTitle;
    private ImageView mIvBack;
    private ImageView mIvMore;
    private ImageView mIvClose;

    /**
     * 背景图
     */
    private FrameLayout mFlBg;
    /**
     * Background picture drawn over mFlBg when the page supplies one. initView gives it the same
     * height as the WebView top padding.
     */
    private ImageView mIvBg;
    /**
     * 外侧的工具按钮
     */
    private ImageView mIvOutSideToolBtn;
    /**
     * 标识，为 true 表示唤起了登录页面，等待登录页面返回后，自动重新发起 SSO
     */
    private boolean h5TokenReqJumpToLoginPage = false;

    /**
     * Casts the context to Activity, so attaching to a context that is not an Activity throws
     * ClassCastException.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    /**
     * Stores the account PIN at first load so onResume can tell later whether a different account
     * logged in during the login round trip.
     */
    @Override
    protected void afterVisibleLazyLoad() {
        enterAccountPin = getPin();

        // 可见时才加载 Url
        loadUrl();
    }

    /**
     * The Builder is not written to the saved state. On restore it is read back from the host,
     * which must then be a JdhBaseWebActivity or the cast fails.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 恢复的时候，重新拿之前的配置
        if (savedInstanceState != null) {
            mBuilder = ((JdhBaseWebActivity) getActivity()).getBuilder();
        }
    }

    /**
     * Only inflates fragment_web. The views are looked up in initView once onViewCreated runs.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Acts only when a token request reported that login is needed. The flag is cleared first, so
     * each login round trip triggers at most one retry.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (h5TokenReqJumpToLoginPage) {
            h5TokenReqJumpToLoginPage = false;
            try {
                // With no target URL there is nothing to retry. Returning inside the try still
                // leaves the flag cleared.
                if (TextUtils.isEmpty(mBuilder.url)) {
                    return;
                }
                if (mBuilder.loginHelper != null && mBuilder.loginHelper.hasLogin()) {
                    // Example: the page was entered with PIN "a" and the helper now reports "b",
                    // so the account has switched. The listener may then return a replacement URL,
                    // and an empty return keeps the original URL.
                    boolean isSwitchAccount = !TextUtils.equals(enterAccountPin, mBuilder.loginHelper.getPin());
                    String url = mBuilder.url;
                    if (isSwitchAccount && mBuilder.onAfterSkipLoginAndOnWebResumeListener != null) {
                        String s = mBuilder.onAfterSkipLoginAndOnWebResumeListener.onAccountChanged(url);
                        if (!TextUtils.isEmpty(s)) {
                            url = s;
                        }
                    }
                    // Retries through the token exchange, not a plain load, so the page receives
                    // the new login.
                    reqH5JumpToken(url);
                } else if (mBuilder.onAfterSkipLoginAndOnWebResumeListener != null) {
                    mBuilder.onAfterSkipLoginAndOnWebResumeListener.onResumeButNotLogin();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up every view first, because the listeners, initViewStatus and initWebSettings below
     * all use these fields, including mWvWeb.
     */
    private void initView(View view) {
        mIcdTitle = view.findViewById(R.id.icdTitle);
        mIvBack = view.findViewById(R.id.ivBack);
        mFlBg = view.findViewById(R.id.flBg);
        mIvBg = view.findViewById(R.id.ivBg);
        mIvClose = view.findViewById(R.id.ivClose);
        mIvTitle = view.findViewById(R.id.ivTitle);
        mTvTitle = view.findViewById(R.id.tvTitle);
        mIvOutSideToolBtn = view.findViewById(R.id.ivOutSideToolBtn);
        mIvMore = view.findViewById(R.id.ivMore);
        mWvWeb = view.findViewById(R.id.wvWeb);
        progressBar = view.findViewById(R.id.progressbar);
        mCtlFailBox = view.findViewById(R.id.ctlLoadFailBox);
        mTvReload = view.findViewById(R.id.tvReload);
        mTvTitle = view.findViewById(R.id.tvTitle);

        // Reload runs the whole loadUrl path again, including the token request when that is
        // enabled, and then hides the failure panel.
        mTvReload.setOnClickListener(v -> {
            loadUrl();
            mCtlFailBox.setVisibility(View.GONE);
        });
        // Goes back one page when history allows it and otherwise finishes the activity. The
        // Builder's back listener is called afterwards in both cases, as its setter documents.
        mIvBack.setOnClickListener(v -> {
            if (!checkCanGoBack()) {
                mActivity.finish();
            }
            if (mBuilder.onBackClickListener != null) {
                mBuilder.onBackClickListener.onClick(v);
            }
        });
        // Close ignores history. It finishes the activity whenever isActivityEnable() allows it,
        // and then notifies the optional close listener.
        mIvClose.setOnClickListener(v -> {
            if (isActivityEnable()) {
                mActivity.finish();
            }
            if (mBuilder.onCloseClickListener != null) {
                mBuilder.onCloseClickListener.onClick(v);
            }
        });

        initViewStatus();

        initWebSettings();

        // Forwards every scroll position to the optional Builder listener. The listener is read on
        // each event, so setting it later still takes effect.
        mWvWeb.setOnScrollListener((scrollX, scrollY) -> {
            if (mBuilder.onScrollListener != null) {
                mBuilder.onScrollListener.onScroll(scrollX, scrollY);
            }
        });

        /**
         *  监听软键盘弹出高度变化
         */
        SoftKeyBoardListener.setListener(mActivity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Passes the keyboard height together with the WebView so the listener can resize
                // or scroll the page itself. Nothing changes when no listener is set.
                if (mBuilder.onSoftKeyBoardWebViewChangeListener != null) {
                    mBuilder.onSoftKeyBoardWebViewChangeListener.keyBoardShow(height, mWvWeb);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                if (mBuilder.onSoftKeyBoardWebViewChangeListener != null) {
                    mBuilder.onSoftKeyBoardWebViewChangeListener.keyBoardHide(height, mWvWeb);
                }
            }
        });

        // Builder's constructor always creates titleViewJsBridge, so this block runs for any
        // configuration made through Builder.get(). It pushes the page below the title bar.
        if (mBuilder.titleViewJsBridge != null) {
            // The dimension resource is converted to whole pixels, the same unit setPadding
            // expects.
            int titleHeight = getResources().getDimensionPixelSize(R.dimen._49dp);
            mBuilder.titleViewJsBridge.setTitleViewHeight(titleHeight);
            getArguments();
            // 沉浸式的时候才需要加上状态栏高度
            int statusHeight = UnStatusBarTintUtil.isEnable(mActivity) && mBuilder.statusBarTransparentEnable ? StatusBarUtil.getStatusBarHeight(mActivity) : 0;
            // Example: a title of 150 px and a status bar of 60 px give a top padding of 210 px.
            // Without the immersive mode the padding is 150 px.
            mWvWeb.setPadding(0, titleHeight + statusHeight, 0, 0);
            // The background frame and picture take the WebView's top padding as their height, so
            // they cover exactly the strip behind the title and status bar.
            mFlBg.getLayoutParams().height = mWvWeb.getPaddingTop();
            mIvBg.getLayoutParams().height = mWvWeb.getPaddingTop();
        }
    }

    /**
     * Chooses between a direct load and the token exchange. It throws the same error as
     * Builder.check when a token is required but no login helper is present, which can also happen
     * with a restored builder.
     */
    private void loadUrl() {
        if (mBuilder.needReqH5Token) {
            if (mBuilder.loginHelper == null) {
                throw new RuntimeException("NeedReqH5Token 为 true 表示需要获取登录态，需要传入WJLoginHelper");
            }
            reqH5JumpToken(mBuilder.url);
        } else {
            mWvWeb.loadUrl(mBuilder.url);
        }
    }

    /**
     * 请求 H5 需要 Token 的登录页面信息
     */
    private void reqH5JumpToken(String targetH5JumpUrl) {
        // ReqH5LoginTokenUtil makes the request and reports back through one of four callbacks.
        // Each callback forwards to absLoginTokenReqListener when one is set.
        ReqH5LoginTokenUtil.reqH5JumpToken(mBuilder.loginHelper, targetH5JumpUrl, new IH5TokenReqListener() {
            @Override
            public void onH5TokenReqStart() {
                if (mBuilder.absLoginTokenReqListener != null) {
                    mBuilder.absLoginTokenReqListener.onH5TokenReqStart();
                }
            }

            @Override
            public void onH5TokenReqFail(String errorMsg) {
                if (mBuilder.absLoginTokenReqListener != null) {
                    mBuilder.absLoginTokenReqListener.onH5TokenReqFail(errorMsg);
                }
                // The failure panel is shown through the main-thread handler with a 100 ms delay
                // rather than directly from the callback.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCtlFailBox.setVisibility(View.VISIBLE);
                    }
                }, 100L);
            }

            @Override
            public void onH5TokenUrl(String tokenUrl) {
                // The URL returned by the token request is loaded in place of the target URL
                // passed in.
                mWvWeb.loadUrl(tokenUrl);
                if (mBuilder.absLoginTokenReqListener != null) {
                    mBuilder.absLoginTokenReqListener.onH5TokenUrl(tokenUrl);
                }
            }

            @Override
            public void onH5TokenReqNeedLogin(String errorMsg) {
                if (mBuilder.absLoginTokenReqListener != null) {
                    mBuilder.absLoginTokenReqListener.onH5TokenReqNeedLogin(errorMsg);
                }
                // Only sets the flag. onResume reads it on the next resume and retries the request
                // once if a login is present.
                h5TokenReqJumpToLoginPage = true;
            }
        });
    }

    private void initViewStatus() {
        mIcdTitle.setVisibility(mBuilder.isTitleBarVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Order of setup: debugging flag, the Builder's default settings, user agent, the two clients,
     * then each bridge and scheme.
     */
    private void initWebSettings() {
        // A static call, so the flag is not tied to this WebView instance.
        JdhWebView.setWebContentsDebuggingEnabled(mBuilder.debuggingEnabled);
        if (mBuilder.webSettings != null) {
            mBuilder.webSettings.toSetting(mWvWeb);
        }
        WebSettings webSettings = mWvWeb.getSettings();
        // The custom string is put in front of the WebView's default agent with no separator. For
        // example, "App/1.0 " keeps its trailing space only if the caller includes it.
        if (!TextUtils.isEmpty(mBuilder.userAgent)) {
            String encodeAgent = webSettings.getUserAgentString();
            webSettings.setUserAgent(mBuilder.userAgent + encodeAgent);
        }

        mWvWeb.setWebViewClient(new MyWebViewClient());
        mWvWeb.setWebChromeClient(new MyWebChromeClient());

        // 接收H5的消息
        for (int i = 0; i < mBuilder.bridges.size(); i++) {
            // Each bridge receives the fragment, then any type-specific callback, and is finally
            // registered with addJavascriptInterface under getBridgeName(). Two bridges with the
            // same name would replace each other on the page.
            JdhBaseJsBridge bridge = mBuilder.bridges.get(i);
            bridge.setWebFragment(this);
            if (bridge instanceof ShareBridge) {

            } else if (bridge instanceof PayBridge) {
                ((PayBridge) bridge).setCallBack(new PayCallback() {
                    @Override
                    public void onPay(String action, String params) {
                        if (mBuilder.payCallback != null) {
                            mBuilder.payCallback.onPay(action, params);
                        }
                    }
                });
            } else if (bridge instanceof TitleViewJsBridge) {
                TitleViewJsBridge titleViewJsBridge = (TitleViewJsBridge) bridge;
                // Each title callback posts its view work to the main handler before touching
                // views.
                titleViewJsBridge.setCallBack(new TitleViewCallback() {
                    @Override
                    public void onJsSetTitleViewBg(TitleViewBgBean titleViewBgBean) {
                        // Ignored once the activity is no longer usable, so no views are restyled
                        // for a closing page.
                        if (!isActivityEnable()) {
                            return;
                        }
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // NaviIcon 2 selects white icons, white title text and a dark
                                // status bar mode. Any other value, including 0, selects the black
                                // icons and light mode.
                                if (titleViewBgBean.getNaviIcon() == 2) {
                                    mIvBack.setImageResource(R.drawable.ic_back_white);
                                    mIvClose.setImageResource(R.drawable.ic_close_white);
                                    mIvMore.setImageResource(R.drawable.ic_more_white);
                                    mTvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                                    if (UnStatusBarTintUtil.isEnable(mActivity)) {
                                        UnStatusBarTintUtil.setStatusBarDarkMode(mActivity);
                                    }
                                } else {
                                    mIvBack.setImageResource(R.drawable.ic_back_black);
                                    mIvClose.setImageResource(R.drawable.ic_close_black);
                                    mIvMore.setImageResource(R.drawable.ic_more);
                                    mTvTitle.setTextColor(Color.parseColor("#000000"));
                                    if (UnStatusBarTintUtil.isEnable(mActivity)) {
                                        UnStatusBarTintUtil.setStatusBarLightMode(mActivity);
                                    }
                                }
                                // 设置背景颜色
                                if (!TextUtils.isEmpty(titleViewBgBean.getBackgroundColor())) {
                                    try {
                                        int color = Color.parseColor(titleViewBgBean.getBackgroundColor());
                                        mFlBg.setBackgroundColor(color);
                                    } catch (Exception ignored) {
                                    }
                                }
                                // Tool buttons are redrawn here because the outside button's icon
                                // depends on the white or black theme chosen just above.
                                updateToolbarBtn(titleViewJsBridge);
                                // 背景图
                                if (!TextUtils.isEmpty(titleViewBgBean.getPic())) {
                                    // The background colour set above stays under the picture. An
                                    // empty picture hides the ImageView, so only the colour shows.
                                    mBuilder.displayImage(mIvBg, titleViewBgBean.getPic());
                                    mIvBg.setVisibility(View.VISIBLE);
                                } else {
                                    mIvBg.setVisibility(View.GONE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onJsSetTitleViewToolBtn(TitleViewToolBtnBean titleViewBgBean, List<TitleViewToolBtnBean> beanList) {
                        // Both arguments are ignored. updateToolbarBtn reads the current buttons
                        // from the bridge itself.
                        updateToolbarBtn(titleViewJsBridge);
                    }

                    @Override
                    public void onJsShowCloseBtn() {
                        // Only shows the close button. No callback here hides it again.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                mIvClose.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onJsSetTitleViewCommonConfig(TitleViewCommonConfigBean titleViewCommonConfigBean) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // 是否支持透明背景显示
                                int paddingTop = mIvBg.getMeasuredHeight();
                                boolean supportTran = titleViewCommonConfigBean.getSupportTran() == 1;
                                if (supportTran) {
                                    paddingTop = 0;
                                }
                                mWvWeb.setPadding(0, paddingTop, 0, 0);

                                // An empty or malformed colour is ignored the same way as in
                                // onJsSetTitleViewBg.
                                if (!TextUtils.isEmpty(titleViewCommonConfigBean.getTranParams().getBackgroundColor())) {
                                    try {
                                        int color = Color.parseColor(titleViewCommonConfigBean.getTranParams().getBackgroundColor());
                                        mFlBg.setBackgroundColor(color);
                                    } catch (Exception ignored) {
                                    }
                                }


                                String blackImg = titleViewCommonConfigBean.getTranParams().getBlackImg();
                                String whiteImg = titleViewCommonConfigBean.getTranParams().getWhiteImg();
                                // A logo replaces the text title only if at least one string
                                // contains "://". The theme then chooses white or black, and if
                                // the chosen string is empty, or the background bean is null,
                                // nothing changes. Example: a black image with "://", an empty
                                // white image and NaviIcon 2 leave the title as it is.
                                if ((!TextUtils.isEmpty(blackImg) && blackImg.contains("://"))
                                        || (!TextUtils.isEmpty(whiteImg) && whiteImg.contains("://"))) {
                                    if (titleViewJsBridge.getTitleViewBgBean() != null) {
                                        if (titleViewJsBridge.getTitleViewBgBean().getNaviIcon() == 2) {
                                            if (!TextUtils.isEmpty(whiteImg)) {
                                                // 白色图标时显示白色 logo
                                                mBuilder.displayImage(mIvTitle, whiteImg);
                                                mTvTitle.setVisibility(View.GONE);
                                                mIvTitle.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            if (!TextUtils.isEmpty(blackImg)) {
                                                // 黑色图标时显示黑色 logo
                                                mBuilder.displayImage(mIvTitle, blackImg);
                                                mTvTitle.setVisibility(View.GONE);
                                                mIvTitle.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                } else {
                                    // If neither string contains "://", the text title comes back
                                    // and the logo is hidden.
                                    mTvTitle.setVisibility(View.VISIBLE);
                                    mIvTitle.setVisibility(View.GONE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onJsSetTitleStr(String title) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // onReceivedTitle also writes mTvTitle, so whichever call runs
                                // last decides the visible title.
                                mTvTitle.setText(title);
                            }
                        });
                    }
                });
            } else if (bridge instanceof UserBridge) {
                ((UserBridge) bridge).setCallBack(new UserCallback() {
                    @Override
                    public void isAppLogin(String callbackId) {
                        // Every UserCallback method below forwards its arguments unchanged to
                        // Builder.userCallback when one is set. The fragment does not answer the
                        // page itself, and the host callback must use callbackId to reply.
                        if (mBuilder.userCallback != null) {
                            mBuilder.userCallback.isAppLogin(callbackId);
                        }
                    }

                    @Override
                    public void appLogout() {
                        if (mBuilder.userCallback != null) {
                            mBuilder.userCallback.appLogout();
                        }
                    }

                    @Override
                    public void requestLogin(String targetUrl) {
                        if (mBuilder.userCallback != null) {
                            mBuilder.userCallback.requestLogin(targetUrl);
                        }
                    }

                    @Override
                    public void getPhoneBasicInfo(String message) {
                        if (mBuilder.userCallback != null) {
                            mBuilder.userCallback.getPhoneBasicInfo(message);
                        }
                    }

                    @Override
                    public void getFingerInfo(String callbackId) {
                        if (mBuilder.userCallback != null) {
                            mBuilder.userCallback.getFingerInfo(callbackId);
                        }
                    }

                    @Override
                    public void onJsDeviceInfo(String callbackId) {
                        if (mBuilder.userCallback != null) {
                            mBuilder.userCallback.onJsDeviceInfo(callbackId);
                        }
                    }

                    @Override
                    public void onJsSaveKv(String k, String v) {
                        if (mBuilder.userCallback != null) {
                            mBuilder.userCallback.onJsSaveKv(k, v);
                        }
                    }

                    @Override
                    public void onJsGetVByK(String k, String callbackId) {
                        if (mBuilder.userCallback != null) {
                            mBuilder.userCallback.onJsGetVByK(k, callbackId);
                        }
                    }

                    @Override
                    public void onOpenMiniProgram(String userName, String path, String gradation, String extraData) {
                        if (mBuilder.userCallback != null) {
                            mBuilder.userCallback.onOpenMiniProgram(userName, path, gradation, extraData);
                        }
                    }
                });
            }
            // 使用 addJavascriptInterface 的方式进行映射
            mWvWeb.addJavascriptInterface(bridge, bridge.getBridgeName());
        }

        // 处理 Url Scheme
        for (int i = 0; i < mBuilder.schemes.size(); i++) {
            // Schemes only receive the fragment here. Matching against URLs happens later in
            // shouldOverrideUrlLoading, in the order the schemes were added.
            JdhBaseUrlScheme scheme = mBuilder.schemes.get(i);
            scheme.setWebFragment(this);
        }
    }

    /**
     * All view work is posted to the main thread. The outside button is drawn from the bridge's
     * current state, and the more button from the inside list.
     */
    private void updateToolbarBtn(TitleViewJsBridge titleViewJsBridge) {
        post(new Runnable() {
            @Override
            public void run() {
                TitleViewToolBtnBean outsideBean = titleViewJsBridge.getOutsideBtn();
                if (outsideBean != null) {
                    // A missing background bean counts as NaviIcon 0, so the black icon is used.
                    boolean whiteTheme = (titleViewJsBridge.getTitleViewBgBean() == null ? 0 : titleViewJsBridge.getTitleViewBgBean().getNaviIcon()) == 2;
                    String icon = whiteTheme ? outsideBean.getWhiteIcon() : outsideBean.getBlackIcon();
                    mBuilder.displayImage(mIvOutSideToolBtn, icon);
                    mIvOutSideToolBtn.setVisibility(View.VISIBLE);
                    // The click listener captures this call's button bean. A later update replaces
                    // the listener with one for the new bean.
                    mIvOutSideToolBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dealToolBtnClick(outsideBean);
                        }
                    });
                } else {
                    mIvOutSideToolBtn.setVisibility(View.GONE);
                }
                // A null list leaves the more button untouched, an empty list hides it, and a
                // non-empty list shows it.
                if (titleViewJsBridge.getInsideBtnList() != null) {
                    mIvMore.setVisibility(titleViewJsBridge.getInsideBtnList().isEmpty() ? View.GONE : View.VISIBLE);
                    mIvMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMorePopWindow(titleViewJsBridge);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds one popup row per inside button from the bridge's current list. A tapped position is
     * looked up in getInsideBtnList() again at click time, then handled and the popup dismissed.
     */
    private void showMorePopWindow(TitleViewJsBridge titleViewJsBridge) {
        if (!isActivityEnable()) {
            return;
        }
        final JDPopupWindow pw = new JDPopupWindow(mActivity);
        List<ListPopupWindowMoudle> listItems = new ArrayList<>();
        for (TitleViewToolBtnBean bean : titleViewJsBridge.getInsideBtnList()) {
            listItems.add(new ListPopupWindowMoudle(bean.getIcon(), bean.getTitle(), false, 0));
        }
        pw.addContent(listItems, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TitleViewToolBtnBean bean = titleViewJsBridge.getInsideBtnList().get(i);
                dealToolBtnClick(bean);
                pw.dismiss();
            }
        });

        // The popup is anchored to the more button with a horizontal offset of -50 and no vertical
        // offset.
        pw.showOrClose(mIvMore, -50, 0);
    }

    /**
     * Taps on the outside button and on popup rows both end here and reach the Builder's
     * moreClickListener, unless the activity is no longer usable.
     */
    private void dealToolBtnClick(TitleViewToolBtnBean bean) {
        if (!isActivityEnable()) {
            return;
        }
        if (mBuilder.moreClickListener != null) {
            mBuilder.moreClickListener.click(bean);
        }
    }

    /**
     * @return false 表示继续执行父类 shouldOverrideUrlLoading 的方法
     */
    private boolean dealCommonWebViewUrl(WebView view, String url) {
        // 首先识别特殊的 Url
        if (!TextUtils.isEmpty(url)) {
            // Returning true here stops the WebView from loading anything once the activity is
            // gone.
            if (!isActivityEnable()) {
                return true;
            }
            Uri uri = Uri.parse(url);
            if (uri == null) {
                return true;
            }
            // The check ignores case, so "…/App.APK" matches. The download is handed to
            // ACTION_VIEW in a new task, and the URL is consumed even if starting the activity
            // fails.
            if (url.toLowerCase().endsWith(".apk")) {
                try {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            if (url.toLowerCase().startsWith("weixin://")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception ex) {
                }
                return true;
            }

            // These prefixes are compared case-sensitively. The inner check returns false, which
            // lets the rest of the chain in shouldOverrideUrlLoading run instead.
            if (url.startsWith("tel:") || url.startsWith("sms:")
                    || url.startsWith("mailto:") || url.startsWith("geo:0,0?q=")) {
                try {
                    if (!isActivityEnable()) {
                        return false;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    mActivity.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                }
                return true;
            }
        } else {
            // An empty URL is consumed, so the WebView does not load it.
            return true;
        }

        // No special case matched. The caller continues with the scheme handlers.
        return false;
    }

    /**
     * Clears the activity reference. Later uses go through isActivityEnable() or null checks where
     * the code adds them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity = null;
    }

    /**
     * Public so a host can route the hardware back key here. It returns true only when the WebView
     * went back one page.
     */
    public boolean checkCanGoBack() {
        if (mWvWeb.canGoBack()) {
            mWvWeb.goBack();
            return true;
        }
        return false;
    }

    /**
     * Queues the runnable on the main looper, so it runs later even when called from the main
     * thread.
     */
    public static void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * Delegates to the Builder's converter. check() makes sure the converter is non-null for
     * builders made with build().
     */
    public final <T> T parseObject(String json, Class<T> clazz) {
        return mBuilder.converter.parseObject(json, clazz);
    }

    public final <T> List<T> parseArray(String json, Class<T> clazz) {
        return mBuilder.converter.parseArray(json, clazz);
    }

    /**
     * Returns "" when no login helper is configured. afterVisibleLazyLoad stores this value as the
     * entry PIN.
     */
    public String getPin() {
        if (mBuilder.loginHelper != null) {
            return mBuilder.loginHelper.getPin();
        }
        return "";
    }

    /**
     * createInstance is called before removing cookies. The removal clears every cookie in the
     * WebView store, not only those of this page.
     */
    public void clearCookie() {
        if (!isActivityEnable()) {
            return;
        }
        CookieSyncManager.createInstance(mActivity);
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * Forwards page start and finish to the optional progress listener and decides which URLs the
     * WebView may load.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            if (mBuilder.progressListener != null) {
                mBuilder.progressListener.onPageStarted(webView);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            if (mBuilder.progressListener != null) {
                mBuilder.progressListener.onPageFinished(webView);
            }
        }

        /**
         * Returning true stops the WebView's own load. The chain runs in this order: no activity
         * or empty URL, the common rules, Builder schemes, online-configured schemes, then
         * overrideUrl or the default.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isActivityDisable() || TextUtils.isEmpty(url)) {
                return true;
            }
            // 如果需要使用通用 Url 跳转，则处理跳转，处理过的返回 true，这里返回 false 的时候则继续处理
            if (mBuilder.isUseCommonOverrideUrlLoading) {
                if (dealCommonWebViewUrl(view, url)) {
                    return true;
                }
            }

            // 如果外部设置了 Url Scheme 跳转能力，则使用外边的先进行拦截处理
            if (mBuilder.schemes.size() > 0) {
                for (int i = 0; i < mBuilder.schemes.size(); i++) {
                    JdhBaseUrlScheme scheme = mBuilder.schemes.get(i);
                    // Empty prefixes are skipped because every URL starts with "". The first
                    // scheme whose prefix matches handles the URL, and the loop stops there.
                    if (!TextUtils.isEmpty(scheme.startsWithScheme())) {
                        if (url.startsWith(scheme.startsWithScheme())) {
                            scheme.dealUrl(url);
                            return true;
                        }
                    }
                }
            }

            // 处理在线配置的跳转链接
            if (mBuilder.onlineConfigurationSchemes != null && mBuilder.onlineConfigurationSchemes.get() != null
                    && mBuilder.onlineConfigurationSchemes.get().size() > 0) {
                for (int i = 0; i < mBuilder.onlineConfigurationSchemes.get().size(); i++) {
                    String scheme = mBuilder.onlineConfigurationSchemes.get().get(i);
                    if (!TextUtils.isEmpty(scheme)) {
                        if (url.startsWith(scheme)) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            } catch (ActivityNotFoundException anfe) {
                            }
                            return true;
                        }
                    }
                }
            }

            // A custom overrideUrl, when set, decides all URLs that no earlier step claimed.
            if (mBuilder.overrideUrl != null) {
                return mBuilder.overrideUrl.dealUrl(view, url);
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        /**
         * Older single-file chooser path. The callback is kept in uploadMessage until uploadImage
         * answers it.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (getActivity() == null) {
                return;
            }
            uploadMessage = uploadMsg;

            navigateToImageSelectActivity(false);
        }

        /**
         * Returning true promises that filePathCallback will be answered later. When the fragment
         * is detached it returns false and leaves the request to the WebView.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            if (getActivity() == null) {
                return false;
            }
            uploadMessageAboveL = filePathCallback;

            // A chooser mode of 1 turns on multi-select, which allows up to 5 images instead of 1.
            navigateToImageSelectActivity(fileChooserParams.getMode() == 1);

            return true;
        }

        /**
         * Opens the picker with the camera option and nothing preselected. The request code marks
         * single or multiple mode, and onActivityResult sends both codes to uploadImage.
         */
        private void navigateToImageSelectActivity(boolean multiSelect) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            ISListConfig config = new ISListConfig.Builder()
                    // 是否支持图片多选
                    .multiSelect(multiSelect)
                    // 是否记住上次选中记录
                    .rememberSelected(false)
                    // 导航栏上添加的title文本
                    .title("选择图片")
                    .needCamera(true)
                    // 最大选择图片数量
                    .maxNum(multiSelect ? 5 : 1)
                    .build();
            // 跳转到图片选择器
            ISNav.getInstance().toListActivity(activity, config, multiSelect ? IMAGE_CHOOSE_REQUEST_CODE_MULTIPLE : IMAGE_CHOOSE_REQUEST_CODE_SINGLE);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar becomes INVISIBLE and keeps its layout space. Any other value, for
            // example 40, shows the bar at that value.
            if (newProgress == 100) {
                // 网页加载完成
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                // 加载中
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            if (mBuilder.progressListener != null) {
                mBuilder.progressListener.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            mTvTitle.setText(title);
        }
    }

    /**
     * Picker results are handled first and return early. Every other request code is offered to
     * every bridge's listener and then to every scheme's listener, and each listener must filter
     * codes itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isActivityDisable()) {
            return;
        }
        if (IMAGE_CHOOSE_REQUEST_CODE_MULTIPLE == requestCode || IMAGE_CHOOSE_REQUEST_CODE_SINGLE == requestCode) {
            uploadImage(resultCode, data);
            return;
        }

        for (int i = 0; i < mBuilder.getBridges().size(); i++) {
            JdhBaseJsBridge bridge = mBuilder.getBridges().get(i);
            ActivityEventListener mActivityEventListener = bridge.mActivityEventListener;
            if (mActivityEventListener != null) {
                mActivityEventListener.onActivityResult(getActivity(), requestCode, resultCode, data);
            }
        }

        // 处理 Url Scheme
        for (int i = 0; i < mBuilder.schemes.size(); i++) {
            JdhBaseUrlScheme scheme = mBuilder.schemes.get(i);
            ActivityEventListener mActivityEventListener = scheme.mActivityEventListener;
            if (mActivityEventListener != null) {
                mActivityEventListener.onActivityResult(getActivity(), requestCode, resultCode, data);
            }
        }
    }

    /**
     * 处理H5选择图片后返回
     */
    private void uploadImage(int resultCode, Intent data) {
        // Turns the picked file paths in the "result" extra into content URIs. The FileProvider
        // authority is the package name plus ".provider", for example com.example.app.provider.
        Uri uri[] = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                //上传多张选择框图片
                List<String> files = bundle.getStringArrayList("result");
                if (files != null) {
                    uri = new Uri[files.size()];
                    for (int i = 0; i < files.size(); i++) {
                        File file = new File(files.get(i));
                        Context context = getContext();
                        if (context != null) {
                            uri[i] = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".provider", file);
                        } else {
                            // Without a context the entry stays null, and the array length still
                            // matches the number of files.
                            uri[i] = null;
                        }
                    }
                }
            }
        }
        // The array callback is preferred. Each callback is answered even with null on cancel,
        // which lets the WebView open a chooser again, and is then cleared so no result is
        // delivered twice.
        if (null != uploadMessageAboveL) {
            uploadMessageAboveL.onReceiveValue(uri);
            uploadMessageAboveL = null;
        } else if (null != uploadMessage) {
            // The single-file callback gets the first URI, or null when nothing was picked.
            uploadMessage.onReceiveValue(uri == null || uri.length <= 0 ? null : uri[0]);
            uploadMessage = null;
        }
    }

    /**
     * Pending single-file callback from openFileChooser, answered and cleared in uploadImage.
     */
    private ValueCallback<Uri> uploadMessage = null;
    /**
     * Pending multi-file callback from onShowFileChooser, answered and cleared in uploadImage.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL = null;
    private Uri outputFileUri = null;

    /**
     * Fluent configuration for JdhWebFragment, created only through get(). build() requires an
     * image loader, a converter, and a login helper while needReqH5Token is true.
     */
    public static class Builder {
        @Nullable
        private AbsPageProgressListener progressListener;

        private String url;
        private String userAgent;
        /**
         * 是否显示标题栏
         */
        private boolean isTitleBarVisible;
        /**
         * 沉浸式状态栏
         */
        private boolean statusBarTransparentEnable = true;
        /**
         * Url Scheme 处理列表
         */
        private List<JdhBaseUrlScheme> schemes;
        /**
         * 处理 JS 注入的 API 接口
         */
        private List<JdhBaseJsBridge> bridges;
        /**
         * 如果有这个对象，则自动处理过在线配置的第三方跳转
         */
        private IOnlineConfigurationSchemesJumpApp onlineConfigurationSchemes;

        private ImageLoaderInterface imageLoader;
        /**
         * 登录帮助类
         */
        private WJLoginHelper loginHelper;
        /**
         * Defaults to true, so callers without a login helper must call needReqH5LoginToken(false)
         * before build().
         */
        private boolean needReqH5Token = true;
        private AbsLoginTokenReqListener absLoginTokenReqListener;
        /**
         * Enables dealCommonWebViewUrl as the first step in URL handling. It is on by default.
         */
        private boolean isUseCommonOverrideUrlLoading = true;
        private boolean debuggingEnabled;
        private JdhWebView.OnScrollListener onScrollListener;
        @Nullable
        private IOverrideUrlLoading overrideUrl;
        private View.OnClickListener onBackClickListener;
        private View.OnClickListener onCloseClickListener;
        private TitleBarMoreClickListener moreClickListener;
        private PayCallback payCallback;
        private UserCallback userCallback;
        private IConverter converter;
        private OnSoftKeyBoardWebViewChangeListener onSoftKeyBoardWebViewChangeListener;
        private OnAfterSkipLoginAndOnWebResumeListener onAfterSkipLoginAndOnWebResumeListener;
        /**
         * Created in the constructor and placed first in bridges. initView uses it to size the
         * title area.
         */
        private TitleViewJsBridge titleViewJsBridge;

        /**
         * This setter and the three cache setters below change webSettings. initWebSettings then
         * applies them to the WebView through toSetting.
         */
        public Builder setSupportZoom(boolean support) {
            webSettings.setSupportZoom(support);
            return this;
        }

        public Builder setAppCacheEnabled(boolean enabled) {
            webSettings.setAppCacheEnabled(enabled);
            return this;
        }

        public Builder setAppCacheMaxSize(long size) {
            webSettings.setAppCacheMaxSize(size);
            return this;
        }

        /**
         * Passes the enum's modeValue through to the settings object.
         */
        public Builder setCacheMode(WebSettingsCacheMode cacheMode) {
            webSettings.setCacheMode(cacheMode.modeValue);
            return this;
        }

        private JdhDefaultWebSettings webSettings;

        /**
         * Every builder starts with the title bridge, default settings, and empty scheme and
         * bridge lists, so the lists are never null.
         */
        private Builder() {
            needReqH5Token = true;
            statusBarTransparentEnable = true;
            bridges = new ArrayList<>();
            titleViewJsBridge = new TitleViewJsBridge();
            bridges.add(titleViewJsBridge);
            webSettings = new JdhDefaultWebSettings();

            isUseCommonOverrideUrlLoading = true;
            schemes = new ArrayList<>();
        }

        /**
         * The only way to create a Builder, since the constructor is private.
         */
        public static Builder get() {
            return new Builder();
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder isTitleBarVisible(boolean titleBarVisible) {
            isTitleBarVisible = titleBarVisible;
            return this;
        }

        public Builder statusBarTransparentEnable(boolean statusBarTransparentEnable) {
            this.statusBarTransparentEnable = statusBarTransparentEnable;
            return this;
        }

        public Builder addLoginHelper(WJLoginHelper loginHelper) {
            this.loginHelper = loginHelper;
            return this;
        }

        public Builder needReqH5LoginToken(boolean needReqH5Token) {
            this.needReqH5Token = needReqH5Token;
            return this;
        }

        public Builder addLoginTokenReqListener(AbsLoginTokenReqListener absLoginTokenReqListener) {
            this.absLoginTokenReqListener = absLoginTokenReqListener;
            return this;
        }

        public Builder isUseCommonOverrideUrlLoading(boolean isUseCommonOverrideUrlLoading) {
            this.isUseCommonOverrideUrlLoading = isUseCommonOverrideUrlLoading;
            return this;
        }

        public Builder userAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder setDebuggingEnabled(boolean debuggingEnabled) {
            this.debuggingEnabled = debuggingEnabled;
            return this;
        }

        public Builder onScrollListener(JdhWebView.OnScrollListener onScrollListener) {
            this.onScrollListener = onScrollListener;
            return this;
        }

        public Builder setPageProgressListener(AbsPageProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        public Builder setOverrideUrl(IOverrideUrlLoading overrideUrl) {
            this.overrideUrl = overrideUrl;
            return this;
        }

        public Builder payCallback(PayCallback payCallback) {
            this.payCallback = payCallback;
            return this;
        }

        public Builder userCallback(UserCallback userCallback) {
            this.userCallback = userCallback;
            return this;
        }

        public Builder onSoftKeyBoardWebViewChangeListener(OnSoftKeyBoardWebViewChangeListener onSoftKeyBoardWebViewChangeListener) {
            this.onSoftKeyBoardWebViewChangeListener = onSoftKeyBoardWebViewChangeListener;
            return this;
        }

        /**
         * Adds a ShareBridge. initWebSettings gives it only the fragment reference and no
         * callback.
         */
        public Builder addDefaultShareBridge(Context context) {
            ShareBridge bridge = new ShareBridge();
            bridges.add(bridge);
            return this;
        }

        public Builder addDefaultPayBridge() {
            PayBridge bridge = new PayBridge();
            bridges.add(bridge);
            return this;
        }

        /**
         * Adds a UserBridge. Its calls reach userCallback through the forwarding set up in
         * initWebSettings.
         */
        public Builder addDefaultUserBridgeBridge(Context context) {
            UserBridge bridge = new UserBridge(context);
            bridges.add(bridge);
            return this;
        }

        /**
         * Bridges are registered in the order they are added, each under its own getBridgeName().
         */
        public Builder addJsBridge(JdhBaseJsBridge bridge) {
            bridges.add(bridge);
            return this;
        }

        /**
         * Scheme order matters: the first scheme whose prefix matches a URL handles it.
         */
        public Builder addUrlScheme(JdhBaseUrlScheme scheme) {
            schemes.add(scheme);
            return this;
        }

        /**
         * Returns the live list, so changes made through it affect which bridges are set up and
         * which receive activity results.
         */
        public List<JdhBaseJsBridge> getBridges() {
            return bridges;
        }

        /**
         * 返回键点击的 Listener，在默认的返回处理之后回调
         */
        public Builder setOnBackClickListener(View.OnClickListener onBackClickListener) {
            this.onBackClickListener = onBackClickListener;
            return this;
        }

        public Builder setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
            this.onCloseClickListener = onCloseClickListener;
            return this;
        }

        public Builder setImageLoaderInterface(ImageLoaderInterface imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder setConverter(IConverter converter) {
            this.converter = converter;
            return this;
        }

        public Builder setTitleBarMoreClickListener(TitleBarMoreClickListener moreClickListener) {
            this.moreClickListener = moreClickListener;
            return this;
        }

        public Builder onAfterSkipLoginAndOnWebResumeListener(OnAfterSkipLoginAndOnWebResumeListener onAfterSkipLoginAndOnWebResumeListener) {
            this.onAfterSkipLoginAndOnWebResumeListener = onAfterSkipLoginAndOnWebResumeListener;
            return this;
        }

        /**
         * 处理在线配置的跳转 App 的链接
         */
        public Builder onlineConfigurationSchemes(IOnlineConfigurationSchemesJumpApp onlineConfigurationSchemes) {
            this.onlineConfigurationSchemes = onlineConfigurationSchemes;
            return this;
        }

        /**
         * Runs check() first, so a missing requirement throws here instead of at load time. The
         * fragment keeps a reference to this builder rather than a snapshot of it.
         */
        public JdhWebFragment build() {
            check();
            JdhWebFragment instance = new JdhWebFragment();
            instance.mBuilder = this;
            return instance;
        }

        /**
         * Relies on check() having made sure imageLoader is non-null.
         */
        public void displayImage(ImageView imageView, String url) {
            imageLoader.loadImage(imageView, url);
        }

        /**
         * Throws a RuntimeException for the first missing requirement, checked in this order:
         * login helper when a token is needed, image loader, then converter.
         */
        public void check() {
            if (needReqH5Token && loginHelper == null) {
                throw new RuntimeException("NeedReqH5Token 为 true 表示需要获取登录态，需要传入WJLoginHelper");
            }
            if (imageLoader == null) {
                throw new RuntimeException("ImageLoaderInterface 不能为空, 需要在 build() 方法之前调用 setImageLoaderInterface 方法来设置");
            }
            if (converter == null) {
                throw new RuntimeException("Converter 不能为空, 需要在 build() 方法之前调用 setConverter 方法来设置");
            }
        }
    }

    /**
     * Receives the keyboard height together with the WebView, so the host can adjust the page
     * directly.
     */
    public interface OnSoftKeyBoardWebViewChangeListener {
        void keyBoardShow(int height, WebView webView);

        void keyBoardHide(int height, WebView webView);
    }
}
