/*
 * Generated Butter Knife binding that sets VoiceCommandViews.voiceCommandView from a layout and
 * clears it again on unbind.
 */
package com.naver.naveraudio.nspeech.voice;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.VoiceCommandView;

import butterknife.internal.Utils;

public class VoiceCommandViews_ViewBinding implements Unbinder {
  private VoiceCommandViews target;

  @UiThread
  public VoiceCommandViews_ViewBinding(VoiceCommandViews target, View source) {
    this.target = target;

    // The optional lookup leaves the field null when the id is absent instead of throwing.
    target.voiceCommandView = Utils.findOptionalViewAsType(source, R.id.voice_command_view, "field 'voiceCommandView'", VoiceCommandView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceCommandViews target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is nulled before the field is cleared, so a second unbind throws.
    this.target = null;

    target.voiceCommandView = null;
  }
}
