/*
 * Holds one recorded outcome of a diagnosis step: the step plus either a stack-trace string or two
 * text arguments. The report builder passes these to the step's reason methods. Each of the three
 * static factories builds a fresh item, and ofThrowable turns the throwable into text through MLog
 * when the item is created. Every factory first calls PatchProxy.proxy and, when the result
 * reports isSupported, returns that result instead. getStep fulfils StepHolder, so lists of items
 * can be searched by step.
 */
package diagnosis;

import com.xiaomi.ad.common.diagnosis.DiagnosisStep;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class DiagnosisItem implements StepHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * firstArg and secondArg are set only by ofStepWithArgs and stay null otherwise;
     * buildStepReport passes both to the step's two-argument reason when the reason level is 2.
     */
    public String firstArg;
    public String secondArg;
    public DiagnosisStep step;
    /**
     * Set only by ofThrowable; buildStepReport reads it for steps whose reason level is 1.
     */
    public String stackTrace;

    public static DiagnosisItem ofStep(DiagnosisStep diagnosisStep) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{diagnosisStep}, null, changeQuickRedirect, true, 39, new Class[]{DiagnosisStep.class}, DiagnosisItem.class);
        if (!proxy.isSupported) {
            DiagnosisItem diagnosisItem = new DiagnosisItem();
            diagnosisItem.step = diagnosisStep;
            return diagnosisItem;
        }
        return (DiagnosisItem) proxy.result;
    }

    public static DiagnosisItem ofThrowable(DiagnosisStep diagnosisStep, Throwable throwable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{diagnosisStep, throwable}, null, changeQuickRedirect, true, 40, new Class[]{DiagnosisStep.class, Throwable.class}, DiagnosisItem.class);
        if (!proxy.isSupported) {
            DiagnosisItem diagnosisItem = new DiagnosisItem();
            diagnosisItem.step = diagnosisStep;
            diagnosisItem.stackTrace = MLog.getStackTraceString(throwable);
            return diagnosisItem;
        }
        return (DiagnosisItem) proxy.result;
    }

    public static DiagnosisItem ofStepWithArgs(DiagnosisStep diagnosisStep, String firstArg, String secondArg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{diagnosisStep, firstArg, secondArg}, null, changeQuickRedirect, true, 41, new Class[]{DiagnosisStep.class, String.class, String.class}, DiagnosisItem.class);
        if (!proxy.isSupported) {
            DiagnosisItem diagnosisItem = new DiagnosisItem();
            diagnosisItem.step = diagnosisStep;
            diagnosisItem.firstArg = firstArg;
            diagnosisItem.secondArg = secondArg;
            return diagnosisItem;
        }
        return (DiagnosisItem) proxy.result;
    }

    public String getStackTrace() {
        return this.stackTrace;
    }

    public String getFirstArg() {
        return this.firstArg;
    }

    public String getSecondArg() {
        return this.secondArg;
    }

    @Override // diagnosis.StepHolder
    public DiagnosisStep getStep() {
        return this.step;
    }
}
