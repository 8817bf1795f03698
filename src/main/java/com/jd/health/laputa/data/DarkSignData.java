package com.jd.health.laputa.data;

/**
 * Dark-mode switches of one page.
 */
public class DarkSignData {
    public boolean isSupportViewDark;
    public boolean isDarkModeEnabled;
}
