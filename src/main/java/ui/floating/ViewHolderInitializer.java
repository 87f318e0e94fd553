/*
 * Callback that prepares a FxViewHolder passed to it.
 */
package ui.floating;

import androidx.annotation.NonNull;

import com.petterp.floatingx.view.FxViewHolder;

public interface ViewHolderInitializer {
    void initHolder(@NonNull FxViewHolder holder);
}
