/*
 * Stand-in for the floating-window library's FxDisplayMode (served only as an AAR this build cannot
 * reach): how a floating window is shown, with the values the project uses.
 */
package com.petterp.floatingx.assist;

public enum FxDisplayMode {
    Normal
}
