/*
 * Builds two consent texts, a long dialog text and a short login line, each with two tappable
 * ranges that open the privacy policy and the service agreement in PrivacyWebActivity. Range
 * offsets are computed from the lengths of the same literals that are appended, so any change to
 * the wording must be made in both places or the links land on the wrong characters. Links are
 * recolored and drawn without underline; the host comes from GradleConfig.hospitalHost and only
 * the id query parameter differs.
 */
package com.jd.dh.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.jd.dh.common.GradleConfig;
import com.jd.dh.common.base.PrivacyWebActivity;

public class PrivacyTextUtils {

    /**
     * Returns styled text only; a ClickableSpan fires only when the TextView showing it uses a
     * link movement method such as LinkMovementMethod.
     */
    public static SpannableStringBuilder createServiceAgreement(Context context) {

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("" +
                "感谢您信任并使用银发通医生！\n" +
                "银发通医生非常重视您的个人信息保护，特就")
                .append("《银发通隐私权政策》")
                .append("《银发通服务协议》")
                .append("向您说明如下：\n" +
                        "1、为向您提供数字化办公、沟通与协同相关基本功能，我们会收集使用必要的信息。\n" +
                        "2、为保障您的账号与使用安全，我们需要获取读取本机设备信息；为您提供语音、图片、视频等下载，我们需要获取本机取存储权限。您也有权拒绝或者取消授权。\n" +
                        "3、我们会采取业界先进的安全措施保护您的信息安全。\n" +
                        "4、未经您同意，我们不会从第三方处获取、共享或向其提供您的信息。");

        // The prefix is 35 chars including the newline, so the privacy link spans 35 to 45 and the
        // service link follows at 45 to 54.
        int loginProtocolStart = "感谢您信任并使用银发通医生！\n银发通医生非常重视您的个人信息保护，特就".length();
        int loginProtocolEnd = loginProtocolStart + "《银发通隐私权政策》".length();
        // INCLUSIVE_EXCLUSIVE only matters if text is later inserted at offset 35, which would
        // then join this link.
        spannableString.setSpan(new ClickableSpan() {//这个是隐私
            @Override
            public void onClick(View widget) {
                gotoLoginAgreement1(context);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Drops the underline and shadow that default link styling would otherwise draw.
                ds.setUnderlineText(false);
                ds.clearShadowLayer();

            }
        }, loginProtocolStart, loginProtocolEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The color span sets the visible link color over the same range.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFB135")), loginProtocolStart,
                loginProtocolEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //----------------------------
        loginProtocolStart = loginProtocolEnd;
        // No text separates the two links, so the second starts where the first ends.
        loginProtocolEnd = loginProtocolStart + "《银发通服务协议》".length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                gotoLoginAgreement(context);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();

            }
        }, loginProtocolStart, loginProtocolEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFB135")), loginProtocolStart,
                loginProtocolEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableStringBuilder createServiceAgreementLogin(Context context) {

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("登陆代表您已阅读并同意")
                .append("《银发通隐私政策》")
                .append("和")
                .append("《银发通服务协议》");

        // The 11-char prefix puts the privacy link at 11 to 20.
        int loginProtocolStart = "登陆代表您已阅读并同意".length();
        int loginProtocolEnd = loginProtocolStart + "《银发通隐私政策》".length();
        spannableString.setSpan(new ClickableSpan() {//这个是隐私
            @Override
            public void onClick(View widget) {
                gotoLoginAgreement1(context);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();

            }
        }, loginProtocolStart, loginProtocolEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFB135")), loginProtocolStart,
                loginProtocolEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //----------------------------
        loginProtocolStart = loginProtocolEnd + "和".length();
        // The start skips the one-char 和, so the service link covers 21 to 30.
        loginProtocolEnd = loginProtocolStart + "《银发通服务协议》".length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                gotoLoginAgreement(context);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();

            }
        }, loginProtocolStart, loginProtocolEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFB135")), loginProtocolStart,
                loginProtocolEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * The unsuffixed method opens the service agreement and the one ending in 1 opens the privacy
     * policy, matching the first and second links of both builders.
     */
    private static void gotoLoginAgreement(@NonNull Context context) {
        PrivacyWebActivity.start(context.getApplicationContext(), "银发通医生服务协议",
                GradleConfig.hospitalHost + "/smk/record/imagreement?id=48");
    }

    private static void gotoLoginAgreement1(@NonNull Context context) {
        PrivacyWebActivity.start(context.getApplicationContext(), "银发通医生隐私政策",
                GradleConfig.hospitalHost + "/smk/record/imagreement?id=55");
    }

}
