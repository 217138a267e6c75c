/*
 * Core-package exception that carries only a message; the code passed to CodeMessageException is
 * always 0.
 */
package com.naver.audioeditor.core;

import androidx.annotation.NonNull;

import com.naver.audioeditor.common.CodeMessageException;

class CoreErrorException extends CodeMessageException {
    protected CoreErrorException(@NonNull String message) {
        super(0, message);
    }
}
