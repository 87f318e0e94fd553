/*
 * Checks that an enable broadcast turns on mediation diagnosis from the next launch, registering
 * one diagnosis receiver. A diagnosis broadcast then logs a report that lists a failed step and
 * ends with the failure verdict.
 */
package diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.support.AdSdkPrefs;

import android.content.Intent;
import android.os.Looper;

import com.ht.adsdk.Device;
import com.xiaomi.ad.common.diagnosis.DiagnosisStep;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MediationDiagnosisTest {
    @Rule
    public final Device device = new Device();

    @Test
    public void enableBroadcastThenANewStartLogsTheReportOnce() throws Exception {
        AdSdkPrefs.putBoolean(device.app, "KEY_PRIVACY", true);
        AdSdkPrefs.putBoolean(device.app, "KEY_UNZIP_DATA", true);
        MediationDiagnosis diagnosis = MediationDiagnosis.getInstance();
        // As on Android 14, a receiver of other apps' broadcasts must say that it is exported.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            // a release channel: the switch turns the report on from the next start
            device.launch();
            // The enable broadcast arrives during the first launch; idling the main looper
            // delivers it.
            device.app.sendBroadcast(new Intent(MediationDiagnosis.ACTION_ENABLE));
            shadowOf(Looper.getMainLooper()).idle();
            // The second launch is the start that turns the report on.
            device.launch();
        } finally {
            // The property is cleared in finally so other tests run without it.
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        // Two launches still leave exactly one receiver for the diagnosis action.
        assertEquals(1, shadowOf(device.app).getReceiversForIntent(new Intent(MediationDiagnosis.ACTION_DIAGNOSIS)).size());

        // A failed DSP step while every ad loaded: the report still ends with the failure verdict.
        diagnosis.addDspStep(DiagnosisItem.ofStepWithArgs(new DiagnosisStep(2, "%s init failed: %s", "check %s"), "dsp", "timeout"));
        diagnosis.markAdStarted();
        device.app.sendBroadcast(new Intent(MediationDiagnosis.ACTION_DIAGNOSIS));
        shadowOf(Looper.getMainLooper()).idle();
        String report = "";
        // Polls up to 100 times, 50 ms apart, keeping the latest message under the tag until it
        // holds the report heading.
        for (int i = 0; i < 100 && !report.contains("诊断报告"); i++) {
            Thread.sleep(50);
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MediationDiagnosis.TAG)) {
                report = item.msg;
            }
        }
        assertTrue(report, report.contains("dsp init failed: timeout"));
        assertTrue(report, report.endsWith("请尽快修复以上问题哟！\n==========================================================\n"));
    }
}
