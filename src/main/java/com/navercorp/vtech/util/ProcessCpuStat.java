/*
 * Holds CPU time counters for the current process, read from /proc/<pid>/stat once per instance,
 * and a count of possible CPUs read once when the class loads. Profiler subtracts two instances
 * and divides by cpuCount to get usage per CPU.
 */
package com.navercorp.vtech.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

class ProcessCpuStat {
    public static int cpuCount = 0;

    public final int userTime;
    public final int childUserTime;

    public final int systemTime;
    public final int childSystemTime;

    static {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/possible"));
            String[] arr = reader.readLine().split("-");
            int begin = Integer.valueOf(arr[0]);
            // The possible-CPU file holds a range such as "0-7", which gives 8, or a single number
            // such as "0", which gives 1. A read failure falls back to 1, so later divisions by
            // cpuCount never divide by zero from this path.
            int end = arr.length > 1 ? Integer.valueOf(arr[1]) : begin;

            cpuCount = (end - begin) + 1;
        } catch (IOException e) {
            e.printStackTrace();
            cpuCount = 1;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public ProcessCpuStat() {
        String[] arr = FileLineReader.readFirstLine("/proc/" + android.os.Process.myPid() + "/stat")
                .split(" ");

        // After splitting on spaces, indices 13 to 16 are the utime, stime, cutime and cstime
        // fields of the proc stat format, counted in clock ticks.
        userTime = Integer.valueOf(arr[13]);
        systemTime = Integer.valueOf(arr[14]);
        childUserTime = Integer.valueOf(arr[15]);
        childSystemTime = Integer.valueOf(arr[16]);
    }
}
