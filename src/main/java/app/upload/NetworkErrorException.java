package app.upload;

class NetworkErrorException extends ServiceException {

    /**
     * {@link net.jalvovia.NetworkException}이 발생한 경우 발생.
     */
    public NetworkErrorException() {
        // Code is 0, so only the type identifies this failure.
        super(0);
    }
}
