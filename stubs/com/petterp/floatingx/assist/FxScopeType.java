/*
 * Stand-in for the floating-window library's FxScopeType (served only as an AAR this build cannot
 * reach): where a floating window lives, with the values the project uses.
 */
package com.petterp.floatingx.assist;

public enum FxScopeType {
    APP
}
