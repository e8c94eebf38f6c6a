package com.draletro.signplan;

import android.content.Context;

import com.draletro.signplan.api.HttpRestClient;
import com.draletro.signplan.model.Goods;
import com.draletro.signplan.model.User;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Process-wide state shared between screens, and the WeChat API registered once at start.
 */
public class Application extends android.app.Application {

    public static final String WX_APP_ID = "wx0a1b2c3d4e5f6a7b";

    public static Context sContext;

    public static boolean tempNeedRefreshList;
    public static boolean tempNeedRefreshUser;
    public static boolean tempNeedRefreshUserHead;
    public static int syncTotal;
    public static int currentTheme = R.style.AppTheme;

    public static User tempUser;
    public static Goods tempGoods;

    public static IWXAPI api;
    /** Left here by WXEntryActivity after a WeChat sign-in, read by SplashActivity. */
    public static String WechatLoginCode;
    public static boolean WechatPayRequest;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        HttpRestClient.initClient();
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
    }
}
