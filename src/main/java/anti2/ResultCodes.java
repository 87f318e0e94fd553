/*
 * Integer constants for report status (200 allowed, 6001 refused) and report levels.
 */
package anti2;

public class ResultCodes {
    public static final int CODE_OK = 200;
    public static final int CODE_TIME_ERROR = 6001;

    public static final int STATE_FIRST = 1;
    public static final int STATE_RETRY = 3;
    public static final int STATE_DONE = 4;
    public static final int MAX_RETRY = 22;
}
