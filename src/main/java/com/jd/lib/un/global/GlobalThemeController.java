/*
 * Keeps one shared theme switch: a custom IThemeConfig and a flag that is true only while a config
 * is stored. newInstance lazily returns the single controller, and both setters return it so calls
 * can be chained.
 */
package com.jd.lib.un.global;

public class GlobalThemeController {
    private static GlobalThemeController controller;
    private boolean isCustomTheme;
    private IThemeConfig coustomThemeConfig;
    private GlobalThemeController(){

    }

    public static GlobalThemeController newInstance() {

        if(controller != null){
            return controller;
        }

        synchronized (GlobalThemeController.class) {
            if(controller == null) {
                controller = new GlobalThemeController();
            }

        }

        return controller;
    }

    /**
     * Storing a config turns the flag on, and storing null turns it off.
     */
    public synchronized GlobalThemeController setThemeConfig(IThemeConfig coustomThemeConfig) {
        this.coustomThemeConfig = coustomThemeConfig;

        if(this.coustomThemeConfig != null) {
            isCustomTheme = true;
        } else {
            isCustomTheme = false;
        }
        return this;
    }

    public boolean isCustomTheme() {
        return isCustomTheme;
    }

    /**
     * Cannot turn the flag on without a stored config. For example, setCustomTheme(true) after
     * setThemeConfig(null) leaves isCustomTheme false.
     */
    public synchronized GlobalThemeController setCustomTheme(boolean customTheme) {
        if(customTheme && coustomThemeConfig != null) {
            isCustomTheme = true;
        } else {
            isCustomTheme = false;
        }
        return this;
    }

    public IThemeConfig getThemeConfig() {
        return coustomThemeConfig;
    }
}
