/*
 * Singleton that talks to the server over HTTP requests built with an HMAC encoder. It uploads an
 * audio file as a POST and gets back an audio id, fetches a policy that holds the recording time
 * limit, and fetches localized UI messages. Each public method wraps its arguments in a task and
 * starts it through execute, which first cancels the same caller's earlier tasks. The tasks turn
 * library errors into ServiceException subclasses, and the callback classes pass these through
 * CallbackAdapter so callers get a TaskCallback event or a single fallback method. The message
 * task reports every failure the same way, while the other two keep the error kinds apart.
 */
package app.upload;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import playback.log.Logger2;
import app.model.AudioIdResult;
import app.model.LoadResult;
import app.model.RecordResult;
import app.voicewriter.VoiceWriterConfig;

import hmacsigning.HmacEncoder;
import net.jalvovia.ClientException;
import net.jalvovia.HmacHolder;
import net.jalvovia.HttpClient;
import net.jalvovia.HttpPostRequest;
import net.jalvovia.HttpRequest;
import net.jalvovia.HttpResponse;
import net.jalvovia.NetworkException;

import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 전처리된 보이스파일을 업로드(POST)하고,
 * CP 문구, 설정 정책 등을 수신(GET)한다.
 */
public final class NetworkDataManager extends BaseDataManager {
    private static final String LOG_TAG = "NetworkDataManager";
    private static NetworkDataManager instance = new NetworkDataManager();
    /**
     * Used when the upload response holds an empty audioId; it reaches
     * AudioIdCallback.onUploadError.
     */
    private static int ERROR_EMPTY_AUDIO_ID = 2; // Error Code by Audio ID Parsing
    private static int MAX_RETRIES = 3;
    /**
     * Used when the policy's limit is zero or negative; SettingValueCallback turns it into
     * onSettingReady.
     */
    private static int ERROR_INVALID_LIMIT = 3;

    private NetworkDataManager() {
    }

    public static NetworkDataManager getInstance() {
        return instance;
    }

    /**
     * 음성 파일 업로드.
     *
     * @param listener the {@link AudioIdCallback}
     * @param audioFile 업로드할 음성 파일명
     * @param serviceId 업로드 요청에 담을 serviceId
     */
    public void uploadAudio(@NonNull AudioIdCallback listener,
                            @NonNull String audioFile,
                            @NonNull String serviceId) {
        this.execute(new AudioUploadTask(listener, audioFile, serviceId));
    }

    /**
     * 정책 정보를 수신.
     *
     * @param listener the {@link SettingValueCallback}
     * @param engine     정책 URL을 결정할 엔진
     * @param ticket     요청 파라미터 ticket (templateId와 함께 있을 때만 전송)
     * @param templateId 요청 파라미터 templateId (ticket과 함께 있을 때만 전송)
     */
    public void querySettingValue(@NonNull SettingValueCallback listener,
                                  @NonNull String engine,
                                  @Nullable String ticket,
                                  @Nullable String templateId) {
        // ticket and templateId are sent only when both are non-null. Otherwise the policy request
        // has no query parameters.
        this.execute(new SettingValueTask(listener, engine, ticket, templateId));
    }

    /**
     * Accept-Language에 따른 CP 문구를 조회.
     *
     * @param listener the {@link CpMessageCallback}
     * @param acceptLanguage Accept-Language 헤더 값
     * @param engine 문구 URL을 결정할 엔진
     */
    public void fetchCpMessage(@NonNull CpMessageCallback listener,
                               @NonNull String acceptLanguage,
                               @NonNull String engine) {
        this.execute(new CpMessageTask(listener, acceptLanguage, engine));
    }


    /**
     * the {@link CpMessageTask} listener.
     */
    public abstract static class CpMessageCallback extends CallbackAdapter<RecordResult> {
        protected CpMessageCallback(@NonNull TaskCallback callback) {
            super(callback);
        }

        public abstract void onReady();

        @Override
        public final void onOtherError(int errorCode) {
            // CpMessageTask throws only InvalidResponseException, which CallbackAdapter passes to
            // onOtherError, so every failure of that task ends in onReady.
            onReady();
        }
    }

    /**
     * the {@link NetworkDataManager#querySettingValue(SettingValueCallback, String, String, String)} listener.
     */
    public static abstract class SettingValueCallback extends CallbackAdapter<LoadResult> {
        protected SettingValueCallback(@NonNull TaskCallback callback) {
            super(callback);
        }

        public abstract void onSettingReady();

        @Override
        public final void onOtherError(int errorCode) {
            // Failures that are not abort, network, HTTP or JSON errors end here. For example, the
            // non-positive limit code 3 becomes onSettingReady.
            onSettingReady();
        }
    }

    /**
     * the {@link NetworkDataManager#uploadAudio(AudioIdCallback, String, String)} listener.
     */
    public static abstract class AudioIdCallback extends CallbackAdapter<AudioIdResult> {
        protected AudioIdCallback(@NonNull TaskCallback callback) {
            super(callback);
        }

