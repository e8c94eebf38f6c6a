/*
 * Plain holder for one goods item. Each field has a getter and a setter and nothing else, with no
 * parsing or checks of its own.
 */
package com.draletro.signplan.model;

/**
 * A goods item that exp can be exchanged for.
 */
public class Goods {

    private int goodsId;
    private String goodsName;
    private String detailPic;
    /**
     * A money price stored as a float, so a decimal amount such as 19.9 is held only
     * approximately.
     */
    private float rmbPrice;
    /**
     * The cost in exp. GoodsExchange has an expPrice of its own, read from each exchange reply.
     */
    private int expPrice;
    /**
     * beenSale and inventory are plain counts; nothing links them or keeps them above zero.
     */
    private int beenSale;
    private int inventory;
    private String goodsDescription;
    private String exchangeDescription;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getDetailPic() {
        return detailPic;
    }

    public void setDetailPic(String detailPic) {
        this.detailPic = detailPic;
    }

    public float getRmbPrice() {
        return rmbPrice;
    }

    public void setRmbPrice(float rmbPrice) {
        this.rmbPrice = rmbPrice;
    }

    public int getExpPrice() {
        return expPrice;
    }

    public void setExpPrice(int expPrice) {
        this.expPrice = expPrice;
    }

    public int getBeenSale() {
        return beenSale;
    }

    public void setBeenSale(int beenSale) {
        this.beenSale = beenSale;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public String getGoodsDescription() {
        return goodsDescription;
    }

    public void setGoodsDescription(String goodsDescription) {
        this.goodsDescription = goodsDescription;
    }

    public String getExchangeDescription() {
        return exchangeDescription;
    }

    public void setExchangeDescription(String exchangeDescription) {
        this.exchangeDescription = exchangeDescription;
    }
}
