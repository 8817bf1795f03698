/*
 * Declares four Retrofit gateway calls, each returning an RxJava Observable that wraps the decoded
 * body in BaseGatewayResponse or BaseGatewayResponseSG. Each call targets an absolute URL, so the
 * Retrofit base URL does not affect these requests.
 */
package com.jd.dh.common.net.service;

import com.jd.dh.common.net.bean.AdBean;
import com.jd.dh.common.net.bean.BaseGatewayResponse;
import com.jd.dh.common.net.bean.BaseGatewayResponseSG;
import com.jd.dh.common.user.bean.DocInfoEntity;
import com.jd.dh.common.user.bean.DoctorBindInfoEntity;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface CommonService {

    /**
     * The request is a POST with no body, and the doctor id travels as a URL query parameter.
     */
    @POST("https://api.service.example/routerjson/NHPDCore/isShouGangHospital")
    Observable<BaseGatewayResponseSG<Boolean>> isShouGangHospital(@Query("doctorId") String doctorId);

    /**
     * 获取医生绑定的租户信息
     *
     * @param id
     * @return
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @FormUrlEncoded
    @POST("https://api.service.example/routerjson/NHFDDoctorBase/getDoctorBindInfo")
    Observable<BaseGatewayResponse<DoctorBindInfoEntity>> getDoctorBindInfo(@Field("tenantId") String id);

    /**
     * There is no explicit Content-Type header here, unlike getDoctorBindInfo. FormUrlEncoded
     * alone sends the tenantId as a form field.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/routerjson/NHFDDoctorBase/getDoctorInfoByPin")
    Observable<BaseGatewayResponseSG<DocInfoEntity>> getDoctorInfoByPin(@Field("tenantId") String tenantId);

    /**
     * The caller's functionId becomes the last path segment, so this one method can reach several
     * endpoints under the same path.
     */
    @GET("https://api.service.example/routerjson/nhpAppDoctorIndex/{functionId}")
    Observable<BaseGatewayResponse<List<AdBean>>> getAd(@Path("functionId") String functionId);

}
