/*
 * Tags the channel play list kinds with the numeric list id each one reports through
 * ListIdProvider.
 */
package com.naver.naveraudio.legacy.enums;

public enum ChannelPlayListType implements ListIdProvider {
  PLAY_LIST(0),
  DEPRECATED_PLAY_HISTORY(1), ;

  private final int listId;

  ChannelPlayListType(int listId) {
    this.listId = listId;
  }

  @Override
  public int getListId() {
    return listId;
  }
}
