/*
 * A process-wide holder for a group service created by the IM SDK. init builds a new service each
 * time it runs and replaces the one held before, so it must run before the service is used. The
 * business listener it passes only logs group settings, member joins and deletions, and failures
 * through JDHLogUtils.
 */
package com.jd.jdh_chat.im;

import com.jd.dh.jdh_im.JdhImSdk;
import com.jd.dh.jdh_im.core.group.IJdhImGroupService;
import com.jd.dh.jdh_im.listener.IJdhImGroupBusinessListener;
import com.jd.jdh_chat.util.JDHLogUtils;

import java.util.Map;

/**
 * The logged-in account's group service (create, modify, members), set up after each IM login.
 */
public class JDHGroupHelper {
    private static final JDHGroupHelper INSTANCE = new JDHGroupHelper();
    private IJdhImGroupService groupService;

    public static JDHGroupHelper getInstance() {
        return INSTANCE;
    }

    public void init() {
        groupService = JdhImSdk.getInstance().createGroupService(new IJdhImGroupBusinessListener() {
            @Override
            public void onGroupSet(Map body) {
                JDHLogUtils.getInstance().d("JDHGroupHelper.onGroupSet " + body);
            }

            @Override
            public void onMemberIn(Map body) {
                JDHLogUtils.getInstance().d("JDHGroupHelper.onMemberIn " + body);
            }

            @Override
            public void onMemberDelete(Map body) {
                JDHLogUtils.getInstance().d("JDHGroupHelper.onMemberDelete " + body);
            }

            @Override
            public void onFailed(int code, String msg) {
                // Failures are logged at error level, the other events at debug level.
                JDHLogUtils.getInstance().e("JDHGroupHelper.onFailed " + code + " " + msg);
            }
        });
    }
}
