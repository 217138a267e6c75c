package sori.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Makes one player that SoriPlayerManager registers under the player's id.
 */
public interface PlayerFactory {
    @Nullable
    SoriPlayer createPlayer(@NonNull PlayerFacade playerFacade);
}
