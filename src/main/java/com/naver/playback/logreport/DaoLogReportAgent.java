/*
 * Log report agent tied to a LogReportHandler, which it notifies on reset so the handler can drop
 * it; subclasses supply the sink and may report themselves disabled.
 */
package com.naver.playback.logreport;

import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import playback.logreport.LogReportHandler;
import playback.logreport.Prioritized;

public abstract class DaoLogReportAgent extends LogReportAgent {

    protected static final String TAG = "DaoLogReportAgent";
    private final LogReportHandler dao;
    private final String name;

    public DaoLogReportAgent(@NonNull LogReportHandler dao, @NonNull String name, long timestamp) {
        super(name, timestamp);
        this.dao = dao;
        this.name = name;
    }

    @Override
    @CallSuper
    public void start() {

    }

    @Override
    @CallSuper
    public void reset() {
        // Overrides must call super, or the handler never hears that this agent was removed.
        dao.onAgentRemoved(this);
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public LogReportHandler getDao() {
        return dao;
    }

    @Nullable
    public abstract Prioritized getSink();

    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DaoLogReportAgent)) {
            return false;
        }
        DaoLogReportAgent dao = (DaoLogReportAgent) o;
        // Equal when name and timestamp match; hashCode uses only the name, so equal agents still
        // hash alike.
        return TextUtils.equals(name, dao.getName()) && getTimestamp() == dao.getTimestamp();
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31;
    }
}
