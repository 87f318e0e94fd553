/*
 * Contract for creating the view to show from a possibly null Context.
 */
package ui.floating;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ViewBuilder {
    @NonNull
    View build(@Nullable Context context);
}
