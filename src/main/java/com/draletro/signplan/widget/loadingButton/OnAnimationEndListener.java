/*
 * Package-private single-method callback that takes no arguments and returns nothing.
 */
package com.draletro.signplan.widget.loadingButton;

interface OnAnimationEndListener {
    void onAnimationEnd();
}
