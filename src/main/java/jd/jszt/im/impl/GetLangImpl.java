/*
 * Picks the protocol language: an installed language source wins, otherwise the locale is
 * formatted as language_country.
 */
package jd.jszt.im.impl;

import java.util.Locale;

import jd.jszt.cservice.util.ContextHelper;
import jd.jszt.jimcore.IGetLang;

/**
 * 协议语言：接入方给的语言来源，否则取 ContextHelper.LOCALE，如 zh_CN
 */
public class GetLangImpl implements IGetLang {

    @Override
    public String lang() {
        if (ContextHelper.sGetLang != null) {
            return ContextHelper.sGetLang.lang();
        }
        Locale locale = ContextHelper.LOCALE == null ? Locale.getDefault() : ContextHelper.LOCALE;
        // A locale with no country yields just the language, e.g. "en"; otherwise "zh" and "CN"
        // become "zh_CN".
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }
}
