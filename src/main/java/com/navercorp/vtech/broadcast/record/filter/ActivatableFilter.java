package com.navercorp.vtech.broadcast.record.filter;

/**
 * A filter that can tell whether it currently has anything to draw.
 */
public interface ActivatableFilter {
    boolean isActive();
}
