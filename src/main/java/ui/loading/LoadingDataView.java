package ui.loading;

/**
 * Marks the legacy search views that show a loading state.
 */
public interface LoadingDataView {
}
