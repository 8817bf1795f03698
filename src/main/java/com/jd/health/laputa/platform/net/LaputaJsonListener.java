/*
 * Turns a floor-page JSON reply into one of three callbacks: success with parsed FloorData, no
 * data, or failure. onSuccess checks the reply's code first, then parses the floors; the
 * transport's own failure and no-data events are forwarded to the same failure and no-data
 * callbacks.
 */
package com.jd.health.laputa.platform.net;

import com.jd.hdhealth.hdnetwork.HdJsonObjectResponseListener;
import com.jd.hdhealth.hdnetwork.NetErrorException;
import com.jd.health.laputa.platform.bean.FloorData;
import com.jd.health.laputa.platform.utils.LaputaFloorDataUtils;

import org.json.JSONObject;

/**
 * Reads a floor page reply: code "0" with a page is a success, code "0" without floors no data,
 * another code a failure.
 */
public abstract class LaputaJsonListener extends HdJsonObjectResponseListener {

    public abstract void onLaputaSuccess(FloorData floorData);

    public abstract void onLaputaFailed(NetErrorException exception);

    public abstract void onLaputaNoData();

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // A reply with no "code" field counts as code "0", so it is treated as a success.
        String code = jsonObject.optString("code", "0");
        if (!"0".equals(code)) {
            // The message comes from "msg", falling back to "message", and to an empty string when
            // neither is present; the failing code travels with it.
            onLaputaFailed(new NetErrorException(jsonObject.optString("msg", jsonObject.optString("message")), code));
            return;
        }
        FloorData floorData = LaputaFloorDataUtils.getFloorData(false, jsonObject);
        // Parsed data with a null floor array counts as no data, the same as a null result.
        if (floorData == null || floorData.mFloorArray == null) {
            onLaputaNoData();
        } else {
            onLaputaSuccess(floorData);
        }
    }

    @Override
    public void onFailed(NetErrorException exception) {
        onLaputaFailed(exception);
    }

    @Override
    public void onNoData() {
        onLaputaNoData();
    }
}
