/*
 * Records which setup steps failed while a debug flag is on, and turns them into a numbered report
 * written to the log on request. It keeps three step lists (AppId config, ad config, external DSP)
 * plus per-ad load failures. register must run first: it stores the application context, sets the
 * flag from its argument and a persisted switch, and registers a receiver for three broadcast
 * actions. The add methods keep one entry per step, the latest replacing any earlier one. The
 * enable and disable actions only rewrite the persisted switch; the diagnosis action runs
 * runDiagnosis and printReport on a new thread.
 */
package diagnosis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import c3.PrefsStore;

import com.xiaomi.ad.common.diagnosis.DiagnosisStep;
import com.xiaomi.ad.common.util.AndroidUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the results of the mediation SDK's setup steps and logs a diagnosis report
 * when the diagnosis broadcast is received.
 */
public class MediationDiagnosis {
    /**
     * Passed to PatchProxy.proxy at the start of most methods; when the returned result reports
     * isSupported, the method skips its own body and returns that result, or nothing.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String ACTION_DISABLE = "com.xiaomi.ad.mediation.diagnosis.disable";
    public static final String ACTION_DIAGNOSIS = "com.xiaomi.ad.mediation.diagnosis";
    public static final String ACTION_ENABLE = "com.xiaomi.ad.mediation.diagnosis.enable";
    public static final String DEMO_PACKAGE_NAME = "com.xiaomi.ad.mimo_mediation.demo";
    public static final String TEST_APP_ID = "YOUR_TEST_APP_ID";
    public static final String KEY_DEBUG_SWITCH = "_mi_ds_sw";
    public static final String PREFS_NAME = "_mi_ds";
    public static final String TAG = "Mediation-Diagnosis";
    public static final String VALUE_OFF = "_mi_off";
    public static final String VALUE_ON = "_mi_open";
    /**
     * Set only through markAdStarted while debug is on and never reset in this class; it decides
     * whether printReport adds section five on ad loading.
     */
    public boolean adStarted;
    /**
     * Null until setAppConfig runs with debug on; checkAppId treats a null config as a passed
     * check.
     */
    public AppConfig appConfig;
    /**
     * Each step list holds at most one item per DiagnosisStep, because the add methods remove a
     * matching entry before appending, so the order is that of the latest additions.
     */
    public final List<diagnosis.DiagnosisItem> appIdSteps = new ArrayList();
    public final List<diagnosis.DiagnosisItem> adSteps = new ArrayList();
    public final List<diagnosis.DiagnosisItem> dspSteps = new ArrayList();
    /**
     * LinkedHashMap keeps keys in the order they were first put, which is the order
     * buildAdFailureReport prints them.
     */
    public final Map<String, List<diagnosis.StepItem>> adFailures = new LinkedHashMap();
    public Context context;
    /**
     * Starts false, so anything passed to the guarded add methods before register sets it is
     * dropped.
     */
    public boolean debugEnabled;
    public String appName;
    public String packageName;
    /**
     * Created lazily by saveDebugSwitch or isDebugSwitchOn from the application context, so either
     * one needs init to have set the context first.
     */
    public PrefsStore prefsStore;

