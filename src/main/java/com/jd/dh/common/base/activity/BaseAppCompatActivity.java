/*
 * Base activity that turns its own lifecycle callbacks into ActivityLifeCycleEvent values held in
 * a BehaviorSubject, so RxJava 1 pipelines can be cut off at a chosen event through
 * bindUntilEvent. It unsubscribes every Subscription registered with managerSubscription when
 * destroyed. It also adds or replaces fragments in the container each fragment names, using
 * commits that tolerate state loss, and shows one non-cancelable loading dialog at a time.
 * Overriding subclasses must call super in the lifecycle methods, since the events and the cleanup
 * happen there.
 */
package com.jd.dh.common.base.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jd.dh.common.base.event.ActivityLifeCycleEvent;
import com.jd.dh.common.base.fragment.BaseFragment;
import com.jd.dh.common.tools.log.JdLogger;
import com.jd.push.lib.MixPushManager;
import com.weltetia.jdma.JDMaInterface;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * activity base with RX
 * 封装添加 fragment 方法
 */
public class BaseAppCompatActivity extends AppCompatActivity {
    /**
     * Static and reassigned in every onCreate, so it holds the simple class name of the most
     * recently created activity of any subclass, not necessarily of this instance.
     */
    public static String TAG;
    /**
     * A BehaviorSubject replays its latest value to each new subscriber, so streams bound later
     * still see the current lifecycle state.
     */
    private final BehaviorSubject<ActivityLifeCycleEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Unsubscribed once in onDestroy. In RxJava 1, a Subscription added after that point is
     * unsubscribed immediately.
     */
    private final CompositeSubscription compositeSubscription = new CompositeSubscription();

    private MaterialDialog progressDialog;

    /**
     * 绑定的activity已销毁
     */
    private boolean destroyed = false;

