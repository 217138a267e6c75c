/*
 * Subclass that adds nothing, inheriting all intent handling and broadcasts from
 * PallyconDrmDownloadService.
 */
package com.naver.audio.drm;

public class RemotePallyconDrmDownloadService extends PallyconDrmDownloadService {

}
