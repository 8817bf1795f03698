/*
 * Builds the newcomer pack dialog's data from the pack floor's JSON text in one static step. The
 * dialog look is read from newComerPackStyle.modal and the pack from newComerPackData, and the
 * accept button's link is copied from the pack's tipsData.
 */
package com.jd.health.laputa.floor.bean;

import com.jd.health.laputa.platform.bean.JumpData;
import com.jd.health.laputa.platform.utils.LaputaJsonUtils;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Data of the newcomer gift pack dialog: the pack floor's dialog look, its pack, and where its
 * accept button goes.
 */
public class DialogNewComerPackData implements Serializable {
    public NewComerPackStyle.ModalStyleBean modalStyleBean;
    public NewComerPackData newComerPackData;
    public JumpData jumpData;

    /**
     * From the newcomer pack floor's data (newComerPackStyle.modal, newComerPackData).
     */
    public static DialogNewComerPackData parse(String floorJson) {
        JSONObject json;
        try {
            json = new JSONObject(floorJson);
        } catch (Exception e) {
            // Text that is not a JSON object ends here with null, so callers must check the result
            // before showing the dialog.
            return null;
        }
        DialogNewComerPackData data = new DialogNewComerPackData();
        JSONObject style = json.optJSONObject("newComerPackStyle");
        JSONObject modal = style != null ? style.optJSONObject("modal") : null;
        // A missing style or modal leaves modalStyleBean null instead of failing the whole parse;
        // the pack is read the same way.
        data.modalStyleBean = modal != null ? LaputaJsonUtils.parseObject(modal.toString(), NewComerPackStyle.ModalStyleBean.class) : null;
        JSONObject pack = json.optJSONObject("newComerPackData");
        data.newComerPackData = pack != null ? LaputaJsonUtils.parseObject(pack.toString(), NewComerPackData.class) : null;
        // jumpData is always created, even with no pack or no tipsData; in that case its
        // jumpLinkInfo stays unset.
        data.jumpData = new JumpData();
        if (data.newComerPackData != null && data.newComerPackData.tipsData != null) {
            data.jumpData.jumpLinkInfo = data.newComerPackData.tipsData.jumpLinkInfo;
        }
        return data;
    }
}
