package com.jd.lib.comwv;

import android.app.Activity;
import android.content.Intent;

/**
 * 页面返回结果的监听（JS 桥接或 Url Scheme 唤起其他页面后，由 JdhWebFragment 转交结果）
 */
public interface ActivityEventListener {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
