/*
 * Runs the play-log repository against an in-memory Room database, storing quality logs with their
 * per-quality records and reading, updating and removing them. setUp routes RxJava's io scheduler
 * to trampoline and allows main-thread queries, so work scheduled on io runs on the test thread
 * before the next line; tearDown closes the database and resets the Rx plugins for later tests.
 * Each log carries two records, "128" and "64", whose buffer counts tell them apart when read
 * back.
 */
package app.obtevan.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.room.Room;

import com.naver.audio.logreport.LogReportRoomDatabase;
import com.naver.audio.service.audioplatform.PlayQualityLog;
import com.naver.audio.service.audioplatform.PlayQualityRecord;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Play quality logs wait in the log database until they are sent: each is stored with its
 * per-quality records, read back whole, rewritten when updated, and removed with its records once
 * sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayLogSyncRepositoryTest {

    private LogReportRoomDatabase database;
    private PlayLogSyncRepository repository;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), LogReportRoomDatabase.class)
                .allowMainThreadQueries()
                .build();
        repository = new PlayLogSyncRepository(database);
    }

    @After
    public void tearDown() {
        database.close();
        RxJavaPlugins.reset();
    }

    /**
     * Builds a log for audio id "audio-1" with the given uuid and CDN; its records are "128" with
     * buffer count "2" and "64" with "0".
     */
    private static ObteVanLog2 qualityLog(String uuid, String cdn) {
        PlayQualityLog log = new PlayQualityLog.Builder("audioclip", "audio-1")
                .setCdn(cdn)
                .setQl(Arrays.asList(
                        new PlayQualityRecord.Builder("128").setBc("2").setBt("300").build(),
                        new PlayQualityRecord.Builder("64").setBc("0").build()))
                .build();
        // The uuid links the log to its records, as the check that each record carries "log-1"
        // shows.
        return new ObteVanLog2(uuid, 7L, log, "NID_AUT=1");
    }

    @Test
    public void queuedLogIsReadBackWithItsRecordsAndRemovedWhenSent() {
        repository.addTask(qualityLog("log-1", "cdn-a"));

        // getTasks returns each stored log with its records attached.
        List<ObteVanLog2> tasks = repository.getTasks();
        assertEquals(1, tasks.size());
        ObteVanLog2 stored = tasks.get(0);
        assertEquals("log-1", stored.getUuid());
        assertEquals("audio-1", stored.getAid());
        assertEquals("cdn-a", stored.getCdn());
        assertEquals("NID_AUT=1", stored.getCookie());
        assertEquals(2, stored.getQualityRecords().size());
        for (ObteVanLogItem item : stored.getQualityRecords()) {
            assertEquals("log-1", item.getUuid());
            // Records are matched by quality rather than position: "128" must have "2", the other
            // "0".
            assertEquals("128".equals(item.getQuality()) ? "2" : "0", item.getBufferCount());
        }

        repository.removeTask(stored);
        // After removal nothing is left to read back.
        assertTrue(repository.getTasks().isEmpty());
    }

    @Test
    public void updatedLogReplacesWhatWasStored() {
        repository.addTask(qualityLog("log-1", "cdn-a"));
        // An update with the same uuid replaces the stored log instead of adding a second one.
        repository.updateTask(qualityLog("log-1", "cdn-b"));

        List<ObteVanLog2> tasks = repository.getTasks();
        assertEquals(1, tasks.size());
        assertEquals("cdn-b", tasks.get(0).getCdn());
        // Two records, not four, shows the update replaced the first add's records rather than
        // adding to them.
        assertEquals(2, tasks.get(0).getQualityRecords().size());
    }
}
