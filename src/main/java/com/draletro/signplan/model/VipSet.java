/*
 * Holds one VIP price option: the current price, whether a sale is on along with the price before
 * it, the number of months the price covers, and a unit string. The fields are public and also
 * have getters and setters, so both access paths reach the same values.
 */
package com.draletro.signplan.model;

public class VipSet {

    public float price;
    public boolean isSale;  //是否处于优惠状态
    public float saleBeforePrice;  //优惠前价格
    public int monNum;     //价格下的月份，比如半年与一年，3
    public String unit;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public boolean isSale() {
        return isSale;
    }

    public void setSale(boolean isSale) {
        this.isSale = isSale;
    }

    public float getSaleBeforePrice() {
        return saleBeforePrice;
    }

    public void setSaleBeforePrice(float saleBeforePrice) {
        this.saleBeforePrice = saleBeforePrice;
    }

    public int getMonNum() {
        return monNum;
    }

    public void setMonNum(int monNum) {
        this.monNum = monNum;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
