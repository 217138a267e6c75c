// Stand-in: LINE login SDK (com.linecorp.linesdk), which no registry serves. There is no LINE login
// here: the login intent opens LINE's authorization page in a browser, and no result ever comes
// back to the app, so every result read is an error.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.Scope;

public final class LineLoginApi {

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, LineAuthenticationConfig config,
                                        LineAuthenticationParams params) {
        StringBuilder scope = new StringBuilder();
        for (Scope s : params.getScopes()) {
            if (scope.length() > 0) {
                scope.append(' ');
            }
            scope.append(s.getCode());
        }
        Uri uri = Uri.parse("https://access.line.me/oauth2/v2.1/authorize").buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", config.getChannelId())
                .appendQueryParameter("scope", scope.toString())
                .build();
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null,
                "LINE login is not available in this build.");
    }
}
