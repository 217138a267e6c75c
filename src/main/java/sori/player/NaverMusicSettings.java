package sori.player;

/**
 * Settings of the music service's players. This app plays none: SoriConfiguration keeps none.
 */
public class NaverMusicSettings {
}
