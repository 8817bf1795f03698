/*
 * Manages the current user's certificate on the device and on the server: applying, updating,
 * revoking, deleting, checking and changing PINs, free-sign trust settings, and signing done
 * together with the server. Each public kms_ entry point first checks local state through
 * KSCertificate, for example that a certificate exists. It then takes the PIN from its argument or
 * from one or more MKPinDialog prompts, checks it locally, and only then posts a
 * token-authenticated request to the base URL held by MKAppManager. Each flow ends by reporting a
 * string code, a message and sometimes data through MKAppUtils.mkeySDKResultCallBack. The local
 * container is named by getUserId(), and updates build the new key in a second container whose
 * name adds the suffix _UD. MKAppManager must already hold a context, user info, URL and token,
 * because every step reads them.
 */
package com.garlator.ksmkey.certificate;

import android.content.Context;

import com.garlator.certificate.KSCertInfo;
import com.garlator.certificate.KSCertificate;
import com.garlator.ksmkey.MKeySDKCallback;
import com.garlator.ksmkey.bean.MKApplyCertBean;
import com.garlator.ksmkey.bean.MKBaseBean;
import com.garlator.ksmkey.bean.MKSignValueBean;
import com.garlator.ksmkey.bean.MKTrustQueryBean;
import com.garlator.ksmkey.common.MKAppManager;
import com.garlator.ksmkey.util.MKAppUtils;
import com.garlator.ksmkey.util.MKJsonUtil;
import com.garlator.ksmkey.util.MKNetUtils;
import com.garlator.ksmkey.util.MKUtils;
import com.garlator.ksmkey.widget.MKPinDialog;
import com.garlator.ksmkey.widget.MKPinView;
import com.garlator.okhttp.OkHttpUtils;
import com.garlator.okhttp.callback.StringCallback;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Holds no state of its own; everything it reads or changes lives in MKAppManager and in the
 * KSCertificate container store, so one shared instance serves all callers.
 */
public class KMSCert {

    /**
     * Created on first use; volatile so that a thread taking the unlocked path in getInstance sees
     * a fully constructed object.
     */
    private static volatile KMSCert kmsCert;

    /**
     * Double-checked locking: the outer null test avoids the lock once the instance exists, and
     * the inner test stops two threads that both saw null from each building one. The lock is the
     * MKCertManager class object, so any other code that synchronizes on that class contends for
     * the same lock.
     */
    public static KMSCert getInstance() {
        if (kmsCert == null) {
            synchronized (MKCertManager.class) {
                if (kmsCert == null) {
                    kmsCert = new KMSCert();
                }
            }
        }
        return kmsCert;
    }

    //----------------------申请证书----------------------//

    /**
     * 申请证书
     *
     * @param userInfo
     * @param userPin  为空，则弹框输入
     * @param callback
     */
    public void kms_applyCert(final MKUserInfo userInfo, String userPin, final MKeySDKCallback callback) {
        // A null or empty PIN sends the user through two dialogs, set and then confirm. Any other
        // PIN goes straight to key generation with no confirmation and no check of its format.
        if (userPin == null || userPin.length() == 0) {
            applyCert_setPin(userInfo, callback);
        } else {
            applyCert_makeP10(userInfo, userPin, callback);
        }
    }

    /**
     * First of the two PIN dialogs for a new certificate. Any result other than PIN_RESULT_OK ends
     * the flow with code 1, before any container has been created.
     */
    private void applyCert_setPin(final MKUserInfo userInfo, final MKeySDKCallback callback) {
        new MKPinDialog(getContext()).showPinDlg("设置证书密码", new MKPinView.OnResultCallBack() {
            @Override
            public void onResult(Integer result, String userPin) {
                if (result == MKPinView.PIN_RESULT_OK) {
                    applyCert_confirmPin(userInfo, userPin, callback);
                } else {
                    MKAppUtils.mkeySDKResultCallBack(callback, "1", "取消操作");
                }
            }
        });
    }

    /**
     * The second entry must equal the first exactly, compared with String.equals. A mismatch
     * reports 214 and reopens no dialog, so the caller has to start again from kms_applyCert.
     */
    private void applyCert_confirmPin(final MKUserInfo userInfo, final String oldUserPin, final MKeySDKCallback callback) {
        new MKPinDialog(getContext()).showPinDlg("确认证书密码", new MKPinView.OnResultCallBack() {
            @Override
            public void onResult(Integer result, String newUserPin) {
                if (result == MKPinView.PIN_RESULT_OK) {
                    if (oldUserPin.equals(newUserPin)) {
                        applyCert_makeP10(userInfo, oldUserPin, callback);
                    } else {
                        MKAppUtils.mkeySDKResultCallBack(callback, "214", "两次密码不一致");
                    }
                } else {
                    MKAppUtils.mkeySDKResultCallBack(callback, "1", "取消操作");
                }
            }
        });
    }

    /**
     * Creates the key pair and the certificate request in the container named by getUserId(),
     * protected by the PIN and using the DN from the caller's MKUserInfo. The returned string
     * bundles several items, which applyCert_postP2 splits by index.
     */
    private void applyCert_makeP10(final MKUserInfo userInfo, final String userPin, final MKeySDKCallback callback) {
        //制作p10
        String userId = getUserId();
        String strP10 = KSCertificate.getInstance(getContext()).makeP10(userId, userInfo.getDn(), userPin);
        // Null or empty output means generation failed locally. Nothing has reached the server
        // yet, so this branch only reports 101 and does not delete any container.
        if (strP10 == null || "".equals(strP10)) {
            MKAppUtils.mkeySDKResultCallBack(callback, "101", "生成密钥对错误");
            return;
        }
        //请求P2
        applyCert_postP2(strP10, userPin, callback);
    }

