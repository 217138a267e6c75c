/*
 * Render mode enum with the single constant NIL; fromName returns null for every input.
 */
package com.navercorp.vtech.broadcast.record.filter.render;

public enum RenderMode {
    NIL;

    public static RenderMode fromName(String str) {
        return null;
    }
}
