/*
 * Counts that a paging adapter reads to size its rows and to decide whether to load more.
 */
package app.channel;

public interface ListCounts {
    int getTotalCount();
    int getChannelCount();
    boolean hasMore();
    int getMaxCount();
}
