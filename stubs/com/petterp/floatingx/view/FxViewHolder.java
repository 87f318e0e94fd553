/*
 * Stand-in for the floating-window library's FxViewHolder (served only as an AAR this build cannot
 * reach): the holder of a floating window's view, only named by the project.
 */
package com.petterp.floatingx.view;

public class FxViewHolder {
}
