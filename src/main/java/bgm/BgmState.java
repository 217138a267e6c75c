package bgm;

/**
 * BGM 플레이어 상태 리스트.
 */
public enum BgmState {
  /**
   * The player starts in IDLE; END is set only by release and is final.
   */
  IDLE,
  PREPARING,
  PLAYING,
  PAUSED,
  STOPPED,
  ERROR,
  END,
}
