/*
 * Holds the app-wide dark-skin flag and a list of weakly held views to notify. init derives the
 * flag from the night-mode bits of the context's configuration. setDarkSkin, only when the value
 * actually changes, calls applySkin on every registered support that is still alive. Weak
 * references let registered views be garbage-collected without unregistering.
 */
package com.jd.health.laputa.platform.skin;

import android.content.Context;
import android.content.res.Configuration;

import com.jd.health.laputa.platform.skin.inter.ISkinSupportChanged;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's skin: dark when the system is in night mode. Registered views redraw on a change.
 */
public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();
    private boolean mIsDarkSkin;
    private final List<WeakReference<ISkinSupportChanged>> mSupports = new ArrayList<>();

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Masking uiMode leaves only the night bits; only UI_MODE_NIGHT_YES gives the dark skin,
        // while "no" and "undefined" both give the light one.
        setDarkSkin((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
    }

    public boolean isDarkSkin() {
        return mIsDarkSkin;
    }

    public void setDarkSkin(boolean isDarkSkin) {
        // An unchanged value triggers no callbacks, so calling init repeatedly is cheap.
        if (mIsDarkSkin == isDarkSkin) {
            return;
        }
        mIsDarkSkin = isDarkSkin;
        // Loops over a copy, so a support that registers another view from applySkin does not
        // break the iteration.
        for (WeakReference<ISkinSupportChanged> ref : new ArrayList<>(mSupports)) {
            ISkinSupportChanged support = ref.get();
            if (support != null) {
                support.applySkin();
            }
        }
    }

    public void addSkinSupport(Context context, ISkinSupportChanged support) {
        if (support != null) {
            // Cleared references are removed from the end backwards, so a removal never shifts an
            // index still to be visited.
            for (int i = mSupports.size() - 1; i >= 0; i--) {
                if (mSupports.get(i).get() == null) {
                    mSupports.remove(i);
                }
            }
            mSupports.add(new WeakReference<>(support));
        }
    }
}
