/*
 * Receives WeChat SDK callbacks. On creation and on every later intent, it passes the intent to
 * the shared Application.api so that this activity gets onReq or onResp. Requests from WeChat show
 * toasts naming their type. Responses are logged by error code, and a successful one is cast to
 * SendAuth.Resp and its code is stored in Application.WechatLoginCode. A user cancel also shows a
 * toast, and every response then finishes the activity.
 */
package com.draletro.signplan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.draletro.signplan.Application;
import com.draletro.signplan.R;
import com.draletro.signplan.util.LogHelper;
import com.draletro.signplan.util.ToastHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wxentry);
		// Failures while handling the launch intent are caught and printed; since only onResp
		// calls finish, the activity then stays open.
		try {
			Application.api.handleIntent(getIntent(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this newest one.
		setIntent(intent);
		Application.api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		Toast.makeText(this, "baseReq.getType = " + baseReq.getType(), Toast.LENGTH_SHORT).show();
		// Only the two message commands get a second toast; any other request type ends after the
		// first toast.
		switch (baseReq.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			Toast.makeText(this, "ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX", Toast.LENGTH_LONG).show();
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			Toast.makeText(this, "ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX", Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		LogHelper.i(getClass(), "wechat errCode = " + resp.errCode);
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			SendAuth.Resp authResp = (SendAuth.Resp)resp;
			// The authorisation code is kept in a static field on the Application class rather
			// than returned to a caller.
			Application.WechatLoginCode = authResp.code;
			LogHelper.i(getClass(), "wechat authResp.code received");
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			LogHelper.i(getClass(), "wechat BaseResp.ErrCode.ERR_AUTH_DENIED");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			LogHelper.i(getClass(), "wechat BaseResp.ErrCode.ERR_USER_CANCEL");
			// Of all the error cases, only a user cancel shows a toast; the others are only
			// logged.
			ToastHelper.show(this, "已取消");
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			LogHelper.i(getClass(), "wechat BaseResp.ErrCode.ERR_UNSUPPORT");
			break;
		default:
			LogHelper.i(getClass(), "wechat BaseResp.ErrCode = " + resp.errCode);
			break;
		}
		// Runs for every error code, so the activity closes after any response.
		finish();
	}

}
