/*
 * Holds one widget colour scheme. It has a background colour or background image URL, circle
 * colours for the unfinished and finished states, and colours for the count text and the habit
 * name. All colours are plain ints with no range checks, and no logic ties the fields together.
 */
package com.draletro.signplan.model;

public class WidgetTheme {

    private int backColor;      // 背景颜色
    private String backUrl;    // 背景网络链接
    private int noneCircle; // 未完成时的进度条颜色
    private int okCircle;       // 完成后的进度条颜色
    private int numberColor;    // 0/21 等数字属性的颜色
    private int habitNameColor;    //  习惯名称的颜色

    public int getBackColor() {
        return backColor;
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public int getNoneCircle() {
        return noneCircle;
    }

    public void setNoneCircle(int noneCircle) {
        this.noneCircle = noneCircle;
    }

    public int getOkCircle() {
        return okCircle;
    }

    public void setOkCircle(int okCircle) {
        this.okCircle = okCircle;
    }

    public int getNumberColor() {
        return numberColor;
    }

    public void setNumberColor(int numberColor) {
        this.numberColor = numberColor;
    }

    public int getHabitNameColor() {
        return habitNameColor;
    }

    public void setHabitNameColor(int habitNameColor) {
        this.habitNameColor = habitNameColor;
    }
}
