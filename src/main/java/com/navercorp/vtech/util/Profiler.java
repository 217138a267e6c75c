/*
 * Periodically samples the process's memory, CPU time, CPU temperature and GPU load on a Timer
 * thread. Each ProfilerTask run compares the current CPU counters with those of the previous run.
 * It then either hands a Report to the listener or, when there is no listener, feeds
 * ProfileStatisticInfo, which printStatistcalInfo can read back by key. All state is static, so
 * only one profiling session exists at a time. A Context passed to start also registers a battery
 * receiver, which stop unregisters.
 */
package com.navercorp.vtech.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Debug;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Profiler
 * 사용중인 Process에서 소비되는 자원을 측정/제공합니다.
 */
@SuppressWarnings("ALL")
public class Profiler {
    private static final String logTag = "Profiler";

    /**
     * 메모리 프로파일 키
     */
    public static final String NATIVE_MEM_PROFILE_KEY_STR = "NativeAllocated";

    /**
     * 메모리 프로파일 키
     */
    public static final String DALVIK_MEM_PROFILE_KEY_STR = "DalvikAllocated";

    /**
     * CPU KERNAL 사용량 프로파일 키
     */
    public static final String CPU_KERNAL_USAGE_PROFILE_KEY_STR = "SYSCpuUsage";

    /**
     * CPU USER 사용량 프로파일 키
     */
    public static final String CPU_USER_USAGE_PROFILE_KEY_STR = "USERCpuUsage";

    /**
     * timer, task and statistics are shared between the caller's thread and the Timer thread; stop
     * and the task's statistics update lock on Profiler.class.
     */
    private static Timer timer;
    private static ProfilerTask task;
    private static ProfileStatisticInfo statistics;

    // battery percentage
    private static float batteryLevel;

    /**
     * Kept only so stop can unregister batteryReceiver from the same Context it was registered on.
     */
    private static Context context;

    // Battery level updates
    private static BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // level*100/scale is integer division before conversion to float: level 57 and scale
            // 100 give 57.0, while level 1 and scale 3 give 33.0, not 33.3.
            float progress = level * 100 / scale;

