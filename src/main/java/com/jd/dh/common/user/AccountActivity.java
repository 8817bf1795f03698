package com.jd.dh.common.user;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jd.dh.common.R;
import com.jd.dh.common.core.IMManager;
import com.jd.dh.common.utils.PrivacyTextUtils;
import com.jd.dh.common.utils.UserUtils;
import com.jd.health.laputa.platform.Laputa;
import com.weltetia.sdk.deeplink.DeepLinkDispatch;

import jd.wjlogin_sdk.common.WJLoginHelper;

/**
 * The login route {@code jingdong://bundle-login/AccountActivity}: signs an account in through the
 * login helper, then signs the IM in and goes on to the main screen. Opened by a logout ("des" logout / forcelogout)
 * it runs the app's logout first ({@link UserHelper#clearLocalUserData}: IM, RTC, push, cookies, caches, then the
 * login helper) and shows the "message" it was given. Account and password
 * in the link's query fill the form and sign in at once.
 */
public class AccountActivity extends AppCompatActivity {
    private EditText mAccount;
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppBaseTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_account);
        mAccount = findViewById(R.id.common_account_name);
        mPassword = findViewById(R.id.common_account_password);
        TextView agreement = findViewById(R.id.common_account_agreement);
        agreement.setText(PrivacyTextUtils.createServiceAgreementLogin(this));
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.common_account_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        String des = getIntent().getStringExtra("des");
        if ("logout".equals(des) || "forcelogout".equals(des)) {
            UserHelper.clearLocalUserData(this);
        }
        String message = getIntent().getStringExtra("message");
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        Uri link = getIntent().getData();
        if (link != null && link.isHierarchical() && !TextUtils.isEmpty(link.getQueryParameter("account"))) {
            mAccount.setText(link.getQueryParameter("account"));
            mPassword.setText(link.getQueryParameter("password"));
            login();
        }
    }

    private void login() {
        String account = mAccount.getText().toString().trim();
        String password = mPassword.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.common_login_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        UserUtils.getWJLoginHelper().login(account, password, new WJLoginHelper.OnLoginCallback() {
            @Override
            public void onSuccess() {
                // the IM (and after it RTC) sign in with the new pin
                IMManager.login(UserUtils.getWJLoginHelper().getPin());
                // the living pages refresh for the doctor
                Laputa.getInstance().notifyLoginState(UserUtils.getWJLoginHelper().getPin());
                DeepLinkDispatch.startActivityDirect(AccountActivity.this, "jingdong://bundle-dhapp/LaputaMainActivity", null);
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                Toast.makeText(AccountActivity.this, TextUtils.isEmpty(msg) ? getString(R.string.common_login_failed) : msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
