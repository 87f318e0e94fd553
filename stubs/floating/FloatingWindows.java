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
