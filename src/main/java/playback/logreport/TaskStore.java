/*
 * Contract for a store of prioritized tasks that can be listed, added, removed and updated.
 */
package playback.logreport;

import java.util.List;

public interface TaskStore<T extends Prioritized> {
    List<T> getTasks();

    void addTask(T task);

    void removeTask(T task);

    void updateTask(T task);
}
