package app.media;

/**
 * Holds the timeouts and retry settings for network requests.
 */
public class NetworkRequestPolicy {

    private final long connectTimeout;
    private final long readTimeout;
    private final int maxRetryCount;

    private final long retryDelay;

    private static final int VERSION = 3;

    public NetworkRequestPolicy() {
        // Defaults are 3 retries and a retry delay of -1, with 30/30 timeouts from the chained
        // constructor.
        this(3, -1L);
    }

    /**
     * The version of the playback service protocol that requests are made for.
     */
    public int getVersion() {
        return VERSION;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    /**
     * 재시도 딜레이 시간을 리턴한다.
     *
     * @param retryCount - 시도한 횟수
     * @return 딜레이 시간
     */
    public long getRetryDelay(int retryCount) {
        // retryCount is ignored, so every attempt gets the same fixed delay.
        return retryDelay;
    }

    /**
     * 해당 응답 코드에 대해 재시도 할 수 있는지 여부를 리턴한다.
     * @param code - 응답 코드
     * @return 재시도 가능하면 true
     */
    public boolean isRetryableStatus(int code) {
        // Only these four codes are retryable. Every other status, including 500, returns false.
        switch (code) {
            case 429:
            case 502:
            case 503:
            case 504:
                return true;
            default:
                return false;
        }
    }

    public NetworkRequestPolicy(int maxRetryCount, long retryDelay) {
        this(30L, 30L, maxRetryCount, retryDelay);
    }

    public NetworkRequestPolicy(long connectTimeout, long readTimeout, int maxRetryCount, long retryDelay) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.maxRetryCount = maxRetryCount;
        this.retryDelay = retryDelay;
    }
}
