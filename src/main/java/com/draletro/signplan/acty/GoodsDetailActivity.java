/*
 * Shows one exchangeable goods item. onCreate takes the Goods from the static
 * Application.tempGoods, fills in the texts and image, and wires up the exchange button. A tap
 * opens GoodsExchangeDialog, whose callback puts the button into progress mode and sends
 * ApiExchangeGoods with the entered contact details. Success resets the button, opens
 * GoodsExListActivity and finishes this screen. Failed shows the error and resets the button only
 * for the exchange request.
 */
package com.draletro.signplan.acty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.draletro.signplan.Application;
import com.draletro.signplan.R;
import com.draletro.signplan.api.ApiExchangeGoods;
import com.draletro.signplan.api.HttpRestClient;
import com.draletro.signplan.api.OnApiListener;
import com.draletro.signplan.model.Goods;
import com.draletro.signplan.model.GoodsExchange;
import com.draletro.signplan.util.ToastHelper;
import com.draletro.signplan.util.Util;
import com.draletro.signplan.widget.FontTextView;
import com.draletro.signplan.widget.GoodsExchangeDialog;
import com.draletro.signplan.widget.loadingButton.CircularProgressButton;
import com.squareup.picasso.Picasso;
import com.tendcloud.tenddata.TCAgent;

public class GoodsDetailActivity extends Activity implements OnApiListener {
    private ImageView goodsImage;
    private FontTextView title,goodsName,goodsRmb,goodsExp,beenSale,inventory,goodsDescription,exchangeDescription;
    private CircularProgressButton exchangeBtn;
    private Goods goods;
    private GoodsExchangeDialog goodsExchangeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(Application.currentTheme);
        setContentView(R.layout.activity_goods_detail);
        Util.setStatusBarColor(this);
        // The item arrives through a static field rather than the Intent. If it is null the
        // activity finishes and returns before any view lookup, so the code below can assume goods
        // is set.
        goods = Application.tempGoods;
        if(goods == null){
            finish();
            return;
        }
        title = findViewById(R.id.title);
        goodsImage = findViewById(R.id.goods_image);
        goodsName = findViewById(R.id.goods_name);
        goodsRmb = findViewById(R.id.goods_rmb);
        goodsExp = findViewById(R.id.goods_exp);
        beenSale = findViewById(R.id.been_sale);
        inventory = findViewById(R.id.inventory);
        goodsDescription = findViewById(R.id.goods_description);
        exchangeDescription = findViewById(R.id.exchange_description);
        exchangeBtn = findViewById(R.id.exchange);

        // Picasso loads the detail picture only when its URL is non-empty; otherwise the ImageView
        // keeps what the layout gives it.
        if (!TextUtils.isEmpty(goods.getDetailPic())) {
            Picasso.get().load(goods.getDetailPic()).into(goodsImage);
        }
        title.setText(goods.getGoodsName());
        goodsName.setText(goods.getGoodsName());
        goodsRmb.setText("¥"+goods.getRmbPrice());
        // The money price is drawn with a strike-through line, set as paint flags on the view.
        goodsRmb.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        goodsExp.setText("阳光免费兑换："+goods.getExpPrice());
        beenSale.setText("已兑换数量："+goods.getBeenSale());
        inventory.setText("剩余数量："+goods.getInventory());
        goodsDescription.setText("奖品介绍："+goods.getGoodsDescription());
        exchangeDescription.setText("兑换说明："+goods.getExchangeDescription());
        exchangeBtn.setText(goods.getExpPrice()+"阳光免费兑换");

        exchangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inventory is checked against the value loaded with the item, not a fresh server
                // value; zero or a negative count stops here with a toast.
                if (goods.getInventory()<=0){
                    ToastHelper.show(GoodsDetailActivity.this,"库存暂时不足");
                    return;
                }
                // A new dialog is built unless one is already showing. Repeated taps therefore
                // never stack dialogs, and a dismissed dialog is replaced by a fresh one.
                if (goodsExchangeDialog == null || !goodsExchangeDialog.isShowing()){
                    goodsExchangeDialog = new GoodsExchangeDialog(GoodsDetailActivity.this, goods, new GoodsExchangeDialog.OnExchangeListener() {
                        @Override
                        public void onExchange(int type, String qqNumber, String wxNumber, String name, String phoneNumber) {
                            // Indeterminate mode with progress 1 shows the button's spinner until
                            // Success or Failed sets progress back to 0.
                            exchangeBtn.setIndeterminateProgressMode(true);
                            exchangeBtn.setProgress(1);
                            // The request carries the goods id together with the QQ, WeChat, name
                            // and phone values entered in the dialog.
                            HttpRestClient.api(new ApiExchangeGoods(goods.getGoodsId(),qqNumber,wxNumber,name,phoneNumber),GoodsDetailActivity.this);
                        }
                    });
                    goodsExchangeDialog.show();
                }
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, this.getClass().getSimpleName());
    }

    @Override
    public void Success(String method, Object object) {
        if (method.equals("habit/exchangeGoods")){
            GoodsExchange goodsExchange = (GoodsExchange) object;
            ToastHelper.show(this,"兑换成功");
            exchangeBtn.setIndeterminateProgressMode(false);
            exchangeBtn.setProgress(0);
            // After a successful exchange the user goes to the exchange list and this detail
            // screen is closed, so Back does not return to it.
            startActivity(new Intent(GoodsDetailActivity.this,GoodsExListActivity.class));
            finish();
        }
    }

    @Override
    public void Failed(String method, String error) {
        ToastHelper.show(this,error);
        // The toast shows for every failed method, but the button is reset only when the exchange
        // request failed.
        if (method.equals("habit/exchangeGoods")){
            exchangeBtn.setIndeterminateProgressMode(false);
            exchangeBtn.setProgress(0);
        }
    }
}
