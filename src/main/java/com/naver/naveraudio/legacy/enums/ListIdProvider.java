package com.naver.naveraudio.legacy.enums;

/**
 * Gives an enum a numeric list id that does not depend on its ordinal.
 */
public interface ListIdProvider {
  int getListId();
}
