package app.channel;

/**
 * A list that is filled page by page: the first page replaces its data, later pages are appended.
 */
public interface DataHoldable<T> {
    void initData(T data, int totalCount);

    void appendData(T data);
}
