package com.weltetia.sdk.phcenginesdk;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int PHCEngineSDK_jdsdk_name = 0x7f0900ec;
    }
}
