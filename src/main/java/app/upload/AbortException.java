package app.upload;

class AbortException extends ServiceException {

    /**
     * {@link java.net.MalformedURLException} or {@link net.jalvovia.ClientException}이 발생하면 발생.
     */
    protected AbortException() {
        // Code is 0, so callers tell this apart by type, never by code.
        super(0);
    }

}
