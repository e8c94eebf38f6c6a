/*
 * Tests GetVipActivity's purchase screen against the reset server, whose seed has a sale running.
 * The screen loads the prices, then a pay dialog sends the chosen order either to WeChat Pay
 * through Application.api or to Alipay. The tests check that the user turns VIP once the server
 * marks the order paid, and not when the client sends its pay request or receives an unpaid
 * result.
 */
package com.draletro.signplan.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.draletro.signplan.AppTest;
import com.draletro.signplan.Application;
import com.draletro.signplan.R;
import com.draletro.signplan.api.ApiUser;
import com.draletro.signplan.model.User;
import com.draletro.signplan.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PurchaseTest extends AppTest {

    private static String text(GetVipActivity vip, int id) {
        return ((TextView) vip.findViewById(id)).getText().toString();
    }

    @Test
    public void aRunningSaleShowsSalePricesAndTheCountdown() {
        login("小明");
        GetVipActivity vip = Robolectric.buildActivity(GetVipActivity.class).setup().get();
        // Waits for the sale price before reading the other fields; the countdown is checked by
        // pattern because its seconds move, so anything from 02:20:00 to 02:30:59 passes.
        await(() -> text(vip, R.id.left_sale).equals("¥ 6.98"));
        assertEquals("¥ 49.00", text(vip, R.id.right_sale));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.count_down_bar).getVisibility());
        assertEquals("限时特惠，半价开通", text(vip, R.id.sale_text));
        assertTrue(text(vip, R.id.cunt_down_time).matches("02:(2\\d|30):\\d\\d"));
    }

    @Test
    public void aVipUserDoesNotSeeThePurchase() {
        // For a VIP user the purchase button is hidden and no countdown shows.
        login("小红");
        GetVipActivity vip = Robolectric.buildActivity(GetVipActivity.class).setup().get();
        await(() -> vip.findViewById(R.id.vip_get).getVisibility() == View.GONE);
        assertEquals(View.GONE, vip.findViewById(R.id.count_down_bar).getVisibility());
    }

    @Test
    public void weChatPayStartsFromThePrepayAndOnlyTheBillingSideMakesVip() {
        User user = login("小明");
        List<BaseReq> sent = new ArrayList<>();
        // A dynamic proxy takes the place of the WeChat API: it records each sendReq argument and
        // answers true to every boolean method and null to the rest, so the pay request reaches it
        // and can be inspected.
        Application.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? true : null;
                });
        GetVipActivity vip = Robolectric.buildActivity(GetVipActivity.class).setup().get();
        await(() -> text(vip, R.id.left_sale).equals("¥ 6.98"));
        vip.findViewById(R.id.left_click).performClick();
        // left_click opens the pay dialog; choosing WeChat fetches a prepay from the server and
        // sends exactly one PayReq.
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        pay.findViewById(R.id.pay_wechat).performClick();
        await(() -> sent.size() == 1);

        // The request carries the server's prepay id, the fixed package value, a ten-digit seconds
        // timestamp and a nonce different from it; sending it alone leaves the user without VIP.
        PayReq req = (PayReq) sent.get(0);
        assertTrue(req.prepayId.startsWith("wx"));
        assertEquals("Sign=WXPay", req.packageValue);
        assertTrue(req.timeStamp.matches("\\d{10}"));
        assertNotEquals(req.nonceStr, req.timeStamp);
        assertFalse(((User) call(new ApiUser(app))[0]).isVip());

        // The prepay id is "wx" followed by the order number, so the number after those two
        // characters is what markPaid takes; it grants VIP to the same user.
        server.markPaid(Long.parseLong(req.prepayId.substring(2)));
        assertTrue(((User) call(new ApiUser(app))[0]).isVip());
        assertEquals(user.getUserId(), ((User) call(new ApiUser(app))[0]).getUserId());
    }

    @Test
    public void alipayPaysTheServersOrderOnItsOwnThreadAndToldTheResult() {
        login("小明");
        GetVipActivity vip = Robolectric.buildActivity(GetVipActivity.class).setup().get();
        await(() -> text(vip, R.id.left_sale).equals("¥ 6.98"));
        vip.findViewById(R.id.forever_vip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_alipay).performClick();
        // Choosing Alipay for the forever plan fetches the server's order string, at 49.00, into
        // orderInfo.
        await(() -> vip.orderInfo.contains("alipay.trade.app.pay"));
        assertTrue(vip.orderInfo.contains("\"total_amount\":\"49.00\""));
        // No Alipay app or page here: payV2 comes back unpaid, and message 30 tells it.
        await(() -> "支付失败".equals(toast()));
        // The unpaid attempt leaves the user without VIP.
        assertFalse(((User) call(new ApiUser(app))[0]).isVip());
    }

    @Test
    public void aWeChatPayResponseIsRecordedAndTheEntryCloses() {
        // WXPayEntryActivity sets Application.WechatPayRequest from the response code: 0 counts as
        // paid and -2 as not, each told by a toast, and the entry finishes after the success.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp ok = new PayResp();
        ok.errCode = 0;
        entry.onResp(ok);
        assertTrue(Application.WechatPayRequest);
        assertEquals("支付成功", toast());
        assertTrue(entry.isFinishing());

        entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        entry.onResp(cancelled);
        assertFalse(Application.WechatPayRequest);
        assertEquals("支付失败", toast());
    }
}
