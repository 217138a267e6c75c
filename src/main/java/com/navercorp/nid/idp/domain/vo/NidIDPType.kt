/*
 * Lists the supported identity providers with display names and maps a name string back to a
 * constant.
 */
package com.navercorp.nid.idp.domain.vo

import androidx.annotation.Keep

@Keep
enum class NidIDPType(val idpName: String) {
    NONE("None"),
    FACEBOOK("Facebook"),
    LINE("LINE"),
    GOOGLE("Google"),
    ;

    companion object {
        @Keep
        fun from(name: String?) =
            name?.let {
                // Compares against the constant name, not idpName, so "LINE" gives LINE but
                // "Google" gives NONE, as do null and unknown names.
                values().firstOrNull { type ->
                    name == type.name
                } ?: NONE
            } ?: NONE
    }
}
