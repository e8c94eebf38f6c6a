/*
 * Holds a sale's on/off flag, its time window and display text. No method here tests whether the
 * sale is running; the flag and both times are stored separately and never compared with each
 * other or the clock.
 */
package com.draletro.signplan.model;

/**
 * A premium sale: it runs while activated and between its start and end.
 */
public class VipSale {

    private boolean activate;
    private long startTime;
    private long endTime;
    private String saleText;

    public boolean isActivate() {
        return activate;
    }

    public void setActivate(boolean activate) {
        this.activate = activate;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getSaleText() {
        return saleText;
    }

    public void setSaleText(String saleText) {
        this.saleText = saleText;
    }
}
