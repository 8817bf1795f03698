package com.weltetia.sdk.talos;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int aes_seed = 0x7f090033;
        public static final int app_name = 0x7f090034;
        public static final int privateKeyP2 = 0x7f090059;
    }
}
