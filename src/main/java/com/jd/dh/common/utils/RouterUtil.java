/*
 * Opens the inquiry chat page by passing gid in a Bundle under key "gid" to DeepLinkDispatch with
 * the DL_INQUIRY_CHATTING route.
 */
package com.jd.dh.common.utils;

import android.content.Context;
import android.os.Bundle;

import com.weltetia.sdk.deeplink.DeepLinkDispatch;

public class RouterUtil {

    /**
     * 极简问诊单页面
     * @param context
     * @param gid
     */
    public static void navInquiryChattingPage(Context context, String gid) {
        Bundle bundle=new Bundle();
        bundle.putString("gid", gid);
        DeepLinkDispatch.startActivityDirect(context, RouterConstant.DL_INQUIRY_CHATTING,bundle);
    }
}
