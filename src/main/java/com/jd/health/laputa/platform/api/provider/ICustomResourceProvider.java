package com.jd.health.laputa.platform.api.provider;

import com.jd.health.laputa.platform.api.provider.data.DrawableResData;
import com.jd.health.laputa.platform.api.provider.data.NoDataResData;

/**
 * The app's own images for empty pages and default pictures.
 */
public interface ICustomResourceProvider {
    NoDataResData getNoDataResData();

    DrawableResData getDefaultImgResData(String type, String customType);
}
