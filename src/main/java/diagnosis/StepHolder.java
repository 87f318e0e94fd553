package diagnosis;

import com.xiaomi.ad.common.diagnosis.DiagnosisStep;

/**
 * An entry of the diagnosis lists; entries are matched by the step they hold.
 */
public interface StepHolder {
    DiagnosisStep getStep();
}
