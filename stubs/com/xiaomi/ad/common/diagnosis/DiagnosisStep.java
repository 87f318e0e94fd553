/*
 * Stand-in for the ad network SDK's diagnosis step (outside code, not served by a registry): one
 * setup step with its reason level (1 stack trace, 2 and 4 two arguments, 3 fixed text) and its
 * reason and suggestion texts, whose %s places take the recorded arguments.
 */
package com.xiaomi.ad.common.diagnosis;

public class DiagnosisStep {
    private final int reasonLevel;
    private final String reason;
    private final String suggest;

    public DiagnosisStep(int reasonLevel, String reason, String suggest) {
        this.reasonLevel = reasonLevel;
        this.reason = reason;
        this.suggest = suggest;
    }

    public int getReasonLevel() {
        return reasonLevel;
    }

    public String getThrowableReason(String stackTrace) {
        return reason + "\n" + stackTrace;
    }

    public String getErrorReason(String firstArg, String secondArg) {
        return String.format(reason, firstArg, secondArg);
    }

    public String getErrorReason() {
        return reason;
    }

    public String getSuggest() {
        return suggest;
    }

    public String getSuggest(String firstArg) {
        return String.format(suggest, firstArg);
    }
}
