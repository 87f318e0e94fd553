/*
 * Declares the callback that delivers a token, an anti-addiction state and a report response
 * together.
 */
package anti;

import com.xiaomi.gamecenter.sdk.anti.MiAntiState;

import anti2.ReportResponse;

public interface AntiCallback {
    // 防沉迷状态回调
    void onAntiState(String token, MiAntiState state, ReportResponse result);
}
