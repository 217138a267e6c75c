/*
 * Reads thermal zone 0 once per instance and treats readings above 1000 as millidegrees, so 45000
 * becomes 45.
 */
package com.navercorp.vtech.util;

class CpuTemperature {
    public final int celsius;

    public CpuTemperature() {
        int thermal = Integer.parseInt(FileLineReader.readFirstLine("sys/class/thermal/thermal_zone0/temp"));
        if (thermal > 1000) {
            celsius = thermal / 1000;
        } else {
            celsius = thermal;
        }
    }
}
