package com.jd.dh.common.net;

import com.jd.dh.common.GradleConfig;
import com.jd.dh.common.config.JDLoginUserController;
import com.jd.dh.common.net.service.CommonService;
import com.jd.dh.common.tools.network.LogIntercept;
import com.jd.dh.common.user.api.UserService;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services (RxJava 1, Gson, logged through {@link LogIntercept}). Relative paths resolve
 * against {@link GradleConfig#apiServiceHost}; the services' absolute URLs name {@link GradleConfig#API_SERVICE_URL_HOST}, and
 * requests to it go to {@link GradleConfig#apiServiceHost} too. Each request carries the login cookie.
 */
public final class RetrofitManager {

    private static CommonService sCommonService;
    private static UserService sUserService;

    public static synchronized CommonService getCommonService() {
        if (sCommonService == null) {
            sCommonService = create(CommonService.class);
        }
        return sCommonService;
    }

    public static synchronized UserService getUserService() {
        if (sUserService == null) {
            sUserService = create(UserService.class);
        }
        return sUserService;
    }

    public static <T> T create(Class<T> service) {
        final HttpUrl target = HttpUrl.get(GradleConfig.apiServiceHost + "/");
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    HttpUrl url = chain.request().url();
                    if (GradleConfig.API_SERVICE_URL_HOST.equals(url.host()) && !GradleConfig.API_SERVICE_URL_HOST.equals(target.host())) {
                        url = url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
                    }
                    // the login cookie, as the app's other requests carry it
                    return chain.proceed(chain.request().newBuilder().url(url)
                            .header("Cookie", new JDLoginUserController().getCookies()).build());
                })
                .addInterceptor(new LogIntercept())
                .build();
        return new Retrofit.Builder()
                .baseUrl(target)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }

    private RetrofitManager() {
    }
}
