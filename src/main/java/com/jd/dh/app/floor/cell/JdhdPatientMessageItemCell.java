package com.jd.dh.app.floor.cell;

import org.json.JSONObject;

/**
 * Cell of a patient message item: the patient's name and last message, and the gid of the chat
 * with the patient.
 */
public class JdhdPatientMessageItemCell extends JdhdFloorCell {
    public String gid;

    @Override
    public void parseWith(JSONObject data) {
        super.parseWith(data);
        gid = data.optString("gid");
    }
}
