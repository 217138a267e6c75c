/*
 * Callback a presenter uses to dismiss its popup after a choice.
 */
package com.naver.naveraudio.playback.settings;

interface PopupCloseListener {

  void close();
}
