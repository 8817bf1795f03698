/*
 * Implements the share library's analytics sender interface, with one callback each for exposure,
 * click and page-view events, each given the context and the SocialShareMaEvent.
 */
package com.jd.dh.common.utils;

import android.content.Context;

import jdm.socialshare.analysis.IMaEventSenderInterface;
import jdm.socialshare.analysis.SocialShareMaEvent;

public class SocialShareMaEventSender implements IMaEventSenderInterface {
    @Override
    public void onMaSendExposureData(Context context, SocialShareMaEvent socialShareMaEvent) {

    }

    @Override
    public void onMaSendClickData(Context context, SocialShareMaEvent socialShareMaEvent) {

    }

    @Override
    public void onMaSendPvData(Context context, SocialShareMaEvent socialShareMaEvent) {

    }
}
