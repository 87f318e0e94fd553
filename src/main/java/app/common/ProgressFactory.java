package app.common;

import android.app.ProgressDialog;
import android.content.Context;

/** Shows the SDK's progress dialog: the dialog it returns is already showing. */
public class ProgressFactory {
    public static ProgressDialog create(Context context, CharSequence title, CharSequence message) {
        return ProgressDialog.show(context, title, message);
    }
}
