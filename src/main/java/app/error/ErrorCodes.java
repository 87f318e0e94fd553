/*
 * Holds the program's integer error codes as compile-time constants. SUCCESS is 0, and the rest
 * fall into blocks by their leading digits: 102xxx, 103xxx, 104xxx, 105xxx and 106xxx. Apart from
 * SUCCESS, each name contains its own value. Java inlines static final int constants into the
 * classes that read them, so changing a value here takes effect only once those classes are
 * recompiled.
 */
package app.error;

/**
 * 错误/异常 码常量定义
 */
public class ErrorCodes {
    public static final int SUCCESS = 0;

    /**
     * The 102 block runs without gaps from 102001 to 102011.
     */
    public static final int CODE_102001 = 102001;
    public static final int CODE_102002 = 102002;
    public static final int CODE_102003 = 102003;
    public static final int CODE_102004 = 102004;
    public static final int CODE_102005 = 102005;
    public static final int CODE_102006 = 102006;
    public static final int CODE_102007 = 102007;
    public static final int CODE_102008 = 102008;
    public static final int CODE_102009 = 102009;
    public static final int CODE_102010 = 102010;
    public static final int CODE_102011 = 102011;


    /**
     * The 103 block starts at 103000 rather than at 103001, and runs to 103022.
     */
    public static final int CODE_103000 = 103000;
    public static final int CODE_103001 = 103001;

    public static final int CODE_103002 = 103002;

    public static final int CODE_103003 = 103003;

    public static final int CODE_103004 = 103004;

    public static final int CODE_103005 = 103005;

    public static final int CODE_103006 = 103006;

    public static final int CODE_103007 = 103007;

    public static final int CODE_103008 = 103008;

    public static final int CODE_103009 = 103009;

    public static final int CODE_103010 = 103010;

    public static final int CODE_103011 = 103011;

    public static final int CODE_103012 = 103012;

    public static final int CODE_103013 = 103013;

    public static final int CODE_103014 = 103014;
    public static final int CODE_103015 = 103015;

    public static final int CODE_103016 = 103016;

    public static final int CODE_103017 = 103017;

    public static final int CODE_103018 = 103018;
    /**
     * Holds the same value as CODE_103018, so the two compare equal and cannot both label cases in
     * one switch.
     */
    public static final int CODE_103018_ALIAS = 103018;

    public static final int CODE_103019 = 103019;
    /**
     * Likewise equal to CODE_103019.
     */
    public static final int CODE_103019_ALIAS = 103019;

    public static final int CODE_103020 = 103020;

    public static final int CODE_103021 = 103021;

    public static final int CODE_103022 = 103022;

    public static final int CODE_104001 = 104001;
    public static final int CODE_104002 = 104002;
    public static final int CODE_104003 = 104003;
    public static final int CODE_104004 = 104004;

    public static final int CODE_105001 = 105001;
    public static final int CODE_105002 = 105002;

    public static final int CODE_106001 = 106001;

    public static final int CODE_106002 = 106002;
}
