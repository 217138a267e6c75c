/*
 * Failure type a runTask may throw, carrying only an integer code.
 */
package com.naver.audioeditor.core;

import com.naver.audioeditor.common.CodeException;

class TaskException extends CodeException {
    TaskException(int code) {
        super(code);
    }
}
