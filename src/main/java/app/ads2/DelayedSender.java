/*
 * Sends a Message, or a bare what code, after a delay in milliseconds.
 */
package app.ads2;

import android.os.Message;

public interface DelayedSender {
    void sendDelayed(Message msg, long delayMs);
    void sendDelayedWhat(int what, long delayMs);
}
