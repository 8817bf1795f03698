/*
 * Extends the engine's base cell with the fields every Laputa floor element reads from its JSON,
 * filled in parseWith after the base parse, and finds the hosting Activity through the engine's
 * context.
 */
package com.jd.health.laputa.platform.core.cell;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.jd.health.laputa.LaputaEngine;
import com.jd.health.laputa.platform.bean.JumpLinkInfo;
import com.jd.health.laputa.platform.utils.LaputaJsonUtils;
import com.jd.health.laputa.structure.BaseCell;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The base cell of Laputa floors: the common fields of a floor element (custom id, name, login
 * need, action, jump link, sub elements).
 */
public class LaputaCell extends BaseCell {
    public String mCustomId;
    public int mDotNum;
    public List<BaseCell> subCells;
    public String mTouchstoneExpIds;
    public String mName;
    public boolean mNeedLogin;
    public String mAction;
    public JumpLinkInfo mJumpLinkInfo;

    @Override
    public void parseWith(JSONObject data) {
        super.parseWith(data);
        // customLocalId wins when present, otherwise customId is used, and "" when both are
        // missing; {"customId":"a"} gives "a".
        mCustomId = data.optString("customLocalId", data.optString("customId"));
        mDotNum = data.optInt("dotNum");
        mTouchstoneExpIds = data.optString("touchstoneExpIds");
        mName = data.optString("name");
        // Missing keys read as false, 0 or "" through the opt calls.
        mNeedLogin = data.optBoolean("needLogin");
        mAction = data.optString("action");
        JSONObject jump = data.optJSONObject("jumpLinkInfo");
        if (jump != null) {
            mJumpLinkInfo = LaputaJsonUtils.parseObject(jump.toString(), JumpLinkInfo.class);
        }
        JSONArray items = data.optJSONArray("items");
        // Sub elements are parsed only through a LaputaEngine service manager; each sub cell gets
        // this cell's parent rather than this cell.
        if (items != null && serviceManager instanceof LaputaEngine) {
            subCells = new ArrayList<>(((LaputaEngine) serviceManager).parseComponent(items));
            for (BaseCell sub : subCells) {
                sub.parent = parent;
            }
        }
    }

    public Activity getActivity() {
        Context context = serviceManager instanceof LaputaEngine ? ((LaputaEngine) serviceManager).getContext() : null;
        // Unwraps nested ContextWrappers until an Activity appears; returns null without an engine
        // or when the chain holds no Activity.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
