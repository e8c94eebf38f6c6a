/*
 * Keeps a snapshot of a CircularProgressButton's enabled flag and progress, taken at construction.
 * saveProgress refreshes only the progress, and checkState compares the live button against the
 * snapshot.
 */
package com.draletro.signplan.widget.loadingButton;

class StateManager {
    private boolean mIsEnabled;

    private int mProgress;

    public StateManager(CircularProgressButton button) {
        mIsEnabled = button.isEnabled();
        mProgress = button.getProgress();
    }

    public void saveProgress(CircularProgressButton button) {
        mProgress = button.getProgress();
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * On a progress mismatch the button's own current progress is set again; only when progress
     * matches is the enabled flag checked and re-set.
     */
    public void checkState(CircularProgressButton button) {
        if (button.getProgress() != getProgress()) {
            button.setProgress(button.getProgress());
        } else if (button.isEnabled() != isEnabled()) {
            button.setEnabled(button.isEnabled());
        }
    }
}
