/*
 * Ad view with show, dismiss, destroy and a showPrivacyFloat call.
 */
package app.ads2;

public interface AdView {
    void show();
    void destroy();

    void showPrivacyFloat();
    void dismiss();
}
