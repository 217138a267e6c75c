/*
 * Marks a response that could not be parsed as JSON. It always carries error code 0.
 */
package app.upload;

class JsonErrorException extends ServiceException {

    /**
     * 응답 {@link org.json.JSONException}발생.
     */
    protected JsonErrorException() {
        super(0);
    }
}
