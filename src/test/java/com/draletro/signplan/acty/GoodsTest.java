/*
 * Tests the goods detail, exchange list and exp notes screens against the reset server after a
 * login. The detail screen takes the goods it shows from Application.tempGoods, so each test sets
 * that before building the activity. An exchange passes a stock check and a contact form dialog,
 * then a request whose progress shows on the CircularProgressButton; the server's reply decides
 * success or a shortfall toast.
 */
package com.draletro.signplan.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draletro.signplan.AppTest;
import com.draletro.signplan.Application;
import com.draletro.signplan.R;
import com.draletro.signplan.api.ApiExchangeGoods;
import com.draletro.signplan.api.ApiHabitSignToday;
import com.draletro.signplan.model.Goods;
import com.draletro.signplan.widget.loadingButton.CircularProgressButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class GoodsTest extends AppTest {

    /**
     * Builds a Goods with only the fields these tests vary: id, name, exp price and inventory.
     */
    private static Goods goods(int id, String name, int expPrice, int inventory) {
        Goods goods = new Goods();
        goods.setGoodsId(id);
        goods.setGoodsName(name);
        goods.setExpPrice(expPrice);
        goods.setInventory(inventory);
        return goods;
    }

    /**
     * Lays the list out in a fixed 1000 by 2000 box so its first child exists, then reads the text
     * of the view with that id in the first row; it fails if the list has no rows.
     */
    private static String firstRow(RecyclerView list, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void theDetailClosesWithoutGoods() {
        // The reset leaves Application.tempGoods null, and with nothing to show the detail
        // activity finishes during setup.
        assertTrue(Robolectric.buildActivity(GoodsDetailActivity.class).setup().get().isFinishing());
    }

    @Test
    public void anExchangeNeedsStockAFilledFormAndEnoughExp() {
        login("小明");
        // Zero inventory: the click is refused with a toast before any form opens.
        Application.tempGoods = goods(3, "帆布袋", 100, 0);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class).setup().get();
        assertEquals("剩余数量：0", ((TextView) detail.findViewById(R.id.inventory)).getText().toString());
        detail.findViewById(R.id.exchange).performClick();
        assertEquals("库存暂时不足", toast());

        Application.tempGoods = goods(2, "保温杯", 900, 5);
        detail = Robolectric.buildActivity(GoodsDetailActivity.class).setup().get();
        CircularProgressButton button = detail.findViewById(R.id.exchange);
        button.performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.dialog_ok).performClick();
        // The form is refused while no contact field is filled; filling the QQ field alone is
        // enough to send it, as the next click shows.
        assertEquals("请填写收货人姓名和手机号，或QQ/微信号", toast());
        ((EditText) form.findViewById(R.id.edit_qq)).setText("10001");
        form.findViewById(R.id.dialog_ok).performClick();
        // Progress 1 marks the request in flight; once the refusal comes back it returns to 0.
        assertEquals(1, button.getProgress());
        await(() -> toast().startsWith("阳光不足"));
        // The logged-in user has 260 exp against a price of 900, so the reply reports a shortfall
        // of 900 - 260 = 640.
        assertEquals("阳光不足，还差640", toast());
        assertEquals(0, button.getProgress());
    }

    @Test
    public void aSuccessfulExchangeOpensTheExchangeList() {
        login("小明");
        Application.tempGoods = goods(1, "定制笔记本", 200, 3);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class).setup().get();
        detail.findViewById(R.id.exchange).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.edit_name)).setText("小明");
        ((EditText) form.findViewById(R.id.edit_phone)).setText("13800000000");
        form.findViewById(R.id.dialog_ok).performClick();
        // The activity finishes on a successful exchange, and the exchange list is the activity it
        // starts.
        await(detail::isFinishing);
        assertEquals("兑换成功", toast());
        assertEquals(GoodsExListActivity.class.getName(), started(detail).getComponent().getClassName());
    }

    @Test
    public void theExchangeListShowsTheUsersExchanges() {
        login("小明");
        // Exchanging goods 1 straight through the API with only the third contact field filled
        // gives one record, and the row detail ends with that value.
        call(new ApiExchangeGoods(1, "", "wx-ming", "", ""));
        GoodsExListActivity activity = Robolectric.buildActivity(GoodsExListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("定制笔记本", firstRow(list, R.id.row_title));
        // Goods 1 costs 200 exp, shown in the row as a negative amount.
        assertEquals("-200 阳光", firstRow(list, R.id.row_value));
        assertTrue(firstRow(list, R.id.row_detail).endsWith("微信 wx-ming"));
    }

    @Test
    public void theExpNotesListShowsSignRewardsAndExchanges() {
        login("小明");
        // One sign of habit 11 and one exchange give two notes, and the exchange row comes first.
        call(new ApiHabitSignToday(app, 11, 0));
        call(new ApiExchangeGoods(1, "10001", "", "", ""));
        ExpNotesActivity activity = Robolectric.buildActivity(ExpNotesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("兑换奖品", firstRow(list, R.id.row_title));
        assertEquals("-200", firstRow(list, R.id.row_value));
        // The loading view is hidden once the notes have loaded.
        assertTrue(!activity.findViewById(R.id.loading).isShown());
    }
}