    /**
     * The JVM initializes this holder, and so creates the single instance, on the first access to
     * INSTANCE, once per class loader.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final MediationDiagnosis INSTANCE = new MediationDiagnosis();

        public static MediationDiagnosis get() {
            return INSTANCE;
        }
    }

    public static MediationDiagnosis getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 16, new Class[0], MediationDiagnosis.class);
        if (!proxy.isSupported) {
            return InstanceHolder.get();
        }
        return (MediationDiagnosis) proxy.result;
    }

    /**
     * Stores the application context, sets the in-memory debug flag (on when enabled or when the
     * stored switch is on) and listens for the three diagnosis actions. The receiver is registered
     * once per application; a later call, at the next SDK init, only sets the flag again.
     */
    public void register(Context context, boolean enabled) {
        if (PatchProxy.proxy(new Object[]{context, Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // This must be computed before init overwrites the field. On the first call the field is
        // null, so this is false and the receiver gets registered; with the same application
        // context again it is true.
        boolean registered = getContext() == context.getApplicationContext();
        init(context.getApplicationContext());
        // isDebugSwitchOn must follow init because it builds its PrefsStore from the context init
        // stores. Example: enabled false with the stored switch on still turns debug on.
        setDebugEnabled(enabled || isDebugSwitchOn());
        if (registered) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_DIAGNOSIS);
        intentFilter.addAction(ACTION_DISABLE);
        intentFilter.addAction(ACTION_ENABLE);
        // The broadcasts come from adb, so from Android 13 on the receiver is registered as exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(new DiagnosisReceiver(), intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            getContext().registerReceiver(new DiagnosisReceiver(), intentFilter);
        }
    }

    /**
     * Ignored while debug is off, as are all the add methods and markAdStarted below.
     */
    public void setAppConfig(AppConfig appConfig) {
        if (!PatchProxy.proxy(new Object[]{appConfig}, this, changeQuickRedirect, false, 18, new Class[]{AppConfig.class}, Void.TYPE).isSupported && isDebugEnabled()) {
            this.appConfig = appConfig;
        }
    }

    public void addAppIdStep(diagnosis.DiagnosisItem diagnosisItem) {
        if (!PatchProxy.proxy(new Object[]{diagnosisItem}, this, changeQuickRedirect, false, 19, new Class[]{diagnosis.DiagnosisItem.class}, Void.TYPE).isSupported && isDebugEnabled()) {
            // Example: the list holds items for steps A then B; adding a new item for A removes
            // the old A and appends the new one, leaving B, A.
            int indexOfStep = indexOfStep(this.appIdSteps, diagnosisItem);
            if (indexOfStep >= 0) {
                this.appIdSteps.remove(indexOfStep);
            }
            this.appIdSteps.add(diagnosisItem);
        }
    }

    /**
     * Clears whatever the debug flag is, as clearAdSteps does, whereas clearAdFailures only acts
     * while debug is on.
     */
    public void clearAppIdSteps() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.appIdSteps.clear();
    }

    public void addAdStep(diagnosis.DiagnosisItem diagnosisItem) {
        if (!PatchProxy.proxy(new Object[]{diagnosisItem}, this, changeQuickRedirect, false, 21, new Class[]{diagnosis.DiagnosisItem.class}, Void.TYPE).isSupported && isDebugEnabled()) {
            int indexOfStep = indexOfStep(this.adSteps, diagnosisItem);
            if (indexOfStep >= 0) {
                this.adSteps.remove(indexOfStep);
            }
            this.adSteps.add(diagnosisItem);
        }
    }

