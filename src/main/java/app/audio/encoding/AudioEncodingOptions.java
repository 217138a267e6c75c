/*
 * Holds the default encoding option, aac_128k, as one shared constant.
 */
package app.audio.encoding;

import com.naver.naveraudio.legacy.enums.EncodingOptionId;

public class AudioEncodingOptions {

    public final static EncodingOptionId defaultEncoding = EncodingOptionId.aac_128k;

}
