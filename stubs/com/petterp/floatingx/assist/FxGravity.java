/*
 * Stand-in for the floating-window library's FxGravity (served only as an AAR this build cannot
 * reach): the sides a floating window sits on, with the values the project uses.
 */
package com.petterp.floatingx.assist;

public enum FxGravity {
    LEFT_OR_TOP, LEFT_OR_CENTER, LEFT_OR_BOTTOM, RIGHT_OR_TOP, RIGHT_OR_CENTER, RIGHT_OR_BOTTOM
}
