/*
 * Holds the player factories and the id to select first; Sori.init stores it, and
 * SoriPlayerManager's constructor creates one player per factory and then selects that id. The
 * list is kept as given.
 */
package sori.player;

import androidx.annotation.NonNull;

import java.util.List;

public class ProviderSet {
    private final List<PlayerFactory> playerFactories;
    private final String activePlayerId;

    public ProviderSet(@NonNull List<PlayerFactory> playerFactories, String activePlayerId) {
        this.playerFactories = playerFactories;
        this.activePlayerId = activePlayerId;
    }

    @NonNull
    public String getActivePlayerId() {
        return activePlayerId;
    }

    @NonNull
    public List<PlayerFactory> getPlayerFactories() {
        return playerFactories;
    }
}
