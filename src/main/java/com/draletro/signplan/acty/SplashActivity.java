/*
 * The launch screen decides between forwarding a user who is already logged in and showing the
 * name and WeChat login buttons. Both buttons lead to an API call whose reply comes back to
 * Success. A login reply stores userId and token and starts ApiUser. The ApiUser reply, keyed
 * habit/user, stores the profile and opens MainActivity. A WeChat code left in Application is
 * picked up by onResume whenever this screen returns.
 */
package com.draletro.signplan.acty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.draletro.signplan.Application;
import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.R;
import com.draletro.signplan.api.ApiTestLogin;
import com.draletro.signplan.api.ApiUser;
import com.draletro.signplan.api.ApiWechatLogin;
import com.draletro.signplan.api.HttpRestClient;
import com.draletro.signplan.api.OnApiListener;
import com.draletro.signplan.model.User;
import com.draletro.signplan.util.ToastHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * The launcher. With a stored token it goes on to the lock or the home list; without one it logs
 * in by name or through WeChat and stores the login.
 */
public class SplashActivity extends Activity implements OnApiListener {

    private EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(Application.currentTheme);
        setContentView(R.layout.activity_splash);
        // With a stored token it forwards at once, to LockActivity if lock_key is non-empty and
        // otherwise to MainActivity; the return means no login view is bound, so nameEdit stays
        // null on that path.
        if (!TextUtils.isEmpty(HabitSharedPre.instance().getString("token"))) {
            boolean locked = !TextUtils.isEmpty(HabitSharedPre.instance().getString("lock_key"));
            startActivity(new Intent(this, locked ? LockActivity.class : MainActivity.class));
            finish();
            return;
        }
        nameEdit = findViewById(R.id.login_name);
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                // A name that is empty after trimming only shows a toast; no request is sent.
                if (TextUtils.isEmpty(name)) {
                    ToastHelper.show(SplashActivity.this, "请输入名字");
                    return;
                }
                HttpRestClient.api(new ApiTestLogin(SplashActivity.this, name), SplashActivity.this);
            }
        });
        findViewById(R.id.wechat_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "signplan_login";
                // When sendReq returns false, a toast is shown and no login starts.
                if (!Application.api.sendReq(req)) {
                    ToastHelper.show(SplashActivity.this, "请先安装微信");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WXEntryActivity leaves the code of a WeChat sign-in here.
        if (!TextUtils.isEmpty(Application.WechatLoginCode)) {
            String code = Application.WechatLoginCode;
            // The code is cleared before the request, so a later onResume cannot send the same
            // code a second time.
            Application.WechatLoginCode = null;
            HttpRestClient.api(new ApiWechatLogin(this, code), this);
        }
    }

    @Override
    public void Success(String api, Object o) {
        User user = (User) o;
        HabitSharedPre pre = HabitSharedPre.instance();
        if (!api.equals("habit/user")) {
            // A login: keep it, then fetch the whole user, which the login's reply may not carry.
            pre.setInt("userId", user.getUserId());
            pre.setString("token", user.getToken());
            HttpRestClient.api(new ApiUser(this), this);
            return;
        }
        // These fields come only from the habit/user reply; they are what HabitSharedPre.logout
        // later removes.
        pre.setBoolean("isVip", user.isVip());
        pre.setLong("createTime", user.getCreateTime());
        pre.setString("userName", user.getUserName());
        pre.setString("head", user.getHead());
        pre.setLong("vipDeadTime", user.getVipDeadTime());
        pre.setInt("exp", user.getExp());
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void Failed(String api, String msg) {
        // The message is shown and the screen stays open, so the user can try again.
        ToastHelper.show(this, msg);
    }
}
