package app.upload;

import android.os.AsyncTask;

abstract class BaseTask<T> extends AsyncTask<Void, Void, T> {
    protected ServiceException error;

    /***
     * call {@link #runInBackground()}
     *
     * @param params Void..
     * @return result of {@link #runInBackground()}
     */
    @Override
    protected T doInBackground(Void... params) {
        // Runs on the worker thread. A failure is stored in error and null is returned, so
        // onPostExecute decides by error, never by a null result.
        try {
            return runInBackground();
        } catch (ServiceException e) {
            error = e;
            return null;
        }
    }

    /**
     * Final because these tasks publish no progress.
     */
    @Override
    protected final void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    /***
     * 백그라운드에서 수행될 작업들을 구현한다.
     *
     * @return 실행 후 반환결과.
     * @throws ServiceException 결과가 실패인 경우 {@link ResultCallback}와 교환할 예외객체(원인 포함)
     */
    protected abstract T runInBackground() throws ServiceException;
}
