/*
 * Base screen that sets the app theme and inflates a shared layout holding a toolbar and a content
 * container. It installs that toolbar as the support action bar, tints the status bar from it, and
 * registers the activity with AppConfig until it is destroyed. Subclasses put their UI into the
 * container through setLayout or setFragment rather than replacing the content view. Dialog,
 * message, navigation and task-cancel calls are forwarded to a BaseHelper created at the end of
 * onCreate and released in onDestroy, so each forwarder does nothing while the helper is null.
 */
package com.jd.dh.common.base.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jd.dh.common.R;
import com.jd.dh.common.base.PaletteColor;
import com.jd.dh.common.base.fragment.BaseFragment;
import com.jd.dh.common.helper.BaseHelpInterface;
import com.jd.dh.common.helper.BaseHelper;
import com.jd.dh.common.utils.AppConfig;
import com.jd.dh.common.widget.CenterTitleToolbar;
import com.weltetia.jdma.JDMaInterface;

public abstract class BaseActivity extends BaseAppCompatActivity implements BaseHelpInterface {

    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Created in initStatusBar; subclasses can reuse it to recolor the status bar or views later.
     */
    protected PaletteColor mPaletteColor;
    protected CenterTitleToolbar mToolbar;
    /**
     * 强制注销弹窗
     */
    Dialog mDialogForceLogout;
    /**
     * 公共辅助
     */
    BaseHelper mBaseHelper;

    static {
        // Enables vector drawables referenced from resources on older platforms, the same call the
        // parent class makes.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //每个activity基类的这样设置
        setTheme(R.style.AppBaseTheme);
        // The theme is set before super.onCreate so the window and views are built with it.
        super.onCreate(savedInstanceState);
        // This layout supplies both R.id.toolbar and R.id.contentContainer, which initActionBar,
        // setLayout and setFragment look up. A later setContentView call would replace it.
        setContentView(R.layout.common_activity_base);
        // The action bar must exist before initStatusBar, which reads its visibility and the
        // toolbar background color.
        initActionBar();
        initStatusBar();
        // The helper is created last, so forwarding methods called before this point do nothing.
        mBaseHelper = new BaseHelper(this, this, true);
        AppConfig.getInst().addActivity(this);
    }

    /**
     * 设置布局文件resId
     *
     * @param resId
     */
    public void setLayout(@LayoutRes int resId) {
        FrameLayout frameLayout = findViewById(R.id.contentContainer);
        LayoutInflater inflater = LayoutInflater.from(this);
        // attachToRoot is true, so the inflated views go straight into the container; repeated
        // calls stack layouts inside the same FrameLayout.
        inflater.inflate(resId, frameLayout, true);
    }

    public void setLayout(View view) {
        FrameLayout frameLayout = findViewById(R.id.contentContainer);
        frameLayout.addView(view);
    }

    public void setLayout(View view, ViewGroup.LayoutParams params) {
        FrameLayout frameLayout = findViewById(R.id.contentContainer);
        frameLayout.addView(view, params);
    }

    /**
     * 添加fragment到内容容器
     *
     * @param f fragment
     */
    public void setFragment(BaseFragment f) {
        FragmentManager fm = getSupportFragmentManager();
        String name = f.getClass().getName();

        FragmentTransaction tran = fm.beginTransaction();
        // The fragment's class name becomes its tag. Because add is used, calling this twice with
        // the same class puts two instances in the container.
        tran.add(R.id.contentContainer, f, name);
        // Unlike commitAllowingStateLoss in the parent class, plain commit throws if called after
        // the activity state has been saved.
        tran.commit();
    }
    private void initActionBar() {
        mToolbar = findViewById(R.id.toolbar);
        // The built-in title display is turned off right after this, so the text color matters
        // only to what the toolbar draws itself.
        mToolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initStatusBar() {
        mPaletteColor = new PaletteColor(this);
        mPaletteColor.initStatusBar();
    }

    @Override
    protected void onDestroy() {
        // The helper is destroyed and cleared before super.onDestroy, so forwarders called
        // afterward become no-ops.
        if (mBaseHelper != null) {
            mBaseHelper.destroy();
            mBaseHelper = null;
        }
        AppConfig.getInst().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onRequestDialogCancel() {

    }

    /**
     * 关闭加载框
     */
    public void dismissRequestDialog() {
        if (mBaseHelper != null) {
            mBaseHelper.dismissRequestDialog();
        }
    }

    /**
     * 加载中
     */
    public void showRequestDialog() {
        if (mBaseHelper != null) {
            mBaseHelper.showRequestDialog(null, true);
        }
    }

    /**
     * 加载中
     */
    public void showRequestDialog(String msg) {
        if (mBaseHelper != null) {
            mBaseHelper.showRequestDialog(msg, true);
        }
    }

    public void showRequestDialog(String msg, boolean bol) {
        if (mBaseHelper != null) {
            mBaseHelper.showRequestDialog(msg, bol);
        }
    }

    /**
     * 关闭加载框
     */
    public void dismissRequestDialog2() {
        if (mBaseHelper != null) {
            mBaseHelper.dismissRequestDialog2();
        }
    }

    /**
     * 显示提示信息
     *
     * @param msg
     */
    public void showMsg(String msg) {
        if (mBaseHelper != null) {
            mBaseHelper.showMsg(msg);
        }
    }

    /**
     * 显示提示信息
     *
     * @param msg
     */
    public void showMsg(int msg) {
        if (mBaseHelper != null) {
            // msg is a string resource id, resolved to text here before forwarding.
            mBaseHelper.showMsg(getString(msg));
        }
    }

    /**
     * 显示提示信息
     *
     * @param msg
     */
    public void showMsgLong(String msg) {
        if (mBaseHelper != null) {
            mBaseHelper.showMsgLong(msg);
        }
    }

    /**
     * 取消提示
     */
    public void cancelMsg() {
        if (mBaseHelper != null) {
            mBaseHelper.cancelMsg();
        }
    }

    /**
     * 显示My提示信息
     *
     * @param cancelable
     * @param msg
     */
    public void showMyMsg(boolean cancelable, String msg) {
        if (mBaseHelper != null) {
            mBaseHelper.showMyMsg(cancelable, msg);
        }
    }

    /**
     * 取消My提示
     */
    public void cancelMyMsg() {
        if (mBaseHelper != null) {
            mBaseHelper.cancelMyMsg();
        }
    }

    /**
     * 强制终止异步任务
     */
    public void cancelTasker() {
        if (mBaseHelper != null) {
            mBaseHelper.cancelTasker();
        }
    }

    public void forceLogoutMode(boolean needCheck) {
    }

    public void forceLogout(Object object) {
    }

    /**
     * 跳转
     *
     * @param cls
     */
    public void openActivity(Class<?> cls) {
        if (mBaseHelper != null) {
            mBaseHelper.openActivity(cls, null);
        }
    }

    /**
     * 跳转
     *
     * @param cls
     * @param args
     */
    public void openActivity(Class<?> cls, Bundle args) {
        if (mBaseHelper != null) {
            mBaseHelper.openActivity(cls, args);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onLocalLightweightNotify(Intent action) {

    }

    @Override
    protected void onStop() {
        if (mBaseHelper != null) {
            // The helper is stopped before the parent emits its STOP lifecycle event.
            mBaseHelper.onStop();
        }
        super.onStop();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public ActionBar getActionBarWrapper() {
        return this.getSupportActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // super.onResume already calls JDMaInterface.onResume, so each resume reaches it twice.
        // onPause below does the same with JDMaInterface.onPause.
        JDMaInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JDMaInterface.onPause();
    }
}
