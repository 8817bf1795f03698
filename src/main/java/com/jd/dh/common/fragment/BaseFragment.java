/*
 * A base Fragment that hands dialog, toast and task calls to the helper of the main app mode held
 * by AppConfig. When no mode is set, each of these calls does nothing. It registers a receiver for
 * local "local.notify" broadcasts in onCreate and removes it in onDestroy, passing each intent to
 * localLightweightNotify for subclasses to handle. It also keeps its own progress dialog, which is
 * separate from the helper's request dialog.
 */
package com.jd.dh.common.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jd.dh.common.dialog.DialogUtil;
import com.jd.dh.common.mode.IMainAppMode;
import com.jd.dh.common.utils.AppConfig;

import jd.jszt.jimcore.tools.monitor.HttpTaskRunner;

public class BaseFragment extends Fragment {

    /**
     * TAG is static, so it holds the simple class name of whichever BaseFragment subclass ran
     * onCreate most recently, not a value per instance.
     */
    public static String TAG;

    /**
     * Set to true before the registration attempt, so it stays true even if registration throws.
     * Unregistering sets it to false.
     */
    public boolean mbNotifyLocalReceiver = false;
    /**
     * Non-null only between a register call and the next unregister call that succeeds.
     */
    private LocalLightweight mNotifyDataChangedBroadcast;
    //是否接收service发出的通知
    public boolean mbNotifyServiceReceiver = true;

