// Stand-in: the Kakao SDK's task runner (the SDK is not on any registry here): one background thread.
package task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(LinkTask<?> task) {
        executor.execute(task);
    }
}
