/*
 * Resolves encoding option names, for example as Jackson reads them, to constants, with UNKNOWN
 * for anything that does not match.
 */
package com.naver.naveraudio.legacy.enums;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.Locale;

public enum EncodingOptionId {
	aac_192k,
	aac_64k,
	aac_96k,
    aac_128k,
	UNKNOWN;


	@JsonCreator
    public static EncodingOptionId forValue(String value) {
        try {
        	// Input is lowercased first, so "AAC_64K" gives aac_64k; null or unmatched input
        	// throws here and falls through to UNKNOWN.
        	EncodingOptionId encodingOptionId = valueOf(value.toLowerCase(Locale.getDefault()));
            return encodingOptionId;
        } catch(Throwable ignored) {}
        return UNKNOWN;
    }
}