    /**
     * 实际的进度对话框对象，你需要使用dismissProgressDialog和showProgressDialog隐藏和显示这个对象
     */
    private Dialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
        // Registration needs getContext(), so it runs in onCreate, when the fragment is already
        // attached.
        this.registerLocalNotifyReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterLocalNotifyReceiver();
    }

    /**
     * 关闭对话框
     */
    public void dismissRequestDialog(){
        // The main mode is looked up again on every call, so a mode set or cleared later takes
        // effect right away.
        IMainAppMode mainAppMode = AppConfig.getInst().getAppMainMode();
        if (mainAppMode != null){
            mainAppMode.getBaseHelper().dismissRequestDialog();
        }
    }

    /**
     * 显示对话框
     */
    public void showRequestDialog(){
        IMainAppMode mainAppMode = AppConfig.getInst().getAppMainMode();
        if (mainAppMode != null){
            mainAppMode.getBaseHelper().showRequestDialog(null, true);
        }
    }

    /**
     * 显示对话框
     *
     * @param msg 显示消息
     */
    public void showRequestDialog(String msg){
        IMainAppMode mainAppMode = AppConfig.getInst().getAppMainMode();
        if (mainAppMode != null){
            mainAppMode.getBaseHelper().showRequestDialog(msg, true);
        }
    }

    /**
     * 显示对话框
     *
     * @param msg 显示消息
     */
    public void showRequestDialog(String msg, boolean isCancelable){
        IMainAppMode mainAppMode = AppConfig.getInst().getAppMainMode();
        if (mainAppMode != null){
            mainAppMode.getBaseHelper().showRequestDialog(msg, isCancelable);
        }
    }

    /**
     * 显示与任务关联的对话框
     *
     * @param httpTaskRunner 任务管理器
     * @param msg            显示消息
     */
    public  void showRequestDialog(HttpTaskRunner httpTaskRunner, String msg){
        IMainAppMode mainAppMode = AppConfig.getInst().getAppMainMode();
        if (mainAppMode != null){
            mainAppMode.getBaseHelper().showRequestDialog(httpTaskRunner, msg, true);
        }
    }

    /**
     * 显示与任务关联的对话框
     *
     * @param httpTaskRunner 任务管理器
     * @param msg            显示消息
     * @param isCancelable   是否可取消
     */
    public void showRequestDialog(HttpTaskRunner httpTaskRunner, String msg, boolean isCancelable){
        IMainAppMode mainAppMode = AppConfig.getInst().getAppMainMode();
        if (mainAppMode != null){
            mainAppMode.getBaseHelper().showRequestDialog(httpTaskRunner, msg, isCancelable);
        }
    }

    /**
     * 显示对话框取消，可以重载实现
     */
    public void requestDialogCancel() {
    }

    /**
     * 显示消息提醒
     *
     * @param nResId 资源Id
     */
    public void showMsg(int nResId){
        IMainAppMode mainAppMode = AppConfig.getInst().getAppMainMode();
        if (mainAppMode != null){
            // getString runs only when a mode exists, and it throws if the fragment is not
            // attached to a context.
            mainAppMode.getBaseHelper().showMsg(getString(nResId));
        }
    }

    /**
     * 显示消息提醒
     *
     * @param szMsg 显示的消息内容
     */
    public void showMsg(String szMsg) {
        IMainAppMode mainAppMode = AppConfig.getInst().getAppMainMode();
        if (mainAppMode != null){
            mainAppMode.getBaseHelper().showMsg(szMsg);
        }
    }

    /**
     * 显示提示消息
     *
     * @param mbSuccess 是否成功提示
     * @param szMsg     提示消息
     */
    public void showMyMsg(boolean mbSuccess, String szMsg) {
        IMainAppMode mainAppMode = AppConfig.getInst().getAppMainMode();
        if (mainAppMode != null){
            mainAppMode.getBaseHelper().showMyMsg(mbSuccess, szMsg);
        }
    }

    /**
     * 取消提醒
     */
    public void cancelMsg(){
        IMainAppMode mainAppMode = AppConfig.getInst().getAppMainMode();
        if (mainAppMode != null){
            mainAppMode.getBaseHelper().cancelMsg();
        }
    }

    /**
     * 添加自动关闭Dialog的任务
     *
     * @param httpTaskRunner http任务
     */
    protected void addAutoFinishTasker(HttpTaskRunner httpTaskRunner){
        IMainAppMode mainAppMode = AppConfig.getInst().getAppMainMode();
        if (mainAppMode != null){
            mainAppMode.getBaseHelper().addAutoFinishTasker(httpTaskRunner);
        }
    }

    /**
     * 移除自动关闭Dialog的任务
     *
     * @param httpTaskRunner http任务
     * @return 始终返回false
     */
    protected boolean removeAutoFinishTasker(HttpTaskRunner httpTaskRunner){
        IMainAppMode mainAppMode = AppConfig.getInst().getAppMainMode();
        if (mainAppMode != null){
            mainAppMode.getBaseHelper().removeAutoFinishTasker(httpTaskRunner);
        }
        // Always returns false, whatever the helper did.
        return false;
    }

    /**
     * 取消执行任务
     */
    protected void cancelTasker(){
        IMainAppMode mainAppMode = AppConfig.getInst().getAppMainMode();
        if (mainAppMode != null){
            mainAppMode.getBaseHelper().cancelTasker();
        }
    }

    /**
     * 接收本地通知广播的回调
     *
     * @param intent 广播的内容
     */
    public void localLightweightNotify(Intent intent) {
        //派生类中响应此方法，然后根据本地通知内容进行业务处理
    }

    /**
     * Fragment接收本地广播的广播接受者
     */
    public final class LocalLightweight extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards to the overridable hook of the enclosing fragment instance.
            BaseFragment.this.localLightweightNotify(intent);
        }
    }

    /**
     * 注册本地接收广播
     */
    public void registerLocalNotifyReceiver() {
        //注册发送本地广播的接收者，不需要跨进程通知
        this.unregisterLocalNotifyReceiver();
        // The unregister call just above nulls the field after removing any earlier receiver, so
        // calling register twice does not leave two receivers registered.
        mbNotifyLocalReceiver = true;
        // Any failure here, such as a null context once the fragment is detached, is swallowed,
        // and no receiver is then registered.
        try {
            if (null == this.mNotifyDataChangedBroadcast)
                this.mNotifyDataChangedBroadcast = new LocalLightweight();
            final IntentFilter filter = new IntentFilter();
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
            filter.addAction("local.notify");
            // Only intents with the action "local.notify" reach this receiver.
            localBroadcastManager.registerReceiver(this.mNotifyDataChangedBroadcast, filter);
        } catch (Exception e) {
        }
    }

    /**
     * 解除注册本地接收广播
     */
    public void unregisterLocalNotifyReceiver() {
        mbNotifyLocalReceiver = false;
        try {
            // The field is cleared only after unregisterReceiver returns normally. If that call
            // throws, the old receiver object is kept and register will reuse it.
            if (null != this.mNotifyDataChangedBroadcast) {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.mNotifyDataChangedBroadcast);
                this.mNotifyDataChangedBroadcast = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 注册Service发送的广播
     */
    public void registServiceNotifyBroadcast() {
        // Only sets the flag, which starts as true. No receiver is registered or removed here or
        // in the method below.
        this.mbNotifyServiceReceiver = true;
    }

    /**
     * 解除注册Service发送的广播
     */
    public void unregistServiceNotifyBroadcast() {
        this.mbNotifyServiceReceiver = false;
    }

    /**
     * 处理控制命令，派生类可根据需求进行重载
     *
     * @param wCommandID 命令Id
     * @param wParam     wc
     * @param lParam     lp
     */
    public void serviceCommand(int wCommandID, Object wParam, Object lParam) {
    }

    public void runOnMainThread(final Runnable runnable) {
        // If the fragment is detached or its activity is finishing, the runnable is dropped
        // without running.
        Activity ai = this.getActivity();
        if (null != ai && !ai.isFinishing())
            ai.runOnUiThread(runnable);
    }

    public void showProgressDialog() {
        // An earlier dialog still showing is dismissed before the stored dialog is replaced.
        dismissProgressDialog();
        // A dialog that was created earlier but is no longer showing is simply replaced. If the
        // factory returns null, the field becomes null and nothing is shown.
        mProgressDialog = DialogUtil.createRequestDialogNoBackground(this.getActivity());
        if (null != mProgressDialog) {
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // The dialog is dismissed but still referenced, so isShowingProgressDialog returns false
        // afterwards and not a stale true.
        if (null != mProgressDialog && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    public boolean isShowingProgressDialog() {
        // Returns false when no dialog has ever been created or the last creation returned null.
        if (null != mProgressDialog)
            return mProgressDialog.isShowing();
        return false;
    }
}
