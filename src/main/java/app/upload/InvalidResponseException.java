package app.upload;

class InvalidResponseException extends ServiceException {

    /**
     * 네트워크 호출 결과가 부적당 한 경우 발생.
     */
    public InvalidResponseException() {
        // Code is 0, so only the type identifies this failure.
        super(0);
    }
}
