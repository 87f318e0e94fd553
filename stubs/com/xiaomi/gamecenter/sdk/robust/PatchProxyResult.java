/*
 * Stand-in for the hot-patch framework's proxy result (outside code, not served by a registry).
 */
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    /** True when a patch handled the call; the caller then returns {@link #result}. */
    public boolean isSupported;
    public Object result;
}
