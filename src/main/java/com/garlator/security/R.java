package com.garlator.security;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131296308;
        private string() {
        }
    }
}
