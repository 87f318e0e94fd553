package diagnosis;

import com.xiaomi.ad.common.diagnosis.DiagnosisStep;

/**
 * One failed step of an ad load, with the two arguments that its reason and suggestion take.
 */
public class StepItem extends DiagnosisItem {
    public StepItem(DiagnosisStep step, String firstArg, String secondArg) {
        this.step = step;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }
}
