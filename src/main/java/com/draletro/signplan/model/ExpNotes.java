/*
 * Plain holder for one exp note, filled by ApiGetExpNotes from the same-named keys. Every field
 * has a getter and a setter, and the class has no other logic.
 */
package com.draletro.signplan.model;

/**
 * One change of a user's exp: notes is the amount, type what caused it.
 */
public class ExpNotes {

    private int id;
    private int userId;
    /**
     * Holds one of the TYPE_ constants at the end of the class, e.g. 2 is TYPE_STEAL.
     */
    private int type;
    private long time;
    private int notes;
    private int habitId;
    /**
     * The steal fields are read for every note, so a note the server sends without them holds 0 or
     * null here.
     */
    private int stealUserId;
    private String stealUserName;
    private String stealUserHead;
    private long stealTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getNotes() {
        return notes;
    }

    public void setNotes(int notes) {
        this.notes = notes;
    }

    public int getHabitId() {
        return habitId;
    }

    public void setHabitId(int habitId) {
        this.habitId = habitId;
    }

    public int getStealUserId() {
        return stealUserId;
    }

    public void setStealUserId(int stealUserId) {
        this.stealUserId = stealUserId;
    }

    public String getStealUserName() {
        return stealUserName;
    }

    public void setStealUserName(String stealUserName) {
        this.stealUserName = stealUserName;
    }

    public String getStealUserHead() {
        return stealUserHead;
    }

    public void setStealUserHead(String stealUserHead) {
        this.stealUserHead = stealUserHead;
    }

    public long getStealTime() {
        return stealTime;
    }

    public void setStealTime(long stealTime) {
        this.stealTime = stealTime;
    }

    /**
     * These are the values the type field is compared with. ApiGetExpNotes copies type as a raw
     * int, so a value outside 1 to 4 is kept as it is.
     */
    public static final int TYPE_SIGN = 1;
    public static final int TYPE_STEAL = 2;
    public static final int TYPE_STOLEN = 3;
    public static final int TYPE_EXCHANGE = 4;

}
