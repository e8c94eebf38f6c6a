/*
 * Plain data holder for one diary entry, tying a habit and a user by their ids to text, an image
 * reference, a time and a delete flag; every member is a field with a getter and setter and no
 * checks.
 */
package com.draletro.signplan.model;

/**
 * The diary of one signed day of a habit.
 */
public class SignDiary {

    private int diaryId;
    private int habitId;
    private long time;
    private int userId;
    private String diaryContent;
    private String diaryImage;
    /**
     * Setting this changes only the flag; nothing here removes or hides the entry.
     */
    private boolean delete;

    public int getDiaryId() {
        return diaryId;
    }

    public void setDiaryId(int diaryId) {
        this.diaryId = diaryId;
    }

    public int getHabitId() {
        return habitId;
    }

    public void setHabitId(int habitId) {
        this.habitId = habitId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDiaryContent() {
        return diaryContent;
    }

    public void setDiaryContent(String diaryContent) {
        this.diaryContent = diaryContent;
    }

    public String getDiaryImage() {
        return diaryImage;
    }

    public void setDiaryImage(String diaryImage) {
        this.diaryImage = diaryImage;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
