/*
 * Retrofit declaration of two POST endpoints. Each returns an Rx Observable of a ColorResponse
 * envelope: doctor info for the current pin, and a Boolean hospital check that takes a map body.
 */
package com.jd.dh.common.user.api;

import com.jd.dh.common.tools.network.ColorResponse;
import com.jd.dh.common.user.bean.DocInfoEntity;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * UserService API Retrofit
 */

public interface UserService {

    @POST("smart_saas_getDoctorInfo")
    Observable<ColorResponse<DocInfoEntity>> getDoctorInfoByPin();


    @POST("smart_isShouGangHospital")
    Observable<ColorResponse<Boolean>> isShouGangHospital(@Body Map<String, Object> body);

}
