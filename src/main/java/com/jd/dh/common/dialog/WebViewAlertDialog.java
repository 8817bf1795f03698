/*
 * Shows a server-configured alert whose body is HTML in a WebView, with an optional title and up
 * to two buttons. A Builder gathers the JSON, an optional LaputaDialogManager, a page id and the
 * button listeners. The constructor parses the JSON into a DialogEntity and leaves it null on
 * empty input or a parse error. show() refuses to appear without an entity or id, or when the
 * showType stored for this user and id is installFirst. dismiss() notifies the manager and stores
 * that showType, and later show() calls check it.
 */
package com.jd.dh.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.jd.dh.common.AppParam;
import com.jd.dh.common.R;
import com.jd.dh.common.tools.persist.JdPersist;
import com.jd.dh.common.utils.UserUtils;
import com.jd.health.berlinlib.tool.openapp.BerlinOpenApp;
import com.jd.health.laputa.platform.utils.LaputaDialogManager;

import java.util.Locale;

public class WebViewAlertDialog extends Dialog {
    // region 实体
    private DialogEntity entity;
    /**
     * Optional; it is notified with this dialog and pageId on every dismiss().
     */
    private LaputaDialogManager manager;
    private String pageId;
    // endregion

    // region 构造方法
    public WebViewAlertDialog(@NonNull Activity context, Builder builder) {
        super(context);
        if (builder == null) return;
        this.manager = builder.manager;
        this.pageId = builder.pageId;
        // Empty JSON leaves both listeners and the entity unset, so show() does nothing.
        if (TextUtils.isEmpty(builder.json)) return;
        // 赋值按钮点击监听
        onLeftButtonListener = builder.onLeftButtonListener;
        onRightButtonListener = builder.onRightButtonListener;
        // Malformed JSON is only printed; the entity stays null and the dialog never shows.
        try {
            entity = new Gson().fromJson(builder.json, DialogEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // [建造者模式]
    public static class Builder {
        // 数据源
        public String json;
        // 弹框管理类
        public LaputaDialogManager manager;
        // 页面唯一标识
        public String pageId;
        // 左按钮点击事件
        public View.OnClickListener onLeftButtonListener;
        // 右按钮点击事件
        public View.OnClickListener onRightButtonListener;

        public WebViewAlertDialog build(Activity activity) {
            return new WebViewAlertDialog(activity, this);
        }
    }
    //endregion

    // region 弹窗生命周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (entity == null) return;
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 指定布局
        setContentView(R.layout.common_dialog_warn);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // WebView
        WebView wvContent = (WebView) findViewById(R.id.wvContent);
        // WebView基础设置
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.toLowerCase(Locale.CHINA).startsWith("openapp")) {
                    BerlinOpenApp.getInstance().openApp(AppParam.application, url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // 加载html数据
        wvContent.loadDataWithBaseURL(null, entity.contentPopup, "text/html", "UTF-8", null);
        // 弹框标题
        TextView tvTitle = (TextView) findViewById(R.id.tvDialogTitle);
        tvTitle.setVisibility(entity.titleShow ? View.VISIBLE : View.GONE);
        tvTitle.setText(entity.title);
        // 左按钮
        TextView tvCancle = (TextView) findViewById(R.id.tvCancle);
        // A button is hidden when it is absent or its title is empty, but its click handler is
        // attached either way.
        if (entity.buttonLeft == null || TextUtils.isEmpty(entity.buttonLeft.title)) {
            tvCancle.setVisibility(View.GONE);
        } else {
            tvCancle.setVisibility(View.VISIBLE);
            tvCancle.setText(entity.buttonLeft.title);
        }
        // dismiss() runs before the caller's listener, so the manager notification and the stored
        // showType are already done when the listener fires.
        tvCancle.setOnClickListener(v -> {
            dismiss();
            if (onLeftButtonListener != null) {
                onLeftButtonListener.onClick(v);
            }
        });
        // 右按钮
        TextView tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        if (entity.buttonRight == null || TextUtils.isEmpty(entity.buttonRight.title)) {
            tvConfirm.setVisibility(View.GONE);
        } else {
            tvConfirm.setVisibility(View.VISIBLE);
            tvConfirm.setText(entity.buttonRight.title);
        }
        tvConfirm.setOnClickListener(v -> {
            dismiss();
            if (onRightButtonListener != null) {
                onRightButtonListener.onClick(v);
            }
            // 右按钮跳转处理
            if (entity.buttonRight == null || entity.buttonRight.jumpLinkInfo == null || TextUtils.isEmpty(entity.buttonRight.jumpLinkInfo.routerUrl)) {
                return;
            }
            // The right button opens its router URL only when buttonRight.jumpLinkInfo.routerUrl
            // is present and non-empty, and only after the caller's listener has run.
            BerlinOpenApp.getInstance().openApp(getContext(), entity.buttonRight.jumpLinkInfo.routerUrl);
        });
    }

    @Override
    public void show() {
        // The key needs the entity id, so a dialog without one is never shown.
        if (entity == null || TextUtils.isEmpty(entity.id)) return;
        // 查对应的key
        String key = LaputaAdDialog.SP_KEY_LAPUTA_DIALOG_PREFIX + UserUtils.getWJLoginHelper().getPin() + "_" + entity.id;
        // 获得对应的value
        String value = JdPersist.getString(key, "");
        // Only a stored "installFirst" blocks showing. An empty value (never dismissed) or any
        // other saved showType lets the dialog appear every time.
        switch (value) {
            case "installFirst":
                return;
            default:
                break;
        }
        super.show();
        // The window is made transparent and then given 70% of the screen width through setWidth
        // with zero padding.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 设置宽度
        setWidth(this, getContext());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the window closes, for both button clicks and any other dismiss call. The
        // showType is saved under the same key show() reads, so saving installFirst here
        // suppresses every later show for this user and id.
        if (manager != null) manager.dialogDismiss(this, pageId);
        // contentInfo 不为空且显示时机类型不为空
        if (entity.contentInfo == null || TextUtils.isEmpty(entity.contentInfo.showType)) return;
        // id+当前pin做key，保存类型值
        JdPersist.putString(LaputaAdDialog.SP_KEY_LAPUTA_DIALOG_PREFIX + UserUtils.getWJLoginHelper().getPin() + "_" + entity.id, entity.contentInfo.showType);
    }
    // endregion

    // region 自定义按钮事件监听
    // 左按钮事件
    public View.OnClickListener onLeftButtonListener;
    // 右按钮事件
    public View.OnClickListener onRightButtonListener;
    // endregion

    // region 调整大小处理
    public static void setWidth(Dialog dlg, Context context) {
        setWidth(0, dlg, context);
    }

    public static void setWidth(int paddingWidth, Dialog dlg, Context context) {
        // Padding outside 0..360, or a null dialog or context, leaves the size unchanged.
        if (dlg == null || context == null || paddingWidth < 0 || paddingWidth > 360) return;
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // Non-zero padding gives a scale of (padding + 32) / 360. For example, padding 148 gives
        // 180/360 = 0.5, so a 1080-pixel-wide display yields a 540-pixel dialog. Zero padding
        // gives 0.7, which is 756 pixels on the same display. The height always wraps its content.
        double scale = paddingWidth != 0 ? (double) (paddingWidth + 32) / 360 : 0.7;
        dlg.getWindow().setLayout((int) (metrics.widthPixels * scale), LinearLayout.LayoutParams.WRAP_CONTENT);
    }
    // endregion

    // region DTO
    // 内容
    private static class DialogEntity {
        /**
         * 弹窗内容,HTML
         */
        public String contentPopup;
        /**
         * 主弹框唯一id
         */
        public String id;
        /**
         * 弹窗title
         */
        public String title;
        /**
         * 是否显示title
         */
        public boolean titleShow;
        /**
         * 左按钮
         */
        public ButtonLeft buttonLeft;
        /**
         * 右按钮
         */
        public ButtonRight buttonRight;
        /**
         * 显示时机
         */
        public ContentInfo contentInfo;
    }

    //  右按钮
    public static class ButtonRight {
        /**
         * 标题
         */
        public String title;
        /**
         * 跳转信息
         */
        public JumpLinkInfo jumpLinkInfo;
    }

    // 左按钮
    public static class ButtonLeft {
        /**
         * 标题
         */
        public String title;
        /**
         * 跳转信息
         */
        public JumpLinkInfo jumpLinkInfo;
    }

    // 跳转信息
    public static class JumpLinkInfo {
        /**
         * 跳转url
         */
        public String routerUrl;
    }

    // 内容信息
    public static class ContentInfo {
        /**
         * 显示类型
         */
        public String showType;
    }
    // endregion
}
