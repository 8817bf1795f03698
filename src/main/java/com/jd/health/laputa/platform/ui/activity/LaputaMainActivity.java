package com.jd.health.laputa.platform.ui.activity;

/**
 * The app's main screen: the bottom tabs of the app's tab asset, each a floor page.
 */
public class LaputaMainActivity extends LaputaBaseTabActivity {
}
