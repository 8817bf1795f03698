/*
 * Helper bound to one Activity and its callback that shows reusable loading dialogs and toasts,
 * opens activities and runs work on a pool. It can also forward "local.notify" local broadcasts to
 * the callback through an inner receiver, if the constructor is asked to listen. Dialogs, toasts,
 * the pool and the receiver are each created on first use and then reused. Both dialogs share one
 * pending-task field, which a cancel or dismiss clears. destroy() must be called from the
 * Activity's onDestroy: it marks the helper dead, dismisses both dialogs, unregisters the
 * receiver, drops the Activity and callback and shuts the pool.
 */
package com.jd.dh.common.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jd.dh.common.R;
import com.jd.dh.common.dialog.DialogUtil;
import com.jd.dh.common.helper.kick.IKickAndLoginHandler;
import com.jd.dh.common.helper.kick.ToastKickAndLoginHandler;
import com.jd.dh.common.tools.log.JdLogger;
import com.jd.dh.common.utils.ExecutorThreadPool;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.jimcore.tools.monitor.HttpTaskRunner;

/**
 * desc:a helper class
 */
public class BaseHelper {
    private static final String TAG = "BaseHelper";

    /**
     * Set only by destroy(); onLocalLightweightNotify checks it so a broadcast that arrives after
     * destroy is dropped.
     */
    boolean mIsDestroy = false;

    // 被托管的Activity
    Activity mActivity;
    // 当前Activity托管的接口实现类
    BaseHelpInterface mHelperInterface;
    /**
     * Filled by addAutoFinishTasker; ArrayList keeps duplicates, and removal takes out the first
     * equal entry.
     */
    protected ArrayList<HttpTaskRunner> mTaskList;

    private IKickAndLoginHandler mKickAndLoginHandler = ToastKickAndLoginHandler.INSTANCE;// 登出或登录逻辑处理者

    // 和Dialog相关的属性
    private Dialog mDialog = null;
    /**
     * Spinner without a background, kept apart from mDialog, but both write and clear the same
     * mShutdownTaskOnDialogCancel field.
     */
    private Dialog mDialog2 = null;
    // 取消Dialog的同时，取消的任务
    private HttpTaskRunner mShutdownTaskOnDialogCancel;

    // toast相关的属性变量
    protected Toast mToast;
    protected Toast mMyToast;
    //字体和icon
    private TextView mToastContent;
    /**
     * Views taken from the inflated toast layout; they are only set once mMyToast has been built.
     */
    private ImageView mToastIcon;

    /**
     * Created by registerLocalNotifyReceiver and set back to null on unregister, so null means no
     * receiver is registered.
     */
    private UIBCLocalLightweight mNotifyDataChangedBroadcast;
    /**
     * Built lazily by execute() and nulled by shutdownThreadPool(), so a later execute() builds a
     * fresh pool.
     */
    private ExecutorThreadPool mExecutorThreadPool;

    public BaseHelper(Activity activity, BaseHelpInterface callback,
            boolean needListenNotify) {
        this.mTaskList = new ArrayList<HttpTaskRunner>();

        this.mActivity = activity;
        this.mHelperInterface = callback;
        // Registration needs mActivity for LocalBroadcastManager, so the fields are assigned
        // first.
        if (needListenNotify) {
            registerLocalNotifyReceiver();
        }
    }

    /**
     * Activity 的 onDestroy 方法中去调用
     */
    public void destroy() {
        // Set first so that any broadcast delivered during teardown is ignored.
        mIsDestroy = true;
        cancelTasker();
        dismissRequestDialog();
        dismissRequestDialog2();
        // Must run before mActivity is nulled, because unregistering looks up
        // LocalBroadcastManager with the Activity as context.
        unregisterLocalNotifyReceiver();
        mActivity = null;
        mHelperInterface = null;
        shutdownThreadPool();
    }

    public void shutdownThreadPool() {
        // The null guard makes a repeated call do nothing.
        if (mExecutorThreadPool != null) {
            mExecutorThreadPool.shutdown();
            mExecutorThreadPool = null;
        }
    }

    /**
     * Activity中可使用线程池，如果线程池被创建，则再被销毁
     * @param runnable Runnable
     */
    public void execute(Runnable runnable) {
        if (mExecutorThreadPool == null) {
            mExecutorThreadPool = new ExecutorThreadPool();
        }
        mExecutorThreadPool.execute(runnable);
    }


    /**
     * 设置Dialog取消时对应的任务
     */
    public void setCancelTaskOnDialogDismiss(HttpTaskRunner runner) {
        // Only stored here; a cancel of either dialog or either dismiss method clears it.
        mShutdownTaskOnDialogCancel = runner;
    }

