// Stand-in: LINE login SDK (com.linecorp.linesdk), which no registry serves: a LINE ID token.
package com.linecorp.linesdk;

public final class LineIdToken {
    private final String rawString;

    public LineIdToken(String rawString) {
        this.rawString = rawString;
    }

    public String getRawString() {
        return rawString;
    }
}
