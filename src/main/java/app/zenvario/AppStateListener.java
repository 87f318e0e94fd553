package app.zenvario;

/**
 * Told when the app in the foreground changes: from the package that left (null when none) to the
 * one that came (null when none).
 */
public interface AppStateListener {
    void onAppSwitched(String fromPkg, String toPkg);
}