        public abstract void onUploadError();
        public abstract void onAudioId(String audioId);

        @Override
        public final void onOtherError(int errorCode) {
            // The empty audio id code 2, and any other plain ServiceException, end in
            // onUploadError.
            onUploadError();
        }

        @Override
        public final void onSuccess(@NonNull AudioIdResult result) {
            // Only the audio id string is passed on, never the whole result object.
            onAudioId(result.audioId);
        }
    }

    /**
     * CP 문구 정보 수신
     */
    private static class CpMessageTask extends WeakCallbackTask<RecordResult> {
        private final String language;
        private final String engine;

        CpMessageTask(@NonNull CpMessageCallback callback, @NonNull String language, @NonNull String engine) {
            super(callback);
            this.language = language;
            this.engine = engine;
        }

        @Override
        protected RecordResult runInBackground() throws ServiceException {
            HmacEncoder encoder = HmacHolder.getInstance().getHmacEncoder();
            try {
                // The engine selects the message URL from the config.
                HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder(VoiceWriterConfig.getInstance().getMessageUrl(engine))
                        .setHmacEncoder(encoder);

                Logger2.debug(LOG_TAG, "Accept-Language : " + this.language);
                builder.addHeader("Accept-Language", this.language);

                HttpResponse httpResponse = HttpClient.executeGet(builder.build());

                // Only status 200 counts as success. Any other status, including other 2xx codes,
                // becomes InvalidResponseException and not HttpException2.
                if (!HttpException2.isOk(httpResponse.getStatusCode())) {
                    throw new InvalidResponseException();
                }
                RecordResult result = parseCpMessage(httpResponse.getBody());
                // A parsed result that isValid rejects is also treated as a bad response.
                if (!result.isValid()) {
                    throw new InvalidResponseException();
                }
                return result;

            } catch (MalformedURLException | ClientException e) {
                if (VoiceWriterConfig.getInstance().isLoaded()) {
                    e.printStackTrace();
                }
                throw new InvalidResponseException();
            } catch (NetworkException e) {
                if (VoiceWriterConfig.getInstance().isLoaded()) {
                    e.printStackTrace();
                }
                throw new InvalidResponseException();
            } catch (JSONException e) {
                if (VoiceWriterConfig.getInstance().isLoaded()) {
                    e.printStackTrace();
                }
                throw new InvalidResponseException();
            }
        }

        private static RecordResult parseCpMessage(String body) throws JSONException {
            // Expects a body shaped as result, then cpMessage, then twelve string keys. If any key
            // is missing, getString throws JSONException and the whole request fails. The
            // arguments must stay in the order of the RecordResult constructor.
            JSONObject result = new JSONObject(body).getJSONObject("result").getJSONObject("cpMessage");
            String guide_record_accept = result.getString("label_recording_confirm");
            String guide_reset_popup_title = result.getString("msg_popup_reset");
            String guide_close_popup_title = result.getString("msg_popup_close");
            String guide_label_yes = result.getString("label_popup_common_positive");
            String guide_label_no = result.getString("label_popup_common_negative");
            String guide_status_ready = result.getString("msg_status_ready");
            String guide_status_recording = result.getString("msg_status_recording");
            String guide_status_processing = result.getString("msg_status_processing");
            String guide_status_recorded = result.getString("msg_status_recorded");
            String guide_recording_record_text = result.getString("msg_guide_rerecorded");
            String guide_playback_text = result.getString("msg_status_playing");
            String guide_playing_text = result.getString("msg_guide_playing");
            return new RecordResult(guide_record_accept,
                    guide_reset_popup_title,
                    guide_close_popup_title,
                    guide_label_yes,
                    guide_label_no,
                    guide_status_ready,
                    guide_status_recording,
                    guide_status_processing,
                    guide_status_recorded,
                    guide_recording_record_text,
                    guide_playback_text,
                    guide_playing_text);
        }
    }

    /**
     * 정책 정보 수신
     */
    private static class SettingValueTask extends WeakCallbackTask<LoadResult> {
        private final String engine;
        private final String ticket;
        private final String templateId;

        SettingValueTask(@NonNull SettingValueCallback listener, @NonNull String engine, String ticket, String templateId) {
            super(listener);
            this.engine = engine;
            this.ticket = ticket;
            this.templateId = templateId;
        }