    /**
     * First server step: registers the new key under its keyId at /key/gen with alg SM2 and
     * algVersion 2. Items 1 and 2 of the makeP10 string are the key and keyId sent now. Item 3 is
     * kept and sent to /cert/apply only after this call returns ret 0.
     */
    private void applyCert_postP2(String strP10, final String userPin, final MKeySDKCallback callback) {
        try {
            String requestUrl = MKAppManager.getInstance().getUrl() + "/key/gen";
            String key = MKUtils.getP10Item(strP10, 1);
            final String keyId = MKUtils.getP10Item(strP10, 2);
            final String p10 = MKUtils.getP10Item(strP10, 3);
            // Parameters are URL-encoded here, and the response is URL-decoded before JSON parsing
            // below. An encoding failure throws before the request exists and lands in the outer
            // catch.
            OkHttpUtils.post().url(requestUrl)
                    .addHeader("token", MKAppManager.getInstance().getUserToken())
                    .addParams("key", URLEncoder.encode(key, "UTF-8"))
                    .addParams("keyId", URLEncoder.encode(keyId, "UTF-8"))
                    .addParams("alg", "SM2")
                    .addParams("algVersion", "2")
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Transport failure: the container that makeP10 just filled is removed so that
                    // a failed application leaves no key under getUserId(). Code 10 then carries
                    // the exception's message.
                    KSCertificate.getInstance(getContext()).deleteCert(getUserId());
                    MKAppUtils.mkeySDKResultCallBack(callback, "10", e.getLocalizedMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        String gen_p2 = URLDecoder.decode(response, "UTF-8");
                        MKBaseBean certBaseBean = MKJsonUtil.toObject(gen_p2, MKBaseBean.class);
                        // Only ret 0 moves on to the certificate request. Any other ret removes
                        // the container and reports 102 with the server's message.
                        if (certBaseBean != null && certBaseBean.getRet() == 0) {
                            applyCert_requestCert(p10, keyId, userPin, callback);
                        } else {
                            KSCertificate.getInstance(getContext()).deleteCert(getUserId());
                            MKAppUtils.mkeySDKResultCallBack(callback, "102", certBaseBean.getMsg());
                        }
                    } catch (Exception e) {
                        KSCertificate.getInstance(getContext()).deleteCert(getUserId());
                        MKAppUtils.mkeySDKResultCallBack(callback, "12", e.getLocalizedMessage());
                    }
                }
            });
        } catch (Exception e) {
            // Reached when encoding or building the request throws before any callback runs. The
            // cleanup and code 12 match the parse-failure path inside the callback.
            KSCertificate.getInstance(getContext()).deleteCert(getUserId());
            MKAppUtils.mkeySDKResultCallBack(callback, "12", e.getLocalizedMessage());
        }
    }

    /**
     * Second server step: posts the request (item 3 of the makeP10 string) and the same keyId to
     * /cert/apply. On ret 0 the returned certificate is stored in the getUserId() container under
     * the PIN that protected the key.
     */
    private void applyCert_requestCert(String strP10, String keyId, final String userPin, final MKeySDKCallback callback) {
        try {
            String requestUrl = MKAppManager.getInstance().getUrl() + "/cert/apply";
            OkHttpUtils.post().url(requestUrl)
                    .addHeader("token", MKAppManager.getInstance().getUserToken())
                    .addParams("p10", URLEncoder.encode(strP10, "UTF-8"))
                    .addParams("keyId", URLEncoder.encode(keyId, "UTF-8"))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    KSCertificate.getInstance(getContext()).deleteCert(getUserId());
                    MKAppUtils.mkeySDKResultCallBack(callback, "10", e.getLocalizedMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        String certInfo = URLDecoder.decode(response, "UTF-8");
                        MKApplyCertBean bean = MKJsonUtil.toObject(certInfo, MKApplyCertBean.class);
                        // A ret other than 0, like a failed save, removes the container. After any
                        // failure in this chain no key is left waiting for a certificate that
                        // never came.
                        if (bean != null && bean.getRet() == 0) {
                            //证书申请成功，保存证书
                            String cert = bean.getData().getCert();
                            // saveCert's boolean decides the result: true reports 0, and false
                            // deletes the container and reports 103.
                            boolean isSuccess = KSCertificate.getInstance(getContext()).saveCert(getUserId(), cert, userPin);
                            if (isSuccess) {
                                MKAppUtils.mkeySDKResultCallBack(callback, "0", "证书申请成功");
                            } else {
                                KSCertificate.getInstance(getContext()).deleteCert(getUserId());
                                MKAppUtils.mkeySDKResultCallBack(callback, "103", "证书申请失败");
                            }
                        } else {
                            KSCertificate.getInstance(getContext()).deleteCert(getUserId());
                            MKAppUtils.mkeySDKResultCallBack(callback, "100", bean.getMsg());
                        }
                    } catch (Exception e) {
                        KSCertificate.getInstance(getContext()).deleteCert(getUserId());
                        MKAppUtils.mkeySDKResultCallBack(callback, "12", e.getLocalizedMessage());
                    }
                }
            });
        } catch (Exception e) {
            KSCertificate.getInstance(getContext()).deleteCert(getUserId());
            MKAppUtils.mkeySDKResultCallBack(callback, "12", e.getLocalizedMessage());
        }
    }

    //----------------------更新证书----------------------//

    public void kms_updateCert(final MKUserInfo userInfo, final String userPin, final MKeySDKCallback callback) {
        // The serial number is read first because /cert/update identifies the certificate being
        // replaced by certSn. A null info object or an empty serial stops with 104 before any PIN
        // prompt.
        KSCertInfo certInfo = KSCertificate.getInstance(getContext()).getCertInfo(getUserId());
        if (certInfo == null || certInfo.getCertSn() == null || certInfo.getCertSn().length() == 0) {
            MKAppUtils.mkeySDKResultCallBack(callback, "104", "未读取到证书");
        } else {
            if (userPin == null || userPin.length() == 0) {
                updateCert_inputPin(userInfo, certInfo.getCertSn(), callback);
            } else {
                updateCert_verifyPin(userInfo, userPin, certInfo.getCertSn(), callback);
            }
        }
    }

    /**
     * Only one prompt, with no confirmation, because this PIN already exists and verifyPin checks
     * it next.
     */
    private void updateCert_inputPin(final MKUserInfo userInfo, final String certSn, final MKeySDKCallback callback) {
        new MKPinDialog(getContext()).showPinDlg("输入证书密码", new MKPinView.OnResultCallBack() {
            @Override
            public void onResult(Integer result, String userPin) {
                if (result == MKPinView.PIN_RESULT_OK) {
                    updateCert_verifyPin(userInfo, userPin, certSn, callback);
                } else {
                    MKAppUtils.mkeySDKResultCallBack(callback, "1", "取消操作");
                }
            }
        });
    }

    /**
     * verifyPin results are handled the same way in every flow of this class that checks a PIN: 0
     * continues; 8720 reports 210; values from 8705 to 8719 report 200 plus (ret minus 8704);
     * anything else reports 213. The three failure branches also post a log to the server.
     */
    private void updateCert_verifyPin(final MKUserInfo userInfo, final String userPin, final String certSn, final MKeySDKCallback callback) {
        int ret = KSCertificate.getInstance(getContext()).verifyPin(getUserId(), userPin);
        if (ret == 0) {
            //验证成功
            updateCert_makeP10(userInfo, userPin, certSn, callback);
        } else if (ret == 8720) {
            //密码锁死
            MKAppUtils.mkeySDKResultCallBack(callback, "210", "证书密码锁死");
            // The log records the raw return value in hex through MKUtils.numberToHexStr. The
            // success branch posts no log.
            MKNetUtils.postVerifyPinLog(getContext(), getUserId(), "", "证书密码锁死 ret=" + MKUtils.numberToHexStr(ret));
        } else if (ret > 8704 && ret < 8720) {
            //密码错误
            int chance = ret - 8704;
            String errInfo = "证书密码验证错误，剩余输入" + chance + "次";
            // Integer.valueOf("200") is 200, so chance 1 to 15 gives codes 201 to 215. For
            // example, ret 8707 gives chance 3, a message showing 3 tries left, and code "203".
            Integer errCode = Integer.valueOf("200") + chance;
            MKAppUtils.mkeySDKResultCallBack(callback, errCode + "", errInfo);
            MKNetUtils.postVerifyPinLog(getContext(), getUserId(), "", "证书密码验证错误 ret=" + MKUtils.numberToHexStr(ret));
        } else {
            MKAppUtils.mkeySDKResultCallBack(callback, "213", "证书密码验证异常");
            MKNetUtils.postVerifyPinLog(getContext(), getUserId(), "", "证书密码验证异常 ret=" + MKUtils.numberToHexStr(ret));
        }
    }

    /**
     * The new key pair goes into a separate container, getUserId() plus _UD, and the existing
     * container under getUserId() is not touched here. The DN comes from the user info stored in
     * MKAppManager, not from the userInfo argument.
     */
    private void updateCert_makeP10(final MKUserInfo userInfo, final String userPin, final String certSn, final MKeySDKCallback callback) {
        //制作p10
        String userId = getUserId();
        String contId = userId + "_UD";
        String dn = MKAppManager.getInstance().getUserInfo().getDn();
        String strP10 = KSCertificate.getInstance(getContext()).makeP10(contId, dn, userPin);
        // An empty request string means local generation failed. Only 101 is reported and the _UD
        // container is not cleaned up here.
        if (strP10 == null || strP10.length() == 0) {
            MKAppUtils.mkeySDKResultCallBack(callback, "101", "生成密钥对错误");
            return;
        }
        //请求P2
        updateCert_postP2(strP10, userPin, certSn, callback);
    }

    /**
     * Same /key/gen registration as the apply flow, but every failure branch removes the _UD
     * staging container, never the main one.
     */
    private void updateCert_postP2(String strP10, final String userPin, final String certSn, final MKeySDKCallback callback) {
        try {
            String requestUrl = MKAppManager.getInstance().getUrl() + "/key/gen";
            String key = MKUtils.getP10Item(strP10, 1);
            final String keyId = MKUtils.getP10Item(strP10, 2);
            final String p10 = MKUtils.getP10Item(strP10, 3);
            OkHttpUtils.post().url(requestUrl).
                    addHeader("token", MKAppManager.getInstance().getUserToken())
                    .addParams("key", URLEncoder.encode(key, "UTF-8"))
                    .addParams("keyId", URLEncoder.encode(keyId, "UTF-8"))
                    .addParams("alg", "SM2")
                    .addParams("algVersion", "2")
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    KSCertificate.getInstance(getContext()).deleteCert(getUserId() + "_UD");
                    MKAppUtils.mkeySDKResultCallBack(callback, "10", e.getLocalizedMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        String certBaseBean = URLDecoder.decode(response, "UTF-8");
                        MKBaseBean bean = MKJsonUtil.toObject(certBaseBean, MKBaseBean.class);
                        if (bean != null && bean.getRet() == 0) {
                            // The literal "12" is passed on as the month parameter of
                            // /cert/update.
                            updateCert_requestCert(certSn, p10, keyId, "12", userPin, callback);
                        } else {
                            KSCertificate.getInstance(getContext()).deleteCert(getUserId() + "_UD");
                            MKAppUtils.mkeySDKResultCallBack(callback, "102", bean.getMsg());
                        }
                    } catch (Exception e) {
                        KSCertificate.getInstance(getContext()).deleteCert(getUserId() + "_UD");
                        MKAppUtils.mkeySDKResultCallBack(callback, "12", e.getLocalizedMessage());
                    }
                }
            });
        } catch (Exception e) {
            KSCertificate.getInstance(getContext()).deleteCert(getUserId() + "_UD");
            MKAppUtils.mkeySDKResultCallBack(callback, "12", e.getLocalizedMessage());
        }
    }

    /**
     * Asks /cert/update for a replacement of certSn, sending the new request, its keyId, the month
     * and client=android. certSn and month are sent as they are, while p10 and keyId are
     * URL-encoded.
     */
    private void updateCert_requestCert(String certSn, String p10, String keyId, String month, final String userPin, final MKeySDKCallback callback) {
        try {
            String requestUrl = MKAppManager.getInstance().getUrl() + "/cert/update";
            OkHttpUtils.post().url(requestUrl)
                    .addHeader("token", MKAppManager.getInstance().getUserToken())
                    .addParams("certSn", certSn)
                    .addParams("p10", URLEncoder.encode(p10, "UTF-8"))
                    .addParams("keyId", URLEncoder.encode(keyId, "UTF-8"))
                    .addParams("month", month)
                    .addParams("client", "android")
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    KSCertificate.getInstance(getContext()).deleteCert(getUserId() + "_UD");
                    MKAppUtils.mkeySDKResultCallBack(callback, "10", e.getLocalizedMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        String certInfo = URLDecoder.decode(response, "UTF-8");
                        MKApplyCertBean bean = MKJsonUtil.toObject(certInfo, MKApplyCertBean.class);
                        if (bean != null && bean.getRet() == 0) {
                            //证书更新成功，保存证书
                            String cert = bean.getData().getCert();
                            String contId = getUserId() + "_UD";
                            // saveUpdateCert receives the main container id, the _UD staging id,
                            // the new certificate and the PIN. A false return removes the staging
                            // container and reports 103, and success reports 0.
                            boolean isSuccess = KSCertificate.getInstance(getContext()).saveUpdateCert(getUserId(), contId, cert, userPin);
                            if (isSuccess) {
                                MKAppUtils.mkeySDKResultCallBack(callback, "0", "证书更新成功");
                            } else {
                                KSCertificate.getInstance(getContext()).deleteCert(getUserId() + "_UD");
                                MKAppUtils.mkeySDKResultCallBack(callback, "103", "证书更新失败");
                            }
                        } else {
                            KSCertificate.getInstance(getContext()).deleteCert(getUserId() + "_UD");
                            MKAppUtils.mkeySDKResultCallBack(callback, "100", bean.getMsg());
                        }
                    } catch (Exception e) {
                        KSCertificate.getInstance(getContext()).deleteCert(getUserId() + "_UD");
                        MKAppUtils.mkeySDKResultCallBack(callback, "12", e.getLocalizedMessage());
                    }
                }
            });
        } catch (Exception e) {
            KSCertificate.getInstance(getContext()).deleteCert(getUserId() + "_UD");
            MKAppUtils.mkeySDKResultCallBack(callback, "12", e.getLocalizedMessage());
        }
    }

    //----------------------证书管理----------------------//

    public void kms_getCertContIdList(MKeySDKCallback callback) {
        // getCertList returns container ids joined by ';'. A null or empty list reports 110 right
        // away.
        String certList = KSCertificate.getInstance(getContext()).getCertList();
        if (certList == null || certList.length() == 0) {
            MKAppUtils.mkeySDKResultCallBack(callback, "110", "证书容器标识列表获取失败");
        } else {
            String[] contIdList = certList.split(";");
            Map<String, String> contMap = new HashMap<>();
            for (String contId : contIdList) {
                // Staging containers from the update flow, meaning any id containing _UD, are left
                // out, and so are containers whose stored certificate is empty.
                if (contId != null && !contId.contains("_UD")) {
                    String cert = KSCertificate.getInstance(getContext()).getCert(contId);
                    if (cert == null || cert.length() == 0) {
                        continue;
                    }
                    // Ids are grouped by the text before the first '_'. String.split drops
                    // trailing empty strings, so "D_" splits to just ["D"], which is why ids
                    // ending in '_' get their own branch below.
                    String[] keys = contId.split("_");
                    if (contId.endsWith("_")) {//如果证书容器是以_结尾，则证书容器标识算上多置了一个_ 加密证书索引是空的
                        // For an id ending in '_', the group gets an empty entry. The first
                        // occurrence stores "", and each later one appends ';', so two ids "A_"
                        // give ";", which the JSON step turns into ["",""].
                        if (keys != null) {
                            String certSn = keys[0];
                            if (contMap.containsKey(certSn)) {
                                String encryCert = contMap.get(certSn);
                                encryCert = encryCert + ";";
                                contMap.put(certSn, encryCert);
                            } else {
                                contMap.put(certSn, "");
                            }
                        }
                    } else {
                        // Ids without any '_' split into one element and are dropped. Otherwise
                        // the second part is appended after ';', so "A_B" then "A_C" give "B;C". A
                        // third part, as in "A_B_C", is ignored.
                        if (keys != null && keys.length >= 2) {
                            String certSn = keys[0];
                            String encryCert = keys[1];
                            if (contMap.containsKey(certSn)) {
                                String encryCertSn = contMap.get(certSn);
                                encryCertSn = encryCertSn + ";" + encryCert;
                                contMap.put(certSn, encryCertSn);
                            } else {
                                contMap.put(certSn, encryCert);
                            }
                        }
                    }
                }

            }
            // When filtering leaves nothing, the same 110 code as an empty list is reported.
            if (contMap.size() == 0) {
                MKAppUtils.mkeySDKResultCallBack(callback, "110", "证书容器标识列表获取失败");
                return;
            }

            JsonObject params = new JsonObject();
            for (Map.Entry<String, String> entry : contMap.entrySet()) {
                String key = entry.getKey();
                String values = entry.getValue();
                JsonArray jsonArr = new JsonArray();
                // The -1 limit keeps empty entries, so "" becomes [""] and "B;" becomes ["B",""].
                // Example: ids "A_B;A_C;D_" give {"A":["B","C"],"D":[""]}. Key order follows the
                // HashMap and is not fixed.
                String[] valuesArr = values.split(";", -1);
                for (String v : valuesArr) {
                    jsonArr.add(v);
                }
                params.add(key, jsonArr);
            }

            // The JSON text is passed as the callback's data, with code 0.
            MKAppUtils.mkeySDKResultCallBack(callback, "0", "证书容器标识列表获取成功", params.toString());
        }
    }

    public void kms_getCert(MKeySDKCallback callback) {
        // Reads only the main container; the staging container is never returned here.
        String cert = KSCertificate.getInstance(getContext()).getCert(getUserId());
        if (cert == null || cert.length() == 0) {
            MKAppUtils.mkeySDKResultCallBack(callback, "104", "证书获取失败");
        } else {
            MKAppUtils.mkeySDKResultCallBack(callback, "0", "证书获取成功", cert);
        }
    }

    public void kms_getCertInfo(MKeySDKCallback callback) {
        KSCertInfo certInfo = KSCertificate.getInstance(getContext()).getCertInfo(getUserId());
        // A null info object is the only failure. Any non-null info, even one with an empty
        // serial, is serialized and reported with code 0.
        if (certInfo != null) {
            MKAppUtils.mkeySDKResultCallBack(callback, "0", "证书信息获取成功", MKJsonUtil.toJson(certInfo));
        } else {
            MKAppUtils.mkeySDKResultCallBack(callback, "104", "证书信息获取失败");
        }
    }

    public void kms_getCertOidInfo(String oid, MKeySDKCallback callback) {
        // The OID lookup happens inside KSCertificate for the main container. A null or empty
        // result reports 106.
        String oidInfo = KSCertificate.getInstance(getContext()).getCertInfoByOid(getUserId(), oid);
        if (oidInfo == null || oidInfo.length() == 0) {
            MKAppUtils.mkeySDKResultCallBack(callback, "106", "证书OID信息获取失败");
        } else {
            MKAppUtils.mkeySDKResultCallBack(callback, "0", "证书OID信息获取成功", oidInfo);
        }
    }

    //----------------------注销证书----------------------//

    public void kms_revokeCert(String userPin, final MKeySDKCallback callback) {
        // Uses the same certificate and PIN checks as the update flow. The serial is captured
        // before any prompt and carried through to /cert/revoke.
        KSCertInfo certInfo = KSCertificate.getInstance(getContext()).getCertInfo(getUserId());
        if (certInfo == null || certInfo.getCertSn() == null || certInfo.getCertSn().length() == 0) {
            MKAppUtils.mkeySDKResultCallBack(callback, "104", "未读取到证书");
        } else {
            if (userPin == null || userPin.length() == 0) {
                revokeCert_inputPin(certInfo.getCertSn(), callback);
            } else {
                revokeCert_verifyPin(userPin, certInfo.getCertSn(), callback);
            }
        }
    }

    private void revokeCert_inputPin(final String certSn, final MKeySDKCallback callback) {
        new MKPinDialog(getContext()).showPinDlg("输入证书密码", new MKPinView.OnResultCallBack() {
            @Override
            public void onResult(Integer result, String userPin) {
                if (result == MKPinView.PIN_RESULT_OK) {
                    revokeCert_verifyPin(userPin, certSn, callback);
                } else {
                    MKAppUtils.mkeySDKResultCallBack(callback, "1", "取消操作");
                }
            }
        });
    }

    private void revokeCert_verifyPin(final String userPin, final String certSn, final MKeySDKCallback callback) {
        int ret = KSCertificate.getInstance(getContext()).verifyPin(getUserId(), userPin);
        if (ret == 0) {//验证成功
            // The status value 3 is sent unchanged to /cert/revoke.
            revokeCert_revokeCert(certSn, "3", callback);
        } else if (ret == 8720) {//密码锁死
            MKAppUtils.mkeySDKResultCallBack(callback, "210", "证书密码锁死");
            MKNetUtils.postVerifyPinLog(getContext(), getUserId(), "", "证书密码锁死 ret=" + MKUtils.numberToHexStr(ret));
        } else if (ret > 8704 && ret < 8720) { //密码错误
            int chance = ret - 8704;
            String errInfo = "证书密码验证错误，剩余输入" + chance + "次";
            Integer errCode = Integer.valueOf("200") + chance;
            MKAppUtils.mkeySDKResultCallBack(callback, errCode + "", errInfo);
            MKNetUtils.postVerifyPinLog(getContext(), getUserId(), "", "证书密码验证错误 ret=" + MKUtils.numberToHexStr(ret));
        } else {
            MKAppUtils.mkeySDKResultCallBack(callback, "213", "证书密码验证异常");
            MKNetUtils.postVerifyPinLog(getContext(), getUserId(), "", "证书密码验证异常 ret=" + MKUtils.numberToHexStr(ret));
        }
    }

    /**
     * Unlike apply and update, failures here leave local storage alone. The local container is
     * deleted only after the server returns ret 0, so a failed revoke keeps the certificate on the
     * device.
     */
    private void revokeCert_revokeCert(String certSn, String status, final MKeySDKCallback callback) {
        try {
            String requestUrl = MKAppManager.getInstance().getUrl() + "/cert/revoke";
            OkHttpUtils.post().url(requestUrl)
                    .addHeader("token", MKAppManager.getInstance().getUserToken())
                    .addParams("certSn", certSn)
                    .addParams("status", status)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    MKAppUtils.mkeySDKResultCallBack(callback, "10", e.getLocalizedMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        String certInfo = URLDecoder.decode(response, "UTF-8");
                        MKApplyCertBean bean = MKJsonUtil.toObject(certInfo, MKApplyCertBean.class);
                        if (bean != null && bean.getRet() == 0) {
                            KSCertificate.getInstance(getContext()).deleteCert(getUserId());
                            MKAppUtils.mkeySDKResultCallBack(callback, "0", "证书注销成功");
                        } else {
                            MKAppUtils.mkeySDKResultCallBack(callback, "100", bean.getMsg());
                        }
                    } catch (Exception e) {
                        MKAppUtils.mkeySDKResultCallBack(callback, "12", e.getLocalizedMessage());
                    }
                }
            });
        } catch (Exception e) {
            MKAppUtils.mkeySDKResultCallBack(callback, "12", e.getLocalizedMessage());
        }
    }

    //----------------------删除证书----------------------//

    public void kms_delCert(MKeySDKCallback callback) {
        // Removes the main container without any PIN or server call. deleteCert's boolean is the
        // only signal, and false is reported as 104.
        boolean ret = KSCertificate.getInstance(getContext()).deleteCert(getUserId());
        if (ret) {
            MKAppUtils.mkeySDKResultCallBack(callback, "0", "证书删除成功");
        } else {
            MKAppUtils.mkeySDKResultCallBack(callback, "104", "证书获取失败");
        }
    }

    //----------------------证书密码----------------------//

    /**
     * 证书密码验证
     *
     * @param userPin  为空则弹框输入
     * @param callback
     */
    public void kms_verifyPin(String userPin, final MKeySDKCallback callback) {
        // A stored certificate is required first, so with none the flow reports 104 and shows no
        // prompt.
        String cert = KSCertificate.getInstance(getContext()).getCert(getUserId());
        if (cert == null || cert.length() == 0) {
            MKAppUtils.mkeySDKResultCallBack(callback, "104", "未读取到证书");
        } else {
            if (userPin == null || userPin.length() == 0) {
                verifyPin_inputPin(callback);
            } else {
                verifyPin_verify(userPin, callback);
            }
        }
    }

    private void verifyPin_inputPin(final MKeySDKCallback callback) {
        new MKPinDialog(getContext()).showPinDlg("输入证书密码", new MKPinView.OnResultCallBack() {
            @Override
            public void onResult(Integer result, String userPin) {
                if (result == MKPinView.PIN_RESULT_OK) {
                    verifyPin_verify(userPin, callback);
                } else {
                    MKAppUtils.mkeySDKResultCallBack(callback, "1", "取消操作");
                }
            }
        });
    }

    private void verifyPin_verify(final String userPin, final MKeySDKCallback callback) {
        int ret = KSCertificate.getInstance(getContext()).verifyPin(getUserId(), userPin);
        // Here a successful check is the whole result: code 0, with no follow-up call.
        if (ret == 0) {
            //验证成功
            MKAppUtils.mkeySDKResultCallBack(callback, "0", "证书密码验证正确");
        } else if (ret == 8720) {
            //密码锁死
            MKAppUtils.mkeySDKResultCallBack(callback, "210", "证书密码锁死");
            MKNetUtils.postVerifyPinLog(getContext(), getUserId(), "", "证书密码锁死 ret=" + MKUtils.numberToHexStr(ret));
        } else if (ret > 8704 && ret < 8720) {
            //密码错误
            int chance = ret - 8704;
            String errInfo = "证书密码验证错误，剩余输入" + chance + "次";
            Integer errCode = Integer.valueOf("200") + chance;
            MKAppUtils.mkeySDKResultCallBack(callback, errCode + "", errInfo);
            MKNetUtils.postVerifyPinLog(getContext(), getUserId(), "", "证书密码验证错误 ret=" + MKUtils.numberToHexStr(ret));
        } else {
            MKAppUtils.mkeySDKResultCallBack(callback, "213", "证书密码验证异常");
            MKNetUtils.postVerifyPinLog(getContext(), getUserId(), "", "证书密码验证异常 ret=" + MKUtils.numberToHexStr(ret));
        }
    }

    public void kms_changePin(String oldPin, String newPin, final MKeySDKCallback callback) {
        String cert = KSCertificate.getInstance(getContext()).getCert(getUserId());
        if (cert == null || cert.length() == 0) {
            MKAppUtils.mkeySDKResultCallBack(callback, "104", "未读取到证书");
        } else {
            // Both PINs are optional. An empty old PIN is asked for in a dialog, and once it
            // checks out an empty new PIN opens the set-and-confirm dialogs.
            if (oldPin == null || oldPin.length() == 0) {
                changePin_inputPin(newPin, callback);
            } else {
                changePin_verifyPin(oldPin, newPin, callback);
            }
        }
    }

    private void changePin_inputPin(final String newPin, final MKeySDKCallback callback) {
        new MKPinDialog(getContext()).showPinDlg("验证证书密码", new MKPinView.OnResultCallBack() {
            @Override
            public void onResult(Integer result, String oldPin) {
                if (result == MKPinView.PIN_RESULT_OK) {
                    changePin_verifyPin(oldPin, newPin, callback);
                } else {
                    MKAppUtils.mkeySDKResultCallBack(callback, "1", "取消操作");
                }
            }
        });
    }

    private void changePin_verifyPin(final String oldPin, final String newPin, final MKeySDKCallback callback) {
        // The old PIN is checked separately before modifyPin, so a wrong one is reported and
        // logged before any new PIN is asked for.
        int ret = KSCertificate.getInstance(getContext()).verifyPin(getUserId(), oldPin);
        if (ret == 0) {
            if (newPin == null || newPin.length() == 0) {
                changePin_setNewPin(oldPin, callback);
            } else {
                changePin_change(oldPin, newPin, callback);
            }
        } else if (ret == 8720) {
            //密码锁死
            MKAppUtils.mkeySDKResultCallBack(callback, "210", "证书密码锁死");
            MKNetUtils.postVerifyPinLog(getContext(), getUserId(), "", "证书密码锁死 ret=" + MKUtils.numberToHexStr(ret));
        } else if (ret > 8704 && ret < 8720) {
            //密码错误
            int chance = ret - 8704;
            String errInfo = "证书密码验证错误，剩余输入" + chance + "次";
            Integer errCode = Integer.valueOf("200") + chance;
            MKAppUtils.mkeySDKResultCallBack(callback, errCode + "", errInfo);
            MKNetUtils.postVerifyPinLog(getContext(), getUserId(), "", "证书密码验证错误 ret=" + MKUtils.numberToHexStr(ret));
        } else {
            MKAppUtils.mkeySDKResultCallBack(callback, "213", "证书密码验证异常");
            MKNetUtils.postVerifyPinLog(getContext(), getUserId(), "", "证书密码验证异常 ret=" + MKUtils.numberToHexStr(ret));
        }
    }

    /**
     * Collects the new PIN; changePin_confirmNewPin then requires a matching second entry before
     * anything changes.
     */
    private void changePin_setNewPin(final String oldPin, final MKeySDKCallback callback) {
        new MKPinDialog(getContext()).showPinDlg("设置证书密码", new MKPinView.OnResultCallBack() {
            @Override
            public void onResult(Integer result, String newPin) {
                if (result == MKPinView.PIN_RESULT_OK) {
                    changePin_confirmNewPin(oldPin, newPin, callback);
                } else {
                    MKAppUtils.mkeySDKResultCallBack(callback, "1", "取消操作");
                }
            }
        });
    }

    private void changePin_confirmNewPin(final String oldPin, final String newPin, final MKeySDKCallback callback) {
        new MKPinDialog(getContext()).showPinDlg("确认证书密码", new MKPinView.OnResultCallBack() {
            @Override
            public void onResult(Integer result, String newPinConfirm) {
                if (result == MKPinView.PIN_RESULT_OK) {
                    if (newPin.equals(newPinConfirm)) {
                        changePin_change(oldPin, newPin, callback);
                    } else {
                        MKAppUtils.mkeySDKResultCallBack(callback, "214", "两次密码不一致");
                    }
                } else {
                    MKAppUtils.mkeySDKResultCallBack(callback, "1", "取消操作");
                }
            }
        });
    }

    private void changePin_change(String oldPin, String newPin, final MKeySDKCallback callback) {
        // modifyPin codes map the same way as verifyPin, but no branch here posts a server log,
        // and the fallback message differs from the other flows.
        int ret = KSCertificate.getInstance(getContext()).modifyPin(getUserId(), oldPin, newPin);
        if (ret == 0) {
            MKAppUtils.mkeySDKResultCallBack(callback, "0", "修改证书密码成功");
        } else if (ret == 8720) {//密码锁死
            MKAppUtils.mkeySDKResultCallBack(callback, "210", "证书密码锁死");
        } else if (ret > 8704 && ret < 8720) {//密码错误
            int chance = ret - 8704;
            String errInfo = "证书密码错误，剩余输入" + chance + "次";
            Integer errCode = Integer.valueOf("200") + chance;
            MKAppUtils.mkeySDKResultCallBack(callback, errCode + "", errInfo);
        } else {
            MKAppUtils.mkeySDKResultCallBack(callback, "213", "证书密码错误");
        }
    }

    public void kms_unlockPin(String adminPin, String newPin, final MKeySDKCallback callback) {
        String cert = KSCertificate.getInstance(getContext()).getCert(getUserId());
        if (cert == null || cert.length() == 0) {
            MKAppUtils.mkeySDKResultCallBack(callback, "104", "未读取到证书");
        } else {
            // There is no admin PIN prompt: adminPin is passed through as given. Only an empty
            // newPin opens the set-and-confirm dialogs.
            if (newPin == null || newPin.length() == 0) {
                unlockPin_setPin(adminPin, callback);
            } else {
                unlockPin_unlock(adminPin, newPin, callback);
            }
        }
    }

    /**
     * Public, yet it is one step of kms_unlockPin; calling it directly skips the certificate check
     * done there.
     */
    public void unlockPin_setPin(final String adminPin, final MKeySDKCallback callback) {
        new MKPinDialog(getContext()).showPinDlg("设置证书密码", new MKPinView.OnResultCallBack() {
            @Override
            public void onResult(Integer result, String newPin) {
                if (result == MKPinView.PIN_RESULT_OK) {
                    unlockPin_confirmPin(adminPin, newPin, callback);
                } else {
                    MKAppUtils.mkeySDKResultCallBack(callback, "1", "取消操作");
                }
            }
        });
    }

    public void unlockPin_confirmPin(final String adminPin, final String newPin, final MKeySDKCallback callback) {
        new MKPinDialog(getContext()).showPinDlg("确认证书密码", new MKPinView.OnResultCallBack() {
            @Override
            public void onResult(Integer result, String newPinConfirm) {
                if (result == MKPinView.PIN_RESULT_OK) {
                    if (newPin.equals(newPinConfirm)) {
                        unlockPin_unlock(adminPin, newPin, callback);
                    } else {
                        MKAppUtils.mkeySDKResultCallBack(callback, "214", "两次密码不一致");
                    }
                } else {
                    MKAppUtils.mkeySDKResultCallBack(callback, "1", "取消操作");
                }
            }
        });
    }

    public void unlockPin_unlock(String adminPin, String newPin, final MKeySDKCallback callback) {
        // Any non-zero unlockPin result is reported as 211, with no separate lock or tries-left
        // handling.
        int ret = KSCertificate.getInstance(getContext()).unlockPin(getUserId(), adminPin, newPin);
        if (ret == 0) {
            MKAppUtils.mkeySDKResultCallBack(callback, "0", "重置证书密码成功");
        } else {//密码错误
            MKAppUtils.mkeySDKResultCallBack(callback, "211", "重置证书密码错误");
        }
    }

    //----------------------免密签名----------------------//

    public void kms_getFreeSignStatus(final MKeySDKCallback callback) {
        // Only a null info object stops this flow. The serial is then sent to /trust/query without
        // URL encoding.
        KSCertInfo certInfo = KSCertificate.getInstance(getContext()).getCertInfo(getUserId());
        if (certInfo == null) {
            MKAppUtils.mkeySDKResultCallBack(callback, "104", "未读取到证书");
            return;
        }
        String url = MKAppManager.getInstance().getUrl() + "/trust/query";
        // No try surrounds this request, so an exception while building it is thrown to the caller
        // rather than reported through the callback.
        OkHttpUtils.post().url(url)
                .addHeader("token", MKAppManager.getInstance().getUserToken())
                .addParams("certSn", certInfo.getCertSn())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                MKAppUtils.mkeySDKResultCallBack(callback, "10", e.getLocalizedMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    String trustQueryBean = URLDecoder.decode(response, "UTF-8");
                    MKUtils.logDebug("trust_get: " + trustQueryBean);
                    MKTrustQueryBean bean = MKJsonUtil.toObject(trustQueryBean, MKTrustQueryBean.class);
                    if (bean != null && bean.getRet() == 0) {
                        // The callback data is "1" only when the server's trust value is exactly
                        // 3, and "0" for any other value or a missing data or trust field. Both
                        // cases report code 0 with the server's message.
                        if (bean.getData() != null && bean.getData().getTrust() != null && bean.getData().getTrust() == 3) {   //可用
                            MKAppUtils.mkeySDKResultCallBack(callback, "0", bean.getMsg(), "1");
                        } else {//不可用
                            MKAppUtils.mkeySDKResultCallBack(callback, "0", bean.getMsg(), "0");
                        }
                    } else {
                        // A ret other than 0 reports 401 with the server's message.
                        MKAppUtils.mkeySDKResultCallBack(callback, "401", bean.getMsg());
                    }
                } catch (Exception e) {
                    MKAppUtils.mkeySDKResultCallBack(callback, "12", e.getLocalizedMessage());
                }
            }
        });
    }

    public void kms_setFreeSign(String userPin, final MKeySDKCallback callback) {
        KSCertInfo certInfo = KSCertificate.getInstance(getContext()).getCertInfo(getUserId());
        if (certInfo == null) {
            MKAppUtils.mkeySDKResultCallBack(callback, "104", "未读取到证书");
            return;
        }
        // The PIN comes from the argument or from one dialog and is checked by
        // setFreeSign_verifyPin before any key material is read.
        if (userPin == null || userPin.length() == 0) {
            setFreeSign_inputPin(certInfo.getCertSn(), callback);
        } else {
            setFreeSign_verifyPin(userPin, certInfo.getCertSn(), callback);
        }
    }

    private void setFreeSign_inputPin(final String certSn, final MKeySDKCallback callback) {
        new MKPinDialog(getContext()).showPinDlg("设置证书密码", new MKPinView.OnResultCallBack() {
            @Override
            public void onResult(Integer result, String userPin) {
                if (result == MKPinView.PIN_RESULT_OK) {
                    setFreeSign_verifyPin(userPin, certSn, callback);
                } else {
                    MKAppUtils.mkeySDKResultCallBack(callback, "1", "取消操作");
                }
            }
        });
    }

    private void setFreeSign_verifyPin(final String userPin, final String certSn, final MKeySDKCallback callback) {
        int ret = KSCertificate.getInstance(getContext()).verifyPin(getUserId(), userPin);
        if (ret == 0) {//验证成功
            setFreeSign_set(userPin, certSn, callback);
        } else if (ret == 8720) {//密码锁死
            MKAppUtils.mkeySDKResultCallBack(callback, "210", "证书密码锁死");
            MKNetUtils.postVerifyPinLog(getContext(), getUserId(), "", "证书密码锁死 ret=" + MKUtils.numberToHexStr(ret));
        } else if (ret > 8704 && ret < 8720) { //密码错误
            int chance = ret - 8704;
            String errInfo = "证书密码验证错误，剩余输入" + chance + "次";
            Integer errCode = Integer.valueOf("200") + chance;
            MKAppUtils.mkeySDKResultCallBack(callback, errCode + "", errInfo);
            MKNetUtils.postVerifyPinLog(getContext(), getUserId(), "", "证书密码验证错误 ret=" + MKUtils.numberToHexStr(ret));
        } else {
            MKAppUtils.mkeySDKResultCallBack(callback, "213", "证书密码验证异常");
            MKNetUtils.postVerifyPinLog(getContext(), getUserId(), "", "证书密码验证异常 ret=" + MKUtils.numberToHexStr(ret));
        }
    }

    /**
     * Public, so a direct call skips the PIN check in setFreeSign_verifyPin. It reads the keyId
     * and the key from getKey out of the main container using the PIN, then registers both at
     * /trust/config with alg SM2.
     */
    public void setFreeSign_set(String userPin, String certSn, final MKeySDKCallback callback) {
        try {
            // If either read returns null, URLEncoder.encode below throws and the outer catch
            // reports 12 before any request is sent.
            final String keyId = KSCertificate.getInstance(getContext()).getKeyId(getUserId(), userPin);
            String rsaPub = KSCertificate.getInstance(getContext()).getKey(getUserId(), userPin);
            String url = MKAppManager.getInstance().getUrl() + "/trust/config";
            OkHttpUtils.post().url(url)
                    .addHeader("token", MKAppManager.getInstance().getUserToken())
                    .addParams("certSn", certSn)
                    .addParams("keyId", URLEncoder.encode(keyId, "UTF-8"))
                    .addParams("key", URLEncoder.encode(rsaPub, "UTF-8"))
                    .addParams("alg", "SM2")
                    .build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    MKAppUtils.mkeySDKResultCallBack(callback, "10", e.getLocalizedMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        String trustSetBean = URLDecoder.decode(response, "UTF-8");
                        MKUtils.logDebug("trust_set: " + trustSetBean);
                        MKBaseBean bean = MKJsonUtil.toObject(trustSetBean, MKBaseBean.class);
                        if (bean != null && bean.getRet() == 0) {
                            MKAppUtils.mkeySDKResultCallBack(callback, "0", bean.getMsg());
                        } else {
                            // Any ret other than 0 is reported as 400, the same code the
                            // /trust/clean path uses.
                            MKAppUtils.mkeySDKResultCallBack(callback, "400", bean.getMsg());
                        }
                    } catch (Exception e) {
                        MKAppUtils.mkeySDKResultCallBack(callback, "12", e.getLocalizedMessage());
                    }
                }
            });
        } catch (Exception e) {
            MKAppUtils.mkeySDKResultCallBack(callback, "12", e.getLocalizedMessage());
        }
    }

    public void kms_cancelFreeSign(String userPin, final MKeySDKCallback callback) {
        // Same checks as setting free-sign: certificate info first, then a PIN from the argument
        // or a dialog, checked before the request.
        KSCertInfo certInfo = KSCertificate.getInstance(getContext()).getCertInfo(getUserId());
        if (certInfo == null) {
            MKAppUtils.mkeySDKResultCallBack(callback, "104", "未读取到证书");
            return;
        }
        if (userPin == null || userPin.length() == 0) {
            cancelFreeSign_inputPin(certInfo.getCertSn(), callback);
        } else {
            cancelFreeSign_verifyPin(userPin, certInfo.getCertSn(), callback);
        }
    }

    private void cancelFreeSign_inputPin(final String certSn, final MKeySDKCallback callback) {
        new MKPinDialog(getContext()).showPinDlg("设置证书密码", new MKPinView.OnResultCallBack() {
            @Override
            public void onResult(Integer result, String userPin) {
                if (result == MKPinView.PIN_RESULT_OK) {
                    cancelFreeSign_verifyPin(userPin, certSn, callback);
                } else {
                    MKAppUtils.mkeySDKResultCallBack(callback, "1", "取消操作");
                }
            }
        });
    }

    private void cancelFreeSign_verifyPin(final String userPin, final String certSn, final MKeySDKCallback callback) {
        int ret = KSCertificate.getInstance(getContext()).verifyPin(getUserId(), userPin);
        if (ret == 0) {//验证成功
            cancelFreeSign_cancel(userPin, certSn, callback);
        } else if (ret == 8720) {//密码锁死
            MKAppUtils.mkeySDKResultCallBack(callback, "210", "证书密码锁死");
            MKNetUtils.postVerifyPinLog(getContext(), getUserId(), "", "证书密码锁死 ret=" + MKUtils.numberToHexStr(ret));
        } else if (ret > 8704 && ret < 8720) {     //密码错误
            int chance = ret - 8704;
            String errInfo = "证书密码验证错误，剩余输入" + chance + "次";
            Integer errCode = Integer.valueOf("200") + chance;
            MKAppUtils.mkeySDKResultCallBack(callback, errCode + "", errInfo);
            MKNetUtils.postVerifyPinLog(getContext(), getUserId(), "", "证书密码验证错误 ret=" + MKUtils.numberToHexStr(ret));
        } else {
            MKAppUtils.mkeySDKResultCallBack(callback, "213", "证书密码验证异常");
            MKNetUtils.postVerifyPinLog(getContext(), getUserId(), "", "证书密码验证异常 ret=" + MKUtils.numberToHexStr(ret));
        }
    }

    /**
     * Also public. It re-reads keyId from the main container with the PIN and sends only certSn
     * and keyId to /trust/clean.
     */
    public void cancelFreeSign_cancel(String userPin, String certSn, final MKeySDKCallback callback) {
        try {
            String keyId = KSCertificate.getInstance(getContext()).getKeyId(getUserId(), userPin);
            String url = MKAppManager.getInstance().getUrl() + "/trust/clean";
            OkHttpUtils.post().url(url)
                    .addHeader("token", MKAppManager.getInstance().getUserToken())
                    .addParams("certSn", certSn)
                    .addParams("keyId", URLEncoder.encode(keyId, "UTF-8"))
                    .build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    MKAppUtils.mkeySDKResultCallBack(callback, "10", e.getLocalizedMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        String trustSetBean = URLDecoder.decode(response, "UTF-8");
                        MKUtils.logDebug("trust_clean: " + trustSetBean);
                        MKBaseBean bean = MKJsonUtil.toObject(trustSetBean, MKBaseBean.class);
                        if (bean != null && bean.getRet() == 0) {
                            MKAppUtils.mkeySDKResultCallBack(callback, "0", bean.getMsg());
                        } else {
                            MKAppUtils.mkeySDKResultCallBack(callback, "400", bean.getMsg());
                        }
                    } catch (Exception e) {
                        MKAppUtils.mkeySDKResultCallBack(callback, "12", e.getLocalizedMessage());
                    }
                }
            });
        } catch (final Exception e) {
            MKAppUtils.mkeySDKResultCallBack(callback, "12", e.getLocalizedMessage());
        }
    }

    //----------------------证书签名----------------------//

    public void kms_signature(final String userPin, final String src, final MKeySDKCallback callback) {
        // Signing needs local certificate info and a checked PIN. src passes unchanged through the
        // dialog and check steps to signature_sign.
        KSCertInfo certInfo = KSCertificate.getInstance(getContext()).getCertInfo(getUserId());
        if (certInfo == null) {
            MKAppUtils.mkeySDKResultCallBack(callback, "104", "未读取到证书");
            return;
        }
        if (userPin == null || userPin.length() == 0) {
            signature_inputPin(src, callback);
        } else {
            signature_verifyPin(userPin, src, callback);
        }
    }

    private void signature_inputPin(final String src, final MKeySDKCallback callback) {
        new MKPinDialog(getContext()).showPinDlg("设置证书密码", new MKPinView.OnResultCallBack() {
            @Override
            public void onResult(Integer result, String userPin) {
                if (result == MKPinView.PIN_RESULT_OK) {
                    signature_verifyPin(userPin, src, callback);
                } else {
                    MKAppUtils.mkeySDKResultCallBack(callback, "1", "取消操作");
                }
            }
        });
    }

    private void signature_verifyPin(final String userPin, final String src, final MKeySDKCallback callback) {
        int ret = KSCertificate.getInstance(getContext()).verifyPin(getUserId(), userPin);
        if (ret == 0) {//验证成功
            signature_sign(userPin, src, callback);
        } else if (ret == 8720) {//密码锁死
            MKAppUtils.mkeySDKResultCallBack(callback, "210", "证书密码锁死");
            MKNetUtils.postVerifyPinLog(getContext(), getUserId(), "", "证书密码锁死 ret=" + MKUtils.numberToHexStr(ret));
        } else if (ret > 8704 && ret < 8720) {     //密码错误
            int chance = ret - 8704;
            String errInfo = "证书密码验证错误，剩余输入" + chance + "次";
            Integer errCode = Integer.valueOf("200") + chance;
            MKAppUtils.mkeySDKResultCallBack(callback, errCode + "", errInfo);
            MKNetUtils.postVerifyPinLog(getContext(), getUserId(), "", "证书密码验证错误 ret=" + MKUtils.numberToHexStr(ret));
        } else {
            MKAppUtils.mkeySDKResultCallBack(callback, "213", "证书密码验证异常");
            MKNetUtils.postVerifyPinLog(getContext(), getUserId(), "", "证书密码验证异常 ret=" + MKUtils.numberToHexStr(ret));
        }
    }

    /**
     * The signature is built in three steps with the server in the middle. The local side hashes
     * src and opens a signing session, whose handle is the long key, and produces the S1 value.
     * The server's /key/sign reply is then fed back with the same handle into sm2PartSignS3 to
     * finish.
     */
    private void signature_sign(final String userPin, String src, final MKeySDKCallback callback) {
        try {
            String msg = KSCertificate.getInstance(getContext()).hashForSign(getUserId(), src, userPin);
            String keyId = KSCertificate.getInstance(getContext()).getKeyId(getUserId(), userPin);
            // key is final so the anonymous callback can capture it and hand the same session
            // handle to sm2PartSignS3 after the server replies.
            final long key = KSCertificate.getInstance(getContext()).sm2PartSignInit(getUserId(), userPin);
            String sign = KSCertificate.getInstance(getContext()).sm2PartSignS1(getUserId(), key, userPin);
            // The request carries the S1 value, the hash from hashForSign, alg SM3, the keyId and
            // algVersion 2. Everything except the two literals is URL-encoded.
            String requestUrl = MKAppManager.getInstance().getUrl() + "/key/sign";
            OkHttpUtils.post().url(requestUrl)
                    .addHeader("token", MKAppManager.getInstance().getUserToken())
                    .addParams("strSign", URLEncoder.encode(sign, "UTF-8"))
                    .addParams("msg", URLEncoder.encode(msg, "UTF-8"))
                    .addParams("alg", "SM3")
                    .addParams("keyId", URLEncoder.encode(keyId, "UTF-8"))
                    .addParams("algVersion", "2")
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    MKAppUtils.mkeySDKResultCallBack(callback, "10", e.getLocalizedMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        String certInfo = URLDecoder.decode(response, "UTF-8");
                        MKSignValueBean bean = MKJsonUtil.toObject(certInfo, MKSignValueBean.class);
                        if (bean != null && bean.getRet() == 0) {
                            List<String> signValues = bean.getData().getSignValue();
                            // Only the first signValue entry is used. An empty list makes get(0)
                            // throw, and the catch reports that as 12.
                            String uSign = KSCertificate.getInstance(getContext()).sm2PartSignS3(getUserId(), key, signValues.get(0), userPin);
                            // A null or empty result from the final step reports 300. Otherwise
                            // the finished signature is the callback's data with code 0.
                            if (uSign == null || uSign.length() == 0) {
                                MKAppUtils.mkeySDKResultCallBack(callback, "300", "签名失败");
                            } else {
                                MKAppUtils.mkeySDKResultCallBack(callback, "0", "签名成功", uSign);
                            }
                        } else {
                            // A server ret other than 0 also reports 300, with the server's
                            // message instead of the fixed text.
                            MKAppUtils.mkeySDKResultCallBack(callback, "300", bean.getMsg());
                        }
                    } catch (Exception e) {
                        MKAppUtils.mkeySDKResultCallBack(callback, "12", e.getLocalizedMessage());
                    }
                }
            });
        } catch (Exception e) {
            MKAppUtils.mkeySDKResultCallBack(callback, "12", e.getLocalizedMessage());
        }
    }

    public void kms_verifySignature(String src, String signature, MKeySDKCallback callback) {
        String cert = KSCertificate.getInstance(getContext()).getCert(getUserId());
        if (cert == null || cert.length() == 0) {
            MKAppUtils.mkeySDKResultCallBack(callback, "104", "请先申请证书");
        } else {
            // Verification is local only: the stored certificate of the main container is passed
            // with src and signature, and no PIN or network call is involved.
            boolean ret = KSCertificate.getInstance(getContext()).verifySignature(getUserId(), src, signature, cert);
            if (ret) {
                MKAppUtils.mkeySDKResultCallBack(callback, "0", "签名验证成功");
            } else {
                MKAppUtils.mkeySDKResultCallBack(callback, "302", "签名验证失败");
            }
        }
    }

    //----------------------其他----------------------//

    public int getLastErrorCode() {
        // Returns whatever KSCertificate recorded for its most recent operation, so it is only
        // meaningful right after the call in question.
        return KSCertificate.getInstance(getContext()).getLastErrorCode();
    }

    public Context getContext() {
        // Every KSCertificate and dialog call in this class goes through this context, so
        // MKAppManager must hold one before any kms_ method runs.
        return MKAppManager.getInstance().getContext();
    }

    public String getUserId() {
        // Main container id: the user's ID number and container code joined by '_'. For example,
        // idNo 123 and contCode 01 give "123_01". Updates append _UD to this id, and
        // kms_getCertContIdList splits ids at '_' back into these two parts.
        return MKAppManager.getInstance().getUserInfo().getIdNo() + "_" + MKAppManager.getInstance().getContCode();
    }

}
