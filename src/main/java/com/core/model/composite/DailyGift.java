/*
 * Tracks the daily reward cycle: dayGift runs from 1 to 7 and wraps, while the flags record
 * whether today's gift was taken and shown.
 */
package com.core.model.composite;

public class DailyGift {
    public int dayGift;
    public boolean haveSpin;
    public boolean isReceiveGift;
    public boolean firstShow;

    public static DailyGift ofDefault() {
        DailyGift s = new DailyGift();
        s.dayGift = 1;
        s.haveSpin = true;
        s.isReceiveGift = false;
        s.firstShow = false;
        return s;
    }

    /**
     * Leaves dayGift at 0; ofDefault sets it to 1, and reBalance repairs a 0.
     */
    public DailyGift() {
        this.haveSpin = true;
        this.isReceiveGift = false;
        this.firstShow = false;
    }

    public int getDayGift() {
        return this.dayGift;
    }

    public boolean getIsReceiveGift() {
        return isReceiveGift;
    }

    /**
     * Clears today's flags before advancing, so a new day starts unclaimed; day 7 wraps to 1.
     */
    public void newDay() {
        isReceiveGift = false;
        firstShow = false;
        upDay();
    }

    public void receiveGift(int i) {
        isReceiveGift = true;
    }

    public void upDay() {
        dayGift++;
        if (dayGift > 7) {
            dayGift = 1;
        }
    }

    public void reBalance() {
        if (dayGift < 1 || dayGift > 7) {
            dayGift = 1;
        }
    }
}
