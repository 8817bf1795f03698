// Replacement of the unserved image chooser library (com.yuyh.library.imgsel): opens the app's own picture chooser.
package com.yuyh.library.imgsel;

import android.app.Activity;

import com.jd.dh.picture_viewer.config.JDHPictureChooseConfig;
import com.jd.dh.picture_viewer.ui.JDHPictureChooseActivity;
import com.yuyh.library.imgsel.config.ISListConfig;

/** The chooser answers with the chosen file paths under the extra "result". */
public class ISNav {
    private static final ISNav INSTANCE = new ISNav();

    public static ISNav getInstance() {
        return INSTANCE;
    }

    public void toListActivity(Activity activity, ISListConfig config, int requestCode) {
        JDHPictureChooseConfig chooseConfig = new JDHPictureChooseConfig.Builder().build();
        chooseConfig.multiSelect = config.multiSelect;
        chooseConfig.needCamera = config.needCamera;
        chooseConfig.maxNum = config.maxNum;
        JDHPictureChooseActivity.startForResult(activity, chooseConfig, requestCode);
    }
}
