/*
 * Receives requestApi's outcome as text: the response body on a 2xx status, otherwise a message.
 */
package net;

public interface ResponseCallback {
    void onSuccess(String result);

    void onFailure(String message);
}
