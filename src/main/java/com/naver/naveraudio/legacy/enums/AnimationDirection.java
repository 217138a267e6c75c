package com.naver.naveraudio.legacy.enums;

/**
 * Each constant names the side the movement heads toward, per the inline notes.
 */
public enum AnimationDirection {
  NONE,
  RIGHT, //TO_RIGHT
  BOTTOM, //TO_BOTTOM
  LEFT, //TO LEFT
}
