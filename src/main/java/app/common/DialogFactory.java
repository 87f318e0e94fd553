/*
 * Returns a new, unconfigured AlertDialog builder bound to the given context; the builder shows
 * nothing until it is used.
 */
package app.common;

import android.app.AlertDialog;
import android.content.Context;

/** Builds the SDK's dialogs. */
public class DialogFactory {
    public static AlertDialog.Builder createBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }
}
