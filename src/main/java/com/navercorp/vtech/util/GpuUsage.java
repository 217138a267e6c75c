/*
 * Samples GPU load once, at construction, from sysfs. It first reads a single utilization number
 * from the Mali device file. Only when that reads -1 does it fall back to the kgsl gpubusy file,
 * whose two numbers are turned into a percentage. usagePercent stays -1 only when both sources
 * report -1.
 */
package com.navercorp.vtech.util;

import java.io.IOException;
import java.io.RandomAccessFile;

class GpuUsage {
    public int usagePercent;

    public GpuUsage() {
        usagePercent = -1;
        int gpuUsagePer = Integer.parseInt(readUtilizationFile());
        if (-1 != gpuUsagePer) {
            usagePercent = gpuUsagePer;
        } else {
            String gpuBusy = FileLineReader.readFirstLine("/sys/class/kgsl/kgsl-3d0/gpubusy");
            // The cast truncates, so a ratio of 25.9 becomes 25; a parse that finds too few
            // numbers yields 0, not -1.
            gpuUsagePer = "-1".equals(gpuBusy) ? -1 : (int) parseUtilization(gpuBusy);

            if (-1 != gpuUsagePer) {
                usagePercent = gpuUsagePer;
            }
        }
    }

    private String readUtilizationFile() {
        String line = null;

        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/sys/class/misc/mali0/device/utilization", "r");
            line = reader.readLine();
        } catch (IOException e) {
            line = "-1";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }

        return line;
    }

    /**
     * Collects up to two runs of digits, closing a run at each space or at the last character, and
     * returns first*100/second. For example, " 250 1000" gives 250 and 1000, so 25.0. It returns 0
     * when the first number is missing or the second is absent or 0.
     */
    private float parseUtilization(String input) {
        float parsed = 0.0f;

        int len = input.length();

        int index = 0;
        int[] value = {-1, -1};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            Character ch = input.charAt(i);
            if (Character.isDigit(ch)) {
                sb.append(ch);
            }

            if (ch == ' ' || i == len - 1) {
                String num = sb.toString();
                sb = new StringBuilder();

                if (num.length() > 0) {
                    value[index] = Integer.parseInt(num);
                    index++;
                }
            }
        }

        if (value[0] != -1 && value[1] > 0) {
            parsed = value[0] * 100.0f / value[1];
        }

        return parsed;
    }
}
