/*
 * Defines a default code of zero and three codes numbered 1001 to 1003.
 */
package anti2;

public class ResultCode {

    public static final int CODE_DEFAULT = 0;

    public static final int CODE_FIRST = 1001;

    public static final int CODE_SECOND = 1002;

    public static final int CODE_THIRD = 1003;

}