        @Override
        protected LoadResult runInBackground() throws ServiceException {
            HmacEncoder encoder = HmacHolder.getInstance().getHmacEncoder();
            try {
                HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder(VoiceWriterConfig.getInstance().getPolicyUrl(this.engine))
                        .setHmacEncoder(encoder);
                if (null != this.ticket && null != this.templateId) {
                    // The lang and type values are fixed, and only ticket and templateId come from
                    // the caller.
                    builder.addQueryParam("ticket", this.ticket)
                            .addQueryParam("templateId", this.templateId)
                            .addQueryParam("lang", "en")
                            .addQueryParam("type", "audio");
                }

                HttpResponse httpResponse = HttpClient.executeGet(builder.build());
                // Any status other than 200 goes to onServerError with that status. For example,
                // 500 gives onServerError(500), and 204 also fails this way.
                if (!HttpException2.isOk(httpResponse.getStatusCode())) {
                    throw new HttpException2(httpResponse.getStatusCode());
                }
                LoadResult result = parseSettingValue(httpResponse.getBody());
                Logger2.info(LOG_TAG, "[QuerySettingValueLoader] limitTimeSec : " + result.limitTimeSec);
                // For example, a maxLengthSecond of 60 returns the result, while 0 fails with code
                // 3 and ends in onSettingReady.
                if (0 < result.limitTimeSec) {
                    return result;
                }
                throw new ServiceException(ERROR_INVALID_LIMIT);
            } catch (MalformedURLException | ClientException e) {
                if (VoiceWriterConfig.getInstance().isLoaded()) {
                    e.printStackTrace();
                }
                // Malformed URLs and client errors become onAborted, network errors become
                // onNoConnection, and JSON errors become onParseError.
                throw new AbortException();
            } catch (NetworkException e) {
                if (VoiceWriterConfig.getInstance().isLoaded()) {
                    e.printStackTrace();
                }
                throw new NetworkErrorException();
            } catch (JSONException e) {
                if (VoiceWriterConfig.getInstance().isLoaded()) {
                    e.printStackTrace();
                }
                throw new JsonErrorException();
            }
        }

        private static LoadResult parseSettingValue(String body) throws JSONException {
            // Expects a body shaped as result, then voiceWriterPolicy, then maxLengthSecond.
            // getInt throws JSONException if the key is missing or is not a number.
            JSONObject result = new JSONObject(body).getJSONObject("result");
            JSONObject policy = result.getJSONObject("voiceWriterPolicy");
            int maxLengthSec = policy.getInt("maxLengthSecond");
            return new LoadResult(maxLengthSec);
        }
    }

    /**
     * 음성 파일 업로드.
     */
    private static class AudioUploadTask extends WeakCallbackTask<AudioIdResult> {
        private final String filePath;
        private final String serviceId;

        AudioUploadTask(@NonNull AudioIdCallback listener, @NonNull String audioFile, @NonNull String serviceId) {
            super(listener);
            this.filePath = audioFile;
            this.serviceId = serviceId;
        }

        @Override
        protected AudioIdResult runInBackground() throws ServiceException {
            Logger2.debug(LOG_TAG, "input >>> filePath : " + this.filePath);
            try {
                HmacEncoder hmacEncoder = HmacHolder.getInstance().getHmacEncoder();
                HttpRequest httpRequest = new HttpRequest.HttpRequestBuilder(VoiceWriterConfig.getInstance().getUploadUrl())
                        .setHmacEncoder(hmacEncoder)
                        .build();
                // serviceId를 파라메타로 등록
                Map<String, String> params = new ArrayMap<>();
                params.put("serviceId", this.serviceId);
                // The delimiter combines a fixed run of dashes with the current time in
                // milliseconds and is passed to HttpPostRequest with the form fields and the
                // single file.
                String delimiter = "--------" + System.currentTimeMillis();
                HttpPostRequest httpPostRequest = new HttpPostRequest(httpRequest, delimiter, params, Arrays.asList(this.filePath));
                HttpResponse httpResponse = HttpClient.executePost(httpPostRequest);
                // Unlike the GET tasks, only statuses 400 to 599 fail here. For example, 201 or
                // 302 moves on to parsing, and 404 reaches onServerError(404).
                if (HttpException2.isHttpError(httpResponse.getStatusCode())) {
                    Logger2.info(LOG_TAG, "[AudioUploader] Http Error Occurred : " + httpResponse.getStatusCode());
                    throw new HttpException2(httpResponse.getStatusCode());
                }

                AudioIdResult result = parseAudioId(httpResponse.getBody());
                Logger2.info(LOG_TAG, "[AudioUploader] audioId : " + result.audioId);
                // TextUtils.isEmpty is true for null or an empty string. Both fail with code 2,
                // while a missing key has already failed as a JSON error.
                if (TextUtils.isEmpty(result.audioId)) {
                    throw new ServiceException(ERROR_EMPTY_AUDIO_ID);
                }
                return result;
            } catch (MalformedURLException | ClientException e) {
                if (VoiceWriterConfig.getInstance().isLoaded()) {
                    e.printStackTrace();
                }
                throw new AbortException();
            } catch (NetworkException e) {
                if (VoiceWriterConfig.getInstance().isLoaded()) {
                    e.printStackTrace();
                }
                throw new NetworkErrorException();
            } catch (JSONException e) {
                if (VoiceWriterConfig.getInstance().isLoaded()) {
                    e.printStackTrace();
                }
                throw new JsonErrorException();
            }
        }

        private static AudioIdResult parseAudioId(String body) throws JSONException {
            // Expects a body shaped as result, then an audioId string.
            return new AudioIdResult(new JSONObject(body).getJSONObject("result").getString("audioId"));
        }
    }
}
