package config;

/**
 * The anti-addiction play-time rules the local accounting applies: the allowed window (earlyTime to
 * lateTime, ms after local midnight) and the daily limits of weekdays and weekends (ms). The SDK's
 * defaults (08:00 to 22:00, 90 and 180 minutes) hold until a time report gives the day's limit.
 */
public class MiSdkContext {
    private static final long MINUTE = 60_000L;

    public static volatile long earlyTime = 8 * 60 * MINUTE;
    public static volatile long lateTime = 22 * 60 * MINUTE;
    public static volatile long workDayLimit = 90 * MINUTE;
    public static volatile long weekEndLimit = 180 * MINUTE;
}
