/*
 * Upgrade prompt for the update library: setUpgrade stores the version name, notes and upgrade
 * action, and onCreate, run when the dialog is first shown, copies them into the layout and wires
 * the agree and close buttons.
 */
package com.jd.dh.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jd.dh.common.R;
import com.weltetia.sdk.jdupgrade.RemindView;

/**
 * The upgrade SDK's remind view (UpgradeConfig.setCustomRemindViewClass): tells that a new version is out, with its
 * notes; agreeing hands over to the SDK's download and install, closing dismisses it.
 */
public class AppUpgradeDialog extends Dialog implements RemindView {
    private String versionName;
    private String notes;
    private Runnable upgrade;

    public AppUpgradeDialog(Context context) {
        super(context);
    }

    /**
     * Must be called before the first show, since onCreate reads these fields then; if upgrade is
     * null, tapping agree throws a NullPointerException.
     */
    @Override
    public void setUpgrade(String versionName, String notes, Runnable upgrade) {
        this.versionName = versionName;
        this.notes = notes;
        this.upgrade = upgrade;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_app_upgrade);
        ((TextView) findViewById(R.id.common_upgrade_version)).setText(versionName);
        ((TextView) findViewById(R.id.common_upgrade_notes)).setText(notes);
        findViewById(R.id.common_upgrade_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt is dismissed before the upgrade action starts, so it does not stay on
                // screen while the library takes over.
                dismiss();
                upgrade.run();
            }
        });
        findViewById(R.id.common_upgrade_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
