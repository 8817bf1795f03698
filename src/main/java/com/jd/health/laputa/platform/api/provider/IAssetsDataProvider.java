package com.jd.health.laputa.platform.api.provider;

/**
 * Where the app keeps the floor data it ships as assets.
 */
public interface IAssetsDataProvider {
    /**
     * The asset path of a page's floor data, by page identification.
     */
    String getFloorAssetsDataPath(String customPageIdentification);

    /**
     * The asset path of the main screen's tabs.
     */
    String getTabAssetsDataPath();
}
