/*
 * Stand-in for the PIN lock view library's listener (not served by a registry).
 */
package com.andrognito.pinlockview;

public interface PinLockListener {

    void onComplete(String pin);

    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
