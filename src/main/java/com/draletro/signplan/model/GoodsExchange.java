/*
 * Plain holder filled by ApiExchangeGoods' parseModel, both for the reply to one exchange and for
 * each item of ApiGoodsExchangeList. Every field has a getter and a setter and nothing else.
 */
package com.draletro.signplan.model;

/**
 * One exchange of exp for goods, with the contact it is delivered to.
 */
public class GoodsExchange {

    /**
     * A key missing from the reply leaves 0 here and in every other int or long field, and null in
     * the string fields.
     */
    private int exchangeId;
    private int goodsId;
    private String goodsName;
    private int expPrice;
    private long time;
    /**
     * The four contact fields come back from the server under the same keys ApiExchangeGoods sends
     * them with.
     */
    private String qqNumber;
    private String wxNumber;
    private String name;
    private String phoneNumber;
    /**
     * A raw int from the reply's state key; nothing here restricts its values.
     */
    private int state;

    public int getExchangeId() {
        return exchangeId;
    }

    public void setExchangeId(int exchangeId) {
        this.exchangeId = exchangeId;
    }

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

    public int getExpPrice() {
        return expPrice;
    }

    public void setExpPrice(int expPrice) {
        this.expPrice = expPrice;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getQqNumber() {
        return qqNumber;
    }

    public void setQqNumber(String qqNumber) {
        this.qqNumber = qqNumber;
    }

    public String getWxNumber() {
        return wxNumber;
    }

    public void setWxNumber(String wxNumber) {
        this.wxNumber = wxNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
