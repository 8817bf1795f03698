/*
 * Static holders for the locale and language source that JIMService.init sets; LOCALE starts as
 * the JVM default.
 */
package jd.jszt.cservice.util;

import java.util.Locale;

import jd.jszt.jimcore.IGetLang;

/**
 * 上下文参数：当前语言环境，及接入方给的语言来源
 */
public class ContextHelper {
    public static Locale LOCALE = Locale.getDefault();
    public static volatile IGetLang sGetLang;
}