    public void dismissRequestDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // Cleared even when no dialog was ever created.
        mShutdownTaskOnDialogCancel = null;
    }

    /**
     * 显示Dialog，并记录Dialog取消时对应的任务
     */
    public void showRequestDialog(HttpTaskRunner tasker, String content, boolean canBack) {
        // Recorded before showing, so the cancel listener sees this task.
        this.mShutdownTaskOnDialogCancel = tasker;
        showRequestDialog(content, canBack);
    }

    public void showRequestDialog(String content, boolean canBack) {
        // An existing dialog is dismissed and shown again below; content only counts when the
        // dialog is first built, so a later call with "Saving" still shows the first text.
        if (mDialog != null) {
            mDialog.dismiss();
        } else {
            // Null or empty content passes null to the factory.
            if (TextUtils.isEmpty(content)) {
                mDialog = DialogUtil.createRequestDialog(mActivity, null);
            } else {
                mDialog = DialogUtil.createRequestDialog(mActivity, content);

            }
            if (mDialog != null) {
                // The listener is attached once, when the dialog is created.
                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // A user cancel clears the pending task and then tells the callback.
                        if (mShutdownTaskOnDialogCancel != null) {
                            mShutdownTaskOnDialogCancel = null;
                        }
                        mHelperInterface.onRequestDialogCancel();
                    }
                });
            }
        }
        if (mDialog != null) {
            mDialog.show();
            // Applied after show on every call, so each caller's canBack value takes effect even
            // on a reused dialog.
            mDialog.setCancelable(canBack);
        }
    }

    public void dismissRequestDialog2() {
        if (mDialog2 != null) {
            mDialog2.dismiss();
        }
        mShutdownTaskOnDialogCancel = null;
    }

    public void showRequestDialog2(HttpTaskRunner tasker, boolean canBack) {
        // Set on every call, overwriting whatever showRequestDialog stored.
        this.mShutdownTaskOnDialogCancel = tasker;

        if (mDialog2 != null) {
            mDialog2.dismiss();
        } else {
            // 无背景的转圈加载框
            mDialog2 = DialogUtil.createRequestDialogNoBackground(
                    mActivity);

            if (mDialog2 != null) {
                mDialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mShutdownTaskOnDialogCancel != null) {
                            mShutdownTaskOnDialogCancel = null;
                        }
                        mHelperInterface.onRequestDialogCancel();
                    }
                });
            }
        }
        if (mDialog2 != null) {
            mDialog2.show();
            mDialog2.setCancelable(canBack);
        }
    }

    public void showMsg(String msg) {
        // Returns without showing anything when there is no Activity or it is finishing.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        try {
            if (this.mToast == null) {
                // Built once with no text and a short duration, then only its text changes.
                this.mToast = Toast.makeText(mActivity, null, Toast.LENGTH_SHORT);
            }
            mToast.setText(msg);
            mToast.show();
        } catch (Exception e) {
            // On failure the toast is dropped so the next call builds a new one.
            mToast = null;
        }
    }

    public void cancelMsg() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    public void showMsgLong(String msg) {
        try {
            // Shares mToast with showMsg and has no finishing check; the duration is fixed at
            // creation, so after showMsg has built the toast, this message also shows for the
            // short time.
            if (this.mToast == null) {
                this.mToast = Toast.makeText(mActivity, null, Toast.LENGTH_LONG);
            }
            mToast.setText(msg);
            mToast.show();
        } catch (Exception e) {
            mToast = null;
        }
    }

    /**
     * 复用的 Toast，包含图标和字体
     * @param iconRes true 显示成功图标，false 显示失败图标
     * @param msg 提示文字，为空时隐藏
     */
    public void showMyMsg(boolean iconRes, String msg) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        try {
            // Layout is inflated once; the icon and text views are cached for reuse on later
            // calls.
            if (this.mMyToast == null) {
                View layout = View.inflate(mActivity, R.layout.common_toast_view, null);
                mToastContent = layout.findViewById(R.id.toast_prompt);
                mToastIcon = layout.findViewById(R.id.toast_icon);
                mMyToast = new Toast(mActivity);
                mMyToast.setDuration(Toast.LENGTH_SHORT);
                mMyToast.setGravity(Gravity.CENTER, 0, 0);
                mMyToast.setView(layout);
            }
            // true gives the ok icon, false the delete icon.
            if (iconRes) {
                mToastIcon.setImageResource(R.drawable.common_icon_ok);
            } else {
                mToastIcon.setImageResource(R.drawable.common_delete_white_light);
            }
            // Null or empty text hides the label, leaving only the icon.
            if (TextUtils.isEmpty(msg)) {
                mToastContent.setVisibility(View.GONE);
            } else {
                mToastContent.setVisibility(View.VISIBLE);
                mToastContent.setText(msg);
            }
            mMyToast.show();
        } catch (Exception e) {
            // A failed build or show discards the toast so the next call rebuilds it.
            mMyToast = null;
        }
    }

    public void cancelMyMsg() {
        if (mMyToast != null) {
            mMyToast.cancel();
        }
    }


    public void addAutoFinishTasker(HttpTaskRunner tasker) {
        mTaskList.add(tasker);
    }

    public boolean removeAutoFinishTasker(HttpTaskRunner tasker) {
        // Returns false when the runner was not in the list.
        return mTaskList.remove(tasker);
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        // Explicit intent to the given class; extras are added only when a bundle is passed.
        Intent intent = new Intent(mActivity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mActivity.startActivity(intent);
    }

    public void openActivity(String action) {
        openActivity(action, null);
    }

    public void openActivity(String action, Bundle bundle) {
        // Implicit intent resolved by the system from the action string.
        Intent intent = new Intent(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mActivity.startActivity(intent);
    }

    /**
     * 判断app当前是否处在前台运行
     */
    public boolean isRunningForeground() {
        String packageName = getPackageName(mActivity);
        String topActivityName = getTopActivityName(mActivity);
        // True only when the top class name begins with this app's package; with package "a.b", a
        // top of "a.b.ui.Main" gives true and "x.y.Main" gives false.
        if ((packageName != null) && (topActivityName != null) && (topActivityName.startsWith(packageName))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <BR>类描述:获取当前应用栈里面最顶端的ACTIVITY 的名字
     */
    public String getTopActivityName(Context context) {
        String topActivityClassName = null;
        ActivityManager activityManager = (ActivityManager)
                (context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
        // Asks for at most one task, the top one; since API 21 this call is deprecated and only
        // reports the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            topActivityClassName = topActivity.getClassName();
        }
        return topActivityClassName;
    }

    public String getPackageName(Context context) {
        String pkName = context.getPackageName();

        return pkName;
    }

    public void registerLocalNotifyReceiver() {
        // Unregistering first keeps repeated calls from registering a second receiver.
        unregisterLocalNotifyReceiver();
        try {
            // Always null here after the unregister above, so every registration gets a new
            // receiver bound to this helper.
            if (this.mNotifyDataChangedBroadcast == null) {
                this.mNotifyDataChangedBroadcast = new UIBCLocalLightweight(
                        this);
            }
            IntentFilter filter = new IntentFilter();
            LocalBroadcastManager manager = LocalBroadcastManager
                    .getInstance(mActivity);
            // Only broadcasts with action "local.notify" reach the receiver.
            filter.addAction("local.notify");
            manager.registerReceiver(this.mNotifyDataChangedBroadcast, filter);
        } catch (Exception e) {
            // A failure is logged, and the helper then has no registered receiver.
            JdLogger.e(TAG, e);
        }
    }

    public void unregisterLocalNotifyReceiver() {
        try {
            if (this.mNotifyDataChangedBroadcast != null) {
                LocalBroadcastManager manager = LocalBroadcastManager
                        .getInstance(mActivity);
                manager.unregisterReceiver(this.mNotifyDataChangedBroadcast);
                // Cutting the receiver's link to the helper makes any later onReceive a no-op.
                this.mNotifyDataChangedBroadcast.destroy();
                this.mNotifyDataChangedBroadcast = null;
            }
        } catch (Exception e) {
        }
    }

    public void onLocalLightweightNotify(Intent intent) {
        if (mIsDestroy) {
            return;
        }
        // Passes the intent on unchanged to the screen's callback.
        this.mHelperInterface.onLocalLightweightNotify(intent);
    }


    /**
     * Empty here; destroy() calls it, so a subclass overrides it to cancel its tasks on teardown.
     */
    public void cancelTasker() {}

    public void onStop() {}



    /**
     * Holds the helper in its own field, not through the outer reference, so destroy() can cut the
     * link.
     */
    final public class UIBCLocalLightweight extends BroadcastReceiver {

        BaseHelper mHelper;

        public UIBCLocalLightweight(BaseHelper helper) {
            this.mHelper = helper;
        }

        public void destroy() {
            this.mHelper = null;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (this.mHelper != null) {
                this.mHelper.onLocalLightweightNotify(intent);
            }
        }
    }

}
