/*
 * Stand-in for the floating-window library's entry (served only as an AAR this build cannot
 * reach): install makes a floating window from its settings.
 */
package floating;

import settings.FloatingConfigs;
import window.FloatingWindow;

public class FloatingWindows {
    /**
     * Makes the floating window of these settings; it appears on show().
     */
    public static FloatingWindow install(FloatingConfigs configs) {
        return new FloatingWindow(configs);
    }
}
