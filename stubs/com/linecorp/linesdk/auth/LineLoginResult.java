// Stand-in: LINE login SDK (com.linecorp.linesdk), which no registry serves: how a LINE login ended.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineIdToken;

/**
 * Unlike the SDK's result, this stub has no profile or isSuccess and keeps an error as a plain
 * message.
 */
public final class LineLoginResult {
    private final LineApiResponseCode responseCode;
    private final LineCredential lineCredential;
    private final LineIdToken lineIdToken;
    private final String errorMessage;

    LineLoginResult(LineApiResponseCode responseCode, LineCredential lineCredential, LineIdToken lineIdToken,
                    String errorMessage) {
        this.responseCode = responseCode;
        this.lineCredential = lineCredential;
        this.lineIdToken = lineIdToken;
        this.errorMessage = errorMessage;
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    public LineCredential getLineCredential() {
        return lineCredential;
    }

    public LineIdToken getLineIdToken() {
        return lineIdToken;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "LineLoginResult(" + responseCode + ", " + errorMessage + ")";
    }
}
