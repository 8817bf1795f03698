package com.jd.health.laputa.inter;

import com.jd.health.laputa.data.DarkBgColorData;

/**
 * A view that draws its own background from {@link DarkBgColorData}.
 */
public interface ISkinBgColorData {
    void setBgColorData(DarkBgColorData data);
}
