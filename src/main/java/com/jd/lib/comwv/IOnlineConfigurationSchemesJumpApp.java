package com.jd.lib.comwv;

import java.util.List;

/**
 * 在线配置的可跳转第三方 App 的 Scheme 列表
 */
public interface IOnlineConfigurationSchemesJumpApp {
    List<String> get();
}
