/*
 * A LogReportHandler that restores no agents, ignores every agent callback and only builds keys.
 */
package playback.logreport;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util3.RandomUtils;

import com.naver.playback.logreport.DaoLogReportAgent;

import java.util.List;

public class EmptyLogReportHandler extends LogReportHandler {

    @Nullable
    @Override
    public List<DaoLogReportAgent> getRestoredAgents() {
        return null;
    }

    @Override
    public void onAgentAdded(@NonNull DaoLogReportAgent agent) {
    }

    @Override
    public void onAgentFinished(@NonNull DaoLogReportAgent agent) {
    }

    @Override
    public void onAgentRemoved(@NonNull DaoLogReportAgent agent) {
    }

    @Override
    public @NonNull
    String buildKey(@Nullable String seed) {
        // Prefixes the seed with a random long and an underscore: a random 42 and seed "abc" give
        // "42_abc", and a null seed gives "42_null".
        return RandomUtils.randomLong() + "_" + seed;
    }
}
