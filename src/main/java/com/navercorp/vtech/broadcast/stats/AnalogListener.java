package com.navercorp.vtech.broadcast.stats;

public interface AnalogListener {
}
