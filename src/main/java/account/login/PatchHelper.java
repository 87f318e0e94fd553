/*
 * Starts a patch manager with a provider that supplies the app id, version code, environment flag
 * and device properties, plus a callback that turns each patch stage into an EVENT_UPDATE report.
 * initPatch builds both anonymous objects and hands them to a new MiPatchManager in one call; from
 * then on the manager queries the provider and invokes the callback. Every method first asks
 * PatchProxy.proxy, through its class's static changeQuickRedirect, whether the call is supported,
 * and if so returns that result instead of running its own body. Unless patched, getAppId and
 * isTestEnvironment both follow SdkEnvironment.isTest(), so the app id and the environment flag
 * agree.
 */
package account.login;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.MiPatchCallback;
import com.xiaomi.gamecenter.sdk.robust.MiPatchInfoProvider;
import com.xiaomi.gamecenter.sdk.robust.MiPatchManager;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.HashMap;

import common.Logger;
import common.SdkEnvironment;
import report.Event;
import report.EventReporter;

public class PatchHelper {
    /**
     * Returned by getAppId when SdkEnvironment.isTest() is false; testAppId is returned when it is
     * true.
     */
    public static final String releaseAppId = "YOUR_RELEASE_PATCH_APP_ID";
    public static final String testAppId = "YOUR_TEST_PATCH_APP_ID";
    /**
     * Redirect slot passed to PatchProxy.proxy by initPatch; when the proxy reports isSupported,
     * initPatch returns without creating a manager.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initPatch(Context context, final String str) {
        if (PatchProxy.proxy(new Object[]{context, str}, null, changeQuickRedirect, true, 220, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A new MiPatchManager is created on every call, so calling initPatch twice creates a
        // second manager; the provider and callback hold no state of their own.
        new MiPatchManager().init(context, new MiPatchInfoProvider() {
            // Each anonymous class has its own redirect slot, separate from
            // PatchHelper.changeQuickRedirect, so it is checked on its own.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getAppId() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 222, new Class[0], String.class);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                return SdkEnvironment.isTest() ? PatchHelper.testAppId : PatchHelper.releaseAppId;
            }

            @Override
            public String getExtra() {
                // No extra data is supplied, so the manager always receives null here.
                return null;
            }

            @Override
            public HashMap<String, String> getProperties() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 223, new Class[0], HashMap.class);
                if (proxy.isSupported) {
                    return (HashMap) proxy.result;
                }
                // The device id only decides whether a map is returned at all: when it is empty
                // the result is null, not an empty map; otherwise the map holds the single key
                // "oaid".
                if (TextUtils.isEmpty(DeviceInfo.getDeviceId())) {
                    return null;
                }
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("oaid", DeviceInfo.getOaid());
                return hashMap;
            }

            @Override
            public String getVersionCode() {
                // A literal, so it stays the same at run time and must be edited by hand to report
                // a different version.
                return "3040500";
            }

            @Override
            public boolean isTestEnvironment() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 221, new Class[0], Boolean.TYPE);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
                return SdkEnvironment.isTest();
            }
        }, new MiPatchCallback() {
            // Every stage has a start method with one event id and an end method whose failure id
            // is the success id plus one; e.g. onMiPatchStart reports 8100, and onMiPatchEnd
            // reports 8101 on success or 8102 on failure.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void log(String tag, String message) {
                if (PatchProxy.proxy(new Object[]{tag, message}, this, changeQuickRedirect, false, 224, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Forwards the manager's log lines to Logger.info with the tag unchanged.
                Logger.info(tag, message);
            }

            @Override
            public void onMiPatchEnd(boolean success, String message) {
                // The boolean is boxed as a Byte of 1 or 0 for the argument array, while the
                // declared parameter type passed alongside stays Boolean.TYPE.
                if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), message}, this, changeQuickRedirect, false, 226, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The message is not included in the event; only the id separates success from
                // failure.
                EventReporter.report(new Event.EventBuilder().setTag("EVENT_UPDATE").setId(success ? 8101 : 8102).build());
            }

            @Override
            public void onMiPatchLocalEnd(boolean success, String message) {
                if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), message}, this, changeQuickRedirect, false, 228, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Local stage: 8103 on start, then 8104 on success or 8105 on failure.
                EventReporter.report(new Event.EventBuilder().setTag("EVENT_UPDATE").setId(success ? 8104 : 8105).build());
            }

            @Override
            public void onMiPatchLocalStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 227, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                EventReporter.report(new Event.EventBuilder().setTag("EVENT_UPDATE").setId(8103).build());
            }

            @Override
            public void onMiPatchRemoteEnd(boolean success, String message) {
                if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), message}, this, changeQuickRedirect, false, 230, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Remote stage: 8106 on start, then 8107 on success or 8108 on failure.
                EventReporter.report(new Event.EventBuilder().setTag("EVENT_UPDATE").setId(success ? 8107 : 8108).build());
            }

            @Override
            public void onMiPatchRemoteStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 229, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                EventReporter.report(new Event.EventBuilder().setTag("EVENT_UPDATE").setId(8106).build());
            }

            @Override
            public void onMiPatchStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 225, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                EventReporter.report(new Event.EventBuilder().setTag("EVENT_UPDATE").setId(8100).build());
            }

            @Override
            public void onPatchDownloadEnd(boolean success, String message) {
                if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), message}, this, changeQuickRedirect, false, 234, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Download stage: 8112 on start, then 8113 on success or 8114 on failure.
                EventReporter.report(new Event.EventBuilder().setTag("EVENT_UPDATE").setId(success ? 8113 : 8114).build());
            }

            @Override
            public void onPatchDownloadStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 233, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                EventReporter.report(new Event.EventBuilder().setTag("EVENT_UPDATE").setId(8112).build());
            }

            @Override
            public void onPatchFileEnd(boolean success, String message) {
                if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), message}, this, changeQuickRedirect, false, 236, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // File stage: 8115 on start, then 8116 on success or 8117 on failure.
                EventReporter.report(new Event.EventBuilder().setTag("EVENT_UPDATE").setId(success ? 8116 : 8117).build());
            }

            @Override
            public void onPatchFileStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 235, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                EventReporter.report(new Event.EventBuilder().setTag("EVENT_UPDATE").setId(8115).build());
            }

            @Override
            public void onPatchRequestEnd(boolean success, String message) {
                if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), message}, this, changeQuickRedirect, false, 232, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Request stage: 8109 on start, then 8110 on success or 8111 on failure.
                EventReporter.report(new Event.EventBuilder().setTag("EVENT_UPDATE").setId(success ? 8110 : 8111).build());
            }

            @Override
            public void onPatchRequestStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 231, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                EventReporter.report(new Event.EventBuilder().setTag("EVENT_UPDATE").setId(8109).build());
            }
        });
    }
}
