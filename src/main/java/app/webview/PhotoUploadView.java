package app.webview;

public interface PhotoUploadView extends WebContainer {

    /**
     * Called through PhotoUploader.closeProgress when startUpload runs.
     */
    void hideLoading();

}
