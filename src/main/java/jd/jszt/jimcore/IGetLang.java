package jd.jszt.jimcore;

/**
 * 协议里 lang 字段的来源
 */
public interface IGetLang {
    String lang();
}