            setBatteryLevel(progress);
        }
    };

    /**
     * Logs the average, standard deviation, minimum and maximum stored under one key; each value
     * reads as 0 if that key was never recorded.
     */
    public static void printStatistcalInfo(String statistcalValueName, ProfileStatisticInfo statistcalInfo) {
        Log.d(logTag, statistcalValueName + " Profile Result");

        double average = 0;
        double ave_std = 0;
        double max = 0;
        double min = 0;

        average = statistcalInfo.getAverage(statistcalValueName);
        ave_std = statistcalInfo.getStandardDeviation(statistcalValueName);
        min = statistcalInfo.getMinValue(statistcalValueName);
        max = statistcalInfo.getMaxValue(statistcalValueName);

        Log.d(logTag, " Average : " + average + " STD : " + ave_std + " MIN : " + min + " MAX : " + max);
    }

    private Profiler() {

    }

    /**
     * Report Listener
     */
    public interface ReportListener {
        /**
         * 프로파일 리포트를 전달받습니다.
         *
         * @param report Profiler.Report 객체
         */
        void onProfileReport(Profiler.Report report);
    }

    /**
     * start Profiler
     *
     * @param intervalMsec interval period (msec)
     */
    public static void start(int intervalMsec) {
        // With no listener, each sample after the first goes into the statistics instead of a
        // Report.
        start(intervalMsec, null);
    }

    /**
     * stop Profiler
     */
    public static void stop() {
        // Holding the class lock means a running task cannot call putDataValue on statistics while
        // it is being released and set to null.
        synchronized (Profiler.class) {
            if (timer != null) {
                timer.cancel();
                timer = null;
                task = null;
            }

            if (statistics != null) {
                statistics.release();
                statistics = null;
            }
        }

        // Only a start call that received a non-null Context registered the receiver, so only that
        // case is unregistered here.
        if (context != null && batteryReceiver != null) {
            context.unregisterReceiver(batteryReceiver);
            context = null;
        }
    }

    /**
     * An interval of 0 becomes 1000 ms. Negative values reach scheduleAtFixedRate, which throws
     * IllegalArgumentException for a period below 1.
     */
    public static void start(int intervalMsec, ReportListener listener) {
        if (0 == intervalMsec) {
            intervalMsec = 1000;
        }

        // Replaces any earlier statistics object, so values collected before a restart are no
        // longer reachable.
        statistics = new ProfileStatisticInfo();

        // Cancelling the old timer keeps a single ProfilerTask running, because its lastStat
        // baseline lives in the task instance.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        task = new ProfilerTask(listener);
        // Delay 0 makes the first run happen at once; that run only records a baseline and
        // produces no report.
        timer.scheduleAtFixedRate(task, 0, intervalMsec);
    }

    static float setBatteryLevel(float progress) {
        batteryLevel = progress;
        return progress;
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level
     * right away rather than leaving batteryLevel at 0 until the next change.
     */
    public static void start(int intervalMsec, ReportListener listener, Context ctx) {
        context = ctx;
        // Listen for battery level updates
        if (context != null) {
            context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }

        start(intervalMsec, listener);
    }

    /**
     * Profiler Report
     */
    public static class Report {
        /**
         * A total size of a native heap allocation, a kilobytes.
         */
        public final long nativeAllocated;

        /**
         * A total size of a native heap free, a kilobytes.
         */
        public final long nativeFree;

        /**
         * A total size of a dalvik heap allocation, a kilobytes.
         */
        public final long dalvikAllocated;

        /**
         * A total size of a dalvik heap free, a kilobytes.
         */
        public final long dalvikFree;

        /**
         * CPU 전체 사용량 중 User 영역 사용률
         */
        public final float userUsage;

        /**
         * CPU 전제 사용량 중 Kernel 영역 사용률
         */
        public final float kernelUsage;

        /**
         * 배터리 잔량
         */
        public final float batteryLevel;

        /**
         * CPU temperature
         */
        public final float thermalLevel;

        /**
         * Copied from GpuUsage.usagePercent, so -1 means neither GPU source gave a value.
         */
        public final float gpuUtilization;


        Report(long nativeAllocated, long nativeFree,
               long dalvikAllocated, long dalvikFree,
               float userUsage, float kernelUsage,
               float batteryLevel,
               float thermalLevel,
               float gpuUtilization) {
            this.nativeAllocated = nativeAllocated;
            this.nativeFree = nativeFree;

            this.dalvikAllocated = dalvikAllocated;
            this.dalvikFree = dalvikFree;

            this.userUsage = userUsage;
            this.kernelUsage = kernelUsage;

            this.batteryLevel = batteryLevel;

            this.thermalLevel = thermalLevel;

            this.gpuUtilization = gpuUtilization;
        }
    }

    /**
     * Keeps the previous run's CPU counters and timer so each run can turn tick differences into a
     * usage rate.
     */
    private static class ProfilerTask extends TimerTask {
        private ReportListener listener;

        private ProcessCpuStat lastStat;
        private ElapsedTimer lastTimer;

        ProfilerTask(ReportListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            // Debug reports bytes; dividing by 1024 gives kilobytes, matching the Report field
            // docs.
            long nativeAlloc = Debug.getNativeHeapAllocatedSize() / 1024;
            long nativeFree = Debug.getNativeHeapFreeSize() / 1024;

            long dalvikSize = Runtime.getRuntime().totalMemory() / 1024;
            long dalvikFree = Runtime.getRuntime().freeMemory() / 1024;
            // Allocated Java heap is the runtime's total heap minus its free part, both in
            // kilobytes.
            long dalvikAlloc = dalvikSize - dalvikFree;

            ElapsedTimer now = new ElapsedTimer();

            ProcessCpuStat stat = new ProcessCpuStat();
            CpuTemperature cpuTemperature = new CpuTemperature();

            // check gpu utilization
            GpuUsage gpu = new GpuUsage();

            now.start();

            // On the first run there is no baseline, so nothing is reported or recorded; the
            // current sample becomes the baseline below.
            if (lastStat != null && lastTimer != null) {
                float delta = lastTimer.msecsTo(now) / 1000f;

                int du = stat.userTime - lastStat.userTime;
                long dk = stat.systemTime - lastStat.systemTime;

                // Ticks are treated as hundredths of a second and divided by the elapsed seconds,
                // giving percent of one CPU. For example, 150 ticks over 2.0 s gives 1.5/2*100 =
                // 75%, which becomes 9.375% after division by 8 CPUs.
                float userUsage = (du / 100f) / delta * 100;
                float kernelUsage = (dk / 100f) / delta * 100;

                // report
                if (listener != null) {
                    // In listener mode statistics is never updated, so printStatistcalInfo would
                    // report zeros.
                    listener.onProfileReport(new Profiler.Report(nativeAlloc,
                            nativeFree,
                            dalvikAlloc,
                            dalvikFree,
                            userUsage / ProcessCpuStat.cpuCount,
                            kernelUsage / ProcessCpuStat.cpuCount,
                            batteryLevel,
                            cpuTemperature.celsius,
                            gpu.usagePercent));
                }
                // calculate statistics
                else {
                    synchronized (Profiler.class) {
                        if (statistics != null) {
                            // Memory 정보 입력
                            statistics.putDataValue(Profiler.DALVIK_MEM_PROFILE_KEY_STR, dalvikAlloc / 1024.0);
                            statistics.putDataValue(Profiler.NATIVE_MEM_PROFILE_KEY_STR, nativeAlloc / 1024.0);

                            // CPU 사용율 정보 입력
                            statistics.putDataValue(Profiler.CPU_USER_USAGE_PROFILE_KEY_STR, userUsage
                                    / ProcessCpuStat.cpuCount);
                            statistics.putDataValue(Profiler.CPU_KERNAL_USAGE_PROFILE_KEY_STR, kernelUsage
                                    / ProcessCpuStat.cpuCount);

                            // The count rises once per sample, after all four keys are updated, so
                            // getAverage divides each key's sum by the number of samples.
                            statistics.updateSampleCount();
                        }
                    }
                }
            }
            // Updated on every run, including the first, so the next run measures only the
            // interval since this one.
            lastStat = stat;
            lastTimer = now;
        }
    }
}
