package sori.player;

/**
 * The player manager as the players it creates see it.
 */
public interface PlayerFacade {
}
