/*
 * Exposes the two user endpoints as Observables of their unwrapped payloads. Each call is built
 * with HttpSettingsUtils.httpSettingCall, using the same endpoint names that UserService declares.
 * transformColorResponse then applies IoMainTransformer and flattens each ColorResponse through
 * ColorHttpHandler into an Observable of its payload type.
 */
package com.jd.dh.common.user.api;

import com.jd.dh.common.extensions.ColorHttpHandler;
import com.jd.dh.common.tools.network.ColorResponse;
import com.jd.dh.common.tools.network.HttpSettingsUtils;
import com.jd.dh.common.user.bean.DocInfoEntity;
import com.jd.dh.common.utils.UserUtils;
import com.jd.dh.common.utils.rx.IoMainTransformer;

import java.util.HashMap;

import rx.Observable;

/**
 * UserServiceRepository
 */

public class UserServiceRepository {

    /**
     * 判断当前用户是否属于首钢医院
     */
    public static Observable<Boolean> isShouGangHospital() {
        HashMap<String, Object> param = new HashMap<>();
        // The pin is read when the method is called, not when the Observable is subscribed.
        param.put("pin", UserUtils.getWJLoginHelper().getPin());
        return transformColorResponse(HttpSettingsUtils.httpSettingCall("smart_isShouGangHospital", Boolean.class, param));
    }

    /**
     * 拉取当前登录pin对应的医生信息
     */
    public static Observable<DocInfoEntity> getDoctorInfoByPin() {
        return transformColorResponse(HttpSettingsUtils.httpSettingCall("smart_saas_getDoctorInfo", DocInfoEntity.class));
    }

    /**
     * The compose step runs before flatMap, so ColorHttpHandler works on each ColorResponse
     * envelope and returns an Observable of its payload type T.
     */
    private static <T> Observable<T> transformColorResponse(Observable<ColorResponse<T>> observable) {
        return observable.compose(new IoMainTransformer<>())
                .flatMap(new ColorHttpHandler());
    }
}
