/*
 * Declares three calls that each wrap their outcome in a non-null ApiResult: getting an access
 * token, checking availability, and fetching open chat room info for a request.
 */
package line.env;

import androidx.annotation.NonNull;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.openchat.OpenChatRoomInfo;

import line.api.ApiResult;

public interface LineSdkApi {

    @NonNull ApiResult<LineAccessToken> getAccessToken();

    @NonNull ApiResult<Boolean> isAvailable();

    @NonNull ApiResult<OpenChatRoomInfo> getOpenChatRoomInfo(@NonNull app.account.OpenChatRequest request);
}
