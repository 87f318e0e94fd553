package anti2;

/**
 * Starts the reports for a package, stops them (optionally as a forced offline), and shuts them down.
 */
public interface StateListener {

    void stopReport(boolean forceOffline);

    void startReport(String packageName);

    void onFinish();

}
