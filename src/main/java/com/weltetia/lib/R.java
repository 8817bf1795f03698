package com.weltetia.lib;

/**
 * Resource IDs used by the library code.
 */
public final class R {

    private R() {
        // Prevent instantiation
    }

    /**
     * String resource IDs.
     */
    public static final class string {
        public static final int PHCEngineSDK_jdsdk_name = 2131296492;

        public static final int app_name = 2131296308;

        private string() {
            // Prevent instantiation
        }
    }
}
