/*
 * Callbacks from EditorExecute: failures as string resources, and completion tagged with the
 * action type.
 */
package com.naver.audioeditor.ui.fragment;

import androidx.annotation.StringRes;

public interface EditorExecuteListener {
    void onError(@StringRes int errorMessageResourceId);

    void onErrorBottomMessage(@StringRes int resId);

    void onExecuteComplete(String type);
}