    public void clearAdSteps() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.adSteps.clear();
    }

    public void addDspStep(diagnosis.DiagnosisItem diagnosisItem) {
        if (!PatchProxy.proxy(new Object[]{diagnosisItem}, this, changeQuickRedirect, false, 23, new Class[]{diagnosis.DiagnosisItem.class}, Void.TYPE).isSupported && isDebugEnabled()) {
            int indexOfStep = indexOfStep(this.dspSteps, diagnosisItem);
            if (indexOfStep >= 0) {
                this.dspSteps.remove(indexOfStep);
            }
            this.dspSteps.add(diagnosisItem);
        }
    }

    public void markAdStarted() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24, new Class[0], Void.TYPE).isSupported && isDebugEnabled()) {
            this.adStarted = true;
        }
    }

    public void addAdFailure(String adKey, diagnosis.StepItem stepItem) {
        if (!PatchProxy.proxy(new Object[]{adKey, stepItem}, this, changeQuickRedirect, false, 25, new Class[]{String.class, diagnosis.StepItem.class}, Void.TYPE).isSupported && isDebugEnabled()) {
            // A new list is created for an unseen key and stored by the put below; for a known key
            // the put stores the same list again and keeps the key's place in the map.
            List list = this.adFailures.get(adKey);
            if (list == null) {
                list = new ArrayList();
            }
            // Same one-entry-per-step rule as the step lists: a repeated step for this ad moves to
            // the end with its newer arguments.
            int indexOfStep = indexOfStep(list, stepItem);
            if (indexOfStep >= 0) {
                list.remove(indexOfStep);
            }
            list.add(stepItem);
            this.adFailures.put(adKey, list);
        }
    }

    /**
     * Removes the whole key, so a later report no longer mentions that ad at all.
     */
    public void clearAdFailures(String adKey) {
        if (PatchProxy.proxy(new Object[]{adKey}, this, changeQuickRedirect, false, 26, new Class[]{String.class}, Void.TYPE).isSupported || !isDebugEnabled()) {
            return;
        }
        this.adFailures.remove(adKey);
    }

    /** Returns the index of the entry holding the same step as {@code t}, or -1. */
    public final <T extends diagnosis.StepHolder> int indexOfStep(List<T> list, T t) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list, t}, this, changeQuickRedirect, false, 31, new Class[]{List.class, diagnosis.StepHolder.class}, Integer.TYPE);
        if (!proxy.isSupported) {
            for (int i = 0; i < list.size(); i++) {
                diagnosis.StepHolder stepHolder = list.get(i);
                // Steps are matched by reference with ==, not equals, and null entries are
                // skipped; t.getStep() is called for each non-null entry.
                if (stepHolder != null && stepHolder.getStep() == t.getStep()) {
                    return i;
                }
            }
            return -1;
        }
        return (Integer) proxy.result;
    }

    /**
     * Builds the sections in order and stops at the first failing one of sections one to three,
     * logging what it has so far. Sections four and five are both written even when section four
     * fails. Everything goes to Log.e under TAG, and nothing is logged while debug is off.
     */
    public final void printReport() {
        String tag;
        String report;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27, new Class[0], Void.TYPE).isSupported || !isDebugEnabled()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(" \n==========================诊断报告==========================\n");
        sb.append("\u2776 米盟SDK初始化");
        // checkAppId returns null for a pass or the reason text, and the two report builders
        // follow the same null-means-pass rule throughout this method.
        String appIdError = checkAppId();
        if (appIdError == null) {
            sb.append("成功\n");
        } else {
            sb.append("失败\n");
            sb.append("原因:\n");
            sb.append(appIdError);
            sb.append("建议：\n");
            sb.append("(1) 使用正确的AppId\n");
            sb.append("\n");
            sb.append("非常遗憾，为了您的广告可以正常展示请尽快修复以上问题哟！\n");
            sb.append("==========================================================\n");
        }
        if (appIdError != null) {
            Log.e(TAG, sb.toString());
            return;
        }
        sb.append("\u2777 拉取AppId配置");
        // An empty list gives null and reads as success; a list whose items all lack a step gives
        // an empty string and reads as failure with no reasons.
        String appIdStepReport = buildStepReport(this.appIdSteps);
        if (appIdStepReport == null) {
            sb.append("成功\n");
        } else {
            sb.append("失败\n");
            sb.append(appIdStepReport);
            sb.append("\n");
            sb.append("非常遗憾，为了您的广告可以正常展示请尽快修复以上问题哟！\n");
            sb.append("==========================================================\n");
        }
        if (appIdStepReport != null) {
            Log.e(TAG, sb.toString());
            return;
        }
        sb.append("\u2778 拉取广告配置");
        String adStepReport = buildStepReport(this.adSteps);
        if (adStepReport == null) {
            sb.append("成功\n");
        } else {
            sb.append("失败\n");
            sb.append(adStepReport);
            sb.append("\n");
            sb.append("非常遗憾，为了您的广告可以正常展示请尽快修复以上问题哟！\n");
            sb.append("==========================================================\n");
        }
        if (adStepReport != null) {
            Log.e(TAG, sb.toString());
            return;
        }
        // Unlike the earlier sections, a DSP failure only appends its reasons here and lets the
        // report go on to ad loading.
        sb.append("\u2779 外部DSP初始化");
        String dspStepReport = buildStepReport(this.dspSteps);
        if (dspStepReport == null) {
            sb.append("成功\n");
        } else {
            sb.append("失败\n");
            sb.append(dspStepReport);
            sb.append("\n");
        }
        if (this.adStarted) {
            sb.append("\u277a 加载广告");
            String adFailureReport = buildAdFailureReport();
            if (adFailureReport == null) {
                sb.append("成功\n");
            } else {
                // The count is adFailures.size(), the number of ad keys, including any key whose
                // list is empty and whose block therefore reads as success.
                sb.append("一共失败" + this.adFailures.size() + "条, 详情如下：\n");
                sb.append(adFailureReport);
                sb.append("\n\n");
                sb.append("非常遗憾，为了您的广告可以正常展示请尽快修复以上问题哟！\n");
                sb.append("==========================================================\n");
            }
            // The success line needs both the DSP steps and the ad loads to have passed; a DSP
            // failure alone ends with the failure verdict.
            if (dspStepReport == null && adFailureReport == null) {
                sb.append("\n");
                sb.append("非常棒，您的广告可以正常加载了\n");
                sb.append("==========================================================\n");
            } else if (adFailureReport == null) {
                sb.append("\n");
                sb.append("非常遗憾，为了您的广告可以正常展示请尽快修复以上问题哟！\n");
                sb.append("==========================================================\n");
            }
            tag = TAG;
            report = sb.toString();
        } else {
            sb.append("\n");
            if (dspStepReport == null) {
                sb.append("非常棒，您的广告可以正常加载了\n");
            } else {
                sb.append("非常遗憾，为了您的广告可以正常展示请尽快修复以上问题哟！\n");
            }
            tag = TAG;
            report = sb.append("==========================================================\n").toString();
        }
        Log.e(tag, report);
    }

    /**
     * Returns null for a null or empty list; otherwise it numbers each item that has a step, and
     * null items or null steps use up no number. Level 1 formats the stored stack trace, 2 the two
     * arguments, and 3 takes no input; any other level writes the reason heading with no reason
     * text, but the suggestion is always added. Example: steps with levels 3 then 1 give reason 1
     * and suggestion 1, then reason 2 with the stack trace and suggestion 2.
     */
    public final String buildStepReport(List<diagnosis.DiagnosisItem> list) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 29, new Class[]{List.class}, String.class);
        if (!proxy.isSupported) {
            if (list != null && list.size() > 0) {
                StringBuilder sb = new StringBuilder();
                int count = 0;
                for (int i = 0; i < list.size(); i++) {
                    diagnosis.DiagnosisItem diagnosisItem = list.get(i);
                    if (diagnosisItem != null) {
                        DiagnosisStep step = diagnosisItem.getStep();
                        if (step != null) {
                            count++;
                            sb.append("原因" + count + ":\n");
                            int reasonLevel = step.getReasonLevel();
                            if (reasonLevel == 1) {
                                sb.append(step.getThrowableReason(diagnosisItem.getStackTrace()));
                            } else if (reasonLevel == 2) {
                                sb.append(step.getErrorReason(diagnosisItem.getFirstArg(), diagnosisItem.getSecondArg()));
                            } else if (reasonLevel == 3) {
                                sb.append(step.getErrorReason());
                            }
                            sb.append("\n");
                            sb.append("建议" + count + ":\n");
                            sb.append(step.getSuggest());
                            sb.append("\n");
                        }
                    }
                }
                return sb.toString();
            }
            return null;
        }
        return (String) proxy.result;
    }

    /**
     * Walks ads in map order, skips entries with an empty key, and puts a blank line before each
     * later ad. An ad with a null or empty list is reported as loaded. Within one ad, reasons are
     * numbered from 1 with blank lines between them. Level 3 uses the step's plain reason and
     * suggestion; level 4 passes both arguments to the reason and the first to the suggestion;
     * other levels write only the headings.
     */
    public final String buildAdFailureReport() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30, new Class[0], String.class);
        if (!proxy.isSupported) {
            Map<String, List<diagnosis.StepItem>> map = this.adFailures;
            if (map != null && !map.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                int adCount = 0;
                for (Map.Entry<String, List<diagnosis.StepItem>> entry : this.adFailures.entrySet()) {
                    if (entry != null) {
                        String key = entry.getKey();
                        List<diagnosis.StepItem> value = entry.getValue();
                        if (!TextUtils.isEmpty(key)) {
                            adCount++;
                            if (adCount > 1) {
                                sb.append("\n");
                            }
                            sb.append("~~~~~~~广告" + key + "加载");
                            if (value != null && !value.isEmpty()) {
                                sb.append("失败~~~~~~~\n");
                                int reasonCount = 0;
                                for (diagnosis.StepItem stepItem : value) {
                                    if (stepItem != null) {
                                        DiagnosisStep step = stepItem.getStep();
                                        if (step != null) {
                                            reasonCount++;
                                            if (reasonCount > 1) {
                                                sb.append("\n");
                                            }
                                            sb.append("原因" + reasonCount + ":\n");
                                            int reasonLevel = step.getReasonLevel();
                                            if (reasonLevel == 3) {
                                                sb.append(step.getErrorReason());
                                            } else if (reasonLevel == 4) {
                                                sb.append(step.getErrorReason(stepItem.getFirstArg(), stepItem.getSecondArg()));
                                            }
                                            sb.append("\n");
                                            sb.append("建议" + reasonCount + ":\n");
                                            if (reasonLevel == 3) {
                                                sb.append(step.getSuggest());
                                            } else if (reasonLevel == 4) {
                                                sb.append(step.getSuggest(stepItem.getFirstArg()));
                                            }
                                            sb.append("\n");
                                        }
                                    }
                                }
                            } else {
                                sb.append("成功~~~~~~~\n");
                            }
                        }
                    }
                }
                // If every key is empty, this returns an empty string rather than null, so
                // printReport treats it as a failure.
                return sb.toString();
            }
            return null;
        }
        return (String) proxy.result;
    }

    public final boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    public final void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
    }

    /**
     * Returns null when no config was recorded, since there is nothing to check. The only failure
     * it reports is the TEST_APP_ID value used in an app whose package is not DEMO_PACKAGE_NAME.
     * getContext must already be set by register.
     */
    public final String checkAppId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28, new Class[0], String.class);
        if (!proxy.isSupported) {
            if (this.appConfig == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            String appId = this.appConfig.getAppId();
            boolean isDemoApp = TextUtils.equals(getContext().getPackageName(), DEMO_PACKAGE_NAME);
            if (TextUtils.equals(appId, TEST_APP_ID) && !isDemoApp) {
                sb.append("(1) SDK设置为线上环境，但使用的测试环境AppId: YOUR_TEST_APP_ID").append("\n");
                return sb.toString();
            }
            return null;
        }
        return (String) proxy.result;
    }

    /**
     * Persists the switch only; the in-memory flag keeps its value until the next register call
     * reads the switch again.
     */
    public static void setDebugFromReceiver(MediationDiagnosis mediationDiagnosis, boolean enabled) {
        if (PatchProxy.proxy(new Object[]{mediationDiagnosis, Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 35, new Class[]{MediationDiagnosis.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mediationDiagnosis.saveDebugSwitch(enabled);
    }

    public MediationDiagnosis() {
    }

    public class DiagnosisReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DiagnosisReceiver() {
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            // A null context or intent is ignored.
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 37, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported || context == null || intent == null) {
                return;
            }
            // Enable and disable each log a confirmation; any other action is ignored.
            String action = intent.getAction();
            if (TextUtils.equals(action, MediationDiagnosis.ACTION_DISABLE)) {
                MediationDiagnosis.setDebugFromReceiver(MediationDiagnosis.this, false);
                Log.e(MediationDiagnosis.TAG, "MimoNewSdk set debug off success");
                return;
            }
            if (TextUtils.equals(action, MediationDiagnosis.ACTION_ENABLE)) {
                MediationDiagnosis.setDebugFromReceiver(MediationDiagnosis.this, true);
                Log.e(MediationDiagnosis.TAG, "MimoNewSdk set debug on success");
            } else if (TextUtils.equals(action, MediationDiagnosis.ACTION_DIAGNOSIS)) {
                // The report is built on a new thread rather than in onReceive, and any Exception
                // from it is caught and logged so it does not escape that thread.
                new Thread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        try {
                            MediationDiagnosis.runDiagnosis(MediationDiagnosis.this);
                        } catch (Exception e) {
                            Log.e(MediationDiagnosis.TAG, "Diagnosis exception, " + e.getMessage());
                        }
                    }
                }).start();
            }
        }
    }

    public static void runDiagnosis(MediationDiagnosis mediationDiagnosis) {
        if (PatchProxy.proxy(new Object[]{mediationDiagnosis}, null, changeQuickRedirect, true, 36, new Class[]{MediationDiagnosis.class}, Void.TYPE).isSupported) {
            return;
        }
        mediationDiagnosis.printReport();
    }

    /**
     * Replaces the stored context on every call; register takes its already-registered test before
     * calling this.
     */
    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 34, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        this.appName = AndroidUtils.getAppName(context);
        this.packageName = AndroidUtils.getPackageName(context);
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Writes VALUE_ON or VALUE_OFF under KEY_DEBUG_SWITCH in the PREFS_NAME store, so init must
     * have set the context.
     */
    public final void saveDebugSwitch(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.prefsStore == null) {
            this.prefsStore = new PrefsStore(this.context.getApplicationContext(), PREFS_NAME);
        }
        this.prefsStore.putString(KEY_DEBUG_SWITCH, enabled ? VALUE_ON : VALUE_OFF);
    }

    /**
     * A missing key falls back to VALUE_OFF, so the switch stays off until an enable broadcast has
     * been stored.
     */
    public boolean isDebugSwitchOn() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32, new Class[0], Boolean.TYPE);
        if (!proxy.isSupported) {
            if (this.prefsStore == null) {
                this.prefsStore = new PrefsStore(this.context.getApplicationContext(), PREFS_NAME);
            }
            return TextUtils.equals(this.prefsStore.getString(KEY_DEBUG_SWITCH, VALUE_OFF), VALUE_ON);
        }
        return ((Boolean) proxy.result).booleanValue();
    }
}
