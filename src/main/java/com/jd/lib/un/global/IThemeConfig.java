package com.jd.lib.un.global;

/**
 * A custom theme that the app hands to GlobalThemeController.
 */
public interface IThemeConfig {
}
