/*
 * Asks the user for Android runtime permissions through RxPermissions and reports the outcome to a
 * PermissionCallback. The three feature helpers each fix an explanation text and a permission set,
 * then delegate to requestPermission. requestPermission first checks every permission. If all are
 * held it answers true at once. Otherwise it shows an explanatory CustomDialog and starts the
 * system request only when the user confirms. requestPermissionNoDialog runs the same check but
 * requests immediately and turns an error into false.
 */
package com.jd.dh.common.tools.permission;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.jd.dh.common.dialog.CustomDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

public class PermissionUtil {

    /**
     * 请求录音权限
     */
    public static void requestAudioPermission(Activity activity, PermissionCallback callback) {
        // Requests the microphone together with external storage write access.
        requestPermission(activity,
                "为了保证您正常使用此功能，需要获取您的麦克风使用权限，请允许，拒绝或取消授权不会影响您使用其他服务",
                callback, Manifest.permission.RECORD_AUDIO
                , Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 请求相机和图片权限
     */
    public static void requestCameraAndPicPermission(Activity activity, PermissionCallback callback) {
        requestPermission(activity,
                "卫材医生申请相机和存储权限，以便您可以选择或拍摄图片给用户。拒绝或取消授权不会影响您使用其他服务",
                callback, Manifest.permission.CAMERA
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 请求视频问诊所需的相机、麦克风和通话状态权限
     */
    public static void requestPhonePermission(Activity activity, PermissionCallback callback) {
        // Requests camera, microphone and phone-state access together.
        requestPermission(activity,
                "为了保证您正常使用视频问诊功能，需要获取您的麦克风使用权限、读取通话状态和移动网络信息，请允许，拒绝或取消授权不会影响您使用其他服务",
                callback, Manifest.permission.CAMERA
                , Manifest.permission.RECORD_AUDIO
                , Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 当权限未全部授予的时候，会先弹出说明弹窗。
     */
    public static void requestPermission(Activity activity, String desc, @NonNull final PermissionCallback callback, final String... permissions) {
        // The same RxPermissions instance does the initial check and, captured by the dialog
        // listener, the later request.
        final RxPermissions mPermissions = new RxPermissions(activity);
        boolean isGranted = true;
        // The loop stops at the first permission not held; for example, with CAMERA held and
        // RECORD_AUDIO not, isGranted becomes false and the dialog is shown. With no permissions
        // passed, isGranted stays true.
        for (String p : permissions) {
            if (!mPermissions.isGranted(p)) {
                isGranted = false;
                break;
            }
        }

        if (!isGranted) {
            new CustomDialog.Builder(activity)
                    .setMessage(desc)
                    .setTitleShow(false)
                    .setCancelable(true)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling reports false without ever starting the system permission
                            // request.
                            callback.onGranted(false);
                        }
                    })
                    .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The system request starts only after the user taps the confirm
                            // button, so the explanation is always seen first.
                            mPermissions.request(permissions)
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean granted) {
                                            // The Boolean emitted by RxPermissions for the whole
                                            // set is passed straight to the caller.
                                            callback.onGranted(granted);
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                        }
                                    });
                        }
                    })
                    .show();
        } else {
            // Everything is already held, so the callback runs synchronously with true and no
            // dialog appears.
            callback.onGranted(true);
        }
    }

    /**
     * Same check as requestPermission, but the system request starts at once with no explanatory
     * dialog.
     */
    public static void requestPermissionNoDialog(Activity activity, @NonNull final PermissionCallback callback, final String... permissions) {
        final RxPermissions mPermissions = new RxPermissions(activity);
        boolean isGranted = true;
        for (String p : permissions) {
            if (!mPermissions.isGranted(p)) {
                isGranted = false;
                break;
            }
        }

        if (!isGranted) {
            mPermissions.request(permissions)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            callback.onGranted(granted);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // An error in the request is reported as not granted, so the caller
                            // still gets an answer.
                            callback.onGranted(false);
                        }
                    });
        } else {
            callback.onGranted(true);
        }
    }
}
