package com.jd.dh.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.jd.dh.common.R;

/**
 * The upgrade SDK's remind view (UpgradeConfig.setCustomRemindViewClass): tells that a new version is out.
 */
public class AppUpgradeDialog extends Dialog {

    public AppUpgradeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_app_upgrade);
        findViewById(R.id.common_upgrade_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
