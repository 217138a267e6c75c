package app.upload;

class HttpException2 extends ServiceException {

    /**
     * HTTP 응답의 상태 코드가 오류인 경우 발생.
     */
    HttpException2(int code) {
        super(code);
    }

    /**
     * Only 4xx and 5xx count as errors. A 3xx passes this check.
     */
    static boolean isHttpError(int code) {
        return 400 <= code && code < 600;
    }

    static boolean isOk(int code) {
        return 200 == code;
    }
}
