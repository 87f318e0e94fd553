/*
 * Stand-in for the hot-patch framework's redirect hook (outside code, not served by a registry).
 * A patch would install an implementation; the program never installs one.
 */
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
    boolean isSupport(String methodName, Object[] args);

    Object accessDispatch(String methodName, Object[] args);
}