    /**
     * 访问lifeCycle用的call 在onCreate Resume Pause等方法里调用 用于结束RX定义的异步行为
     *
     * @param lifeCycleEvent lifeCycleEvent
     * @param <T>            T Observable绑定
     * @return return Observable
     */
    @NonNull
    public <T> Observable.Transformer<T, T> bindUntilEvent(@NonNull final ActivityLifeCycleEvent lifeCycleEvent) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> sourceObservable) {
                // takeUntil ends the source on the first lifecycle event equal to the requested
                // one, and takeFirst completes the trigger after that match. Binding to DESTROY
                // ends the source when onDestroy runs. Because the subject replays its latest
                // event, binding to the event that is already current cuts the source off at once.
                return sourceObservable.takeUntil(lifecycleSubject.takeFirst(new Func1<ActivityLifeCycleEvent, Boolean>() {
                    @Override
                    public Boolean call(ActivityLifeCycleEvent activityLifeCycleEvent) {
                        return activityLifeCycleEvent.equals(lifeCycleEvent);
                    }
                }));
            }
        };
    }

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
        JdLogger.d(TAG, "onCreate");
        lifecycleSubject.onNext(ActivityLifeCycleEvent.CREATE);
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityLifeCycleEvent.START);
    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
        JDMaInterface.onResume(this);
        lifecycleSubject.onNext(ActivityLifeCycleEvent.RESUME);
        MixPushManager.onResume(this);
    }

    @Override
    @CallSuper
    protected void onPause() {
        // CREATE, START and RESUME are emitted after the platform call, while PAUSE, STOP and
        // DESTROY are emitted before it. Bound streams therefore end before the platform's own
        // teardown for that step runs.
        lifecycleSubject.onNext(ActivityLifeCycleEvent.PAUSE);
        super.onPause();
        JDMaInterface.onPause();
    }

    @Override
    @CallSuper
    protected void onStop() {
        lifecycleSubject.onNext(ActivityLifeCycleEvent.STOP);
        super.onStop();
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        // Unsubscribes every managed subscription; the composite stays unsubscribed for the rest
        // of the activity's life.
        compositeSubscription.unsubscribe();
        // Read only by the pre-API 17 branch of isDestroyedCompatible.
        destroyed = true;
        super.onDestroy();
    }

    /**
     * 与rx绑定 管理异步行为
     *
     * @param s subscription
     */
    public void managerSubscription(Subscription s) {
        compositeSubscription.add(s);
    }

    /**
     * 强制终止异步任务
     */
    protected void clearSubscriptions() {
        if (this.compositeSubscription != null) {
            // Unlike unsubscribe, clear leaves the composite usable, so subscriptions added
            // afterward stay active.
            compositeSubscription.clear();
        }
    }

    /**
     * 增添fragment api
     *
     * @param fragment fragment
     * @return return BaseFragment
     */
    public BaseFragment addFragment(BaseFragment fragment) {
        List<BaseFragment> fragments = new ArrayList<>(1);
        fragments.add(fragment);
        List<BaseFragment> targets = addFragments(fragments);
        // Returns the fragment that ends up in the container. When the container is already
        // occupied, that is the existing fragment, not the argument.
        return targets.get(0);
    }

    /**
     * 增添fragment
     *
     * @param list list of fragment可以添加多个
     * @return return extend list
     */
    private List<BaseFragment> addFragments(List<BaseFragment> list) {
        List<BaseFragment> targets = new ArrayList<>(list.size());
        boolean commit = false;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        for (int i = 0; i < list.size(); i++) {
            BaseFragment target = list.get(i);
            final int fragmentContainerId = target.getContainerId();


            BaseFragment old = (BaseFragment) fm.findFragmentById(fragmentContainerId);

            // A container that already holds a fragment keeps it: the new fragment is dropped and
            // the old one is reported back. For example, if the container shows fragment A and B
            // is passed in, nothing is committed and A is returned.
            if (old == null) {
                ft.add(fragmentContainerId, target);
                commit = true;
            } else {
                target = old;
            }
            targets.add(i, target);
        }

        // Commits only when at least one fragment was added. commitAllowingStateLoss lets this run
        // after the state is saved, and any exception is printed and swallowed, so the returned
        // list can hold fragments that were never attached.
        if (commit) {
            try {
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return targets;
    }


    public BaseFragment switchContent(BaseFragment f) {
        // Always replaces without a back stack entry, since the private variant is reached only
        // through this call with false.
        return this.switchContent(f, false);
    }

    /**
     * 替换fragment的方法
     *
     * @param f         fragment 记住需要加id
     * @param backStack 是否加入回退栈
     */
    private BaseFragment switchContent(BaseFragment f, boolean backStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragments sit in f's container before adding f. f is returned
        // even if the commit throws.
        transaction.replace(f.getContainerId(), f);
        if (backStack) {
            transaction.addToBackStack(null);
        }
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    /**
     * 判断Activity是否销毁
     *
     * @return true 已销毁
     */
    public boolean isDestroyedCompatible() {
        // API 17 and later ask the platform directly. Older versions use the flag set in onDestroy
        // or isFinishing, so there an activity that is only finishing already counts as destroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyedCompatible17();
        } else {
            return destroyed || super.isFinishing();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isDestroyedCompatible17() {
        return super.isDestroyed();
    }

    /**
     * show loading dialog
     *
     * @param message message
     */
    public void showLoading(String message) {
        // Skipped once the activity is destroyed, since a dialog cannot be shown on a destroyed
        // activity's window.
        if (isDestroyedCompatible()) {
            return;
        }
        // Each call dismisses any dialog still showing, then builds a new one and replaces the
        // field. The dialog is not cancelable, so back presses and outside taps do not
        // close it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // progress(true, 100) builds an indeterminate progress indicator.
        progressDialog = new MaterialDialog.Builder(this)
                .cancelable(false)
                .progress(true, 100)
                .content(message)
                .build();
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * dismiss loading dialog
     */
    public void dismissLoading() {
        // After destruction the dialog is left untouched, even if the field still references it.
        if (isDestroyedCompatible()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected boolean isTrackHandled(){
        return false;
    }
}
