package com.naver.naveraudio.recorder;

import com.naver.naveraudio.ui.base.ViewCallback;

/**
 * What the record-info views ask of their controller.
 */
interface RecordInfoPresenter extends ViewCallback {
    void onProfileImageClick();

    void onCloseClick();

    void onProfileComplete();

    void onRegistClick(String title, String description);
}
