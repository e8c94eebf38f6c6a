/*
 * Receives WeChat SDK callbacks for payments through the same handoff to Application.api that the
 * login entry activity uses. onResp acts only on responses of type COMMAND_PAY_BY_WX: error code
 * zero sets Application.WechatPayRequest to true and shows a success toast, and any other code
 * sets it to false and shows a failure toast. Other response types leave the flag unchanged, and
 * every response finishes the activity.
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
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wxpay_entry);
		// A failure here is printed and the activity is not finished, because only onResp calls
		// finish.
		try {
			Application.api.handleIntent(getIntent(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that getIntent reflects the latest launch.
		setIntent(intent);
		Application.api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		Toast.makeText(this, "baseReq.getType = " + baseReq.getType(), Toast.LENGTH_SHORT).show();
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
		LogHelper.i(getClass(), "wechat getType = " + resp.getType());
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// Only zero counts as success; cancels and all other codes set the flag to false.
			if (resp.errCode == 0 ){
				Application.WechatPayRequest = true;
				ToastHelper.show(this,"支付成功");
			}else {
				Application.WechatPayRequest = false;
				ToastHelper.show(this,"支付失败");
			}
		}
		// Also reached for non-payment responses, so any response closes the activity.
		finish();
	}
}
