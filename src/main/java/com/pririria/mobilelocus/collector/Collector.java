/*
 * Base for data sources. Subclasses start listening in collect() and push readings through
 * addSample, which wraps each in a timestamped Sample and appends it to a list under the
 * collector's lock.
 */
package com.pririria.mobilelocus.collector;

import android.content.Context;

import java.util.ArrayList;

public abstract class Collector {
    protected final Context context;
    protected final String name;
    protected final long interval;

    private final ArrayList samples = new ArrayList();

    Collector(Context context, String name, long interval) {
        this.context = context;
        this.name = name;
        this.interval = interval;
    }

    abstract void collect();

    synchronized void addSample(Object data) {
        Sample sample = new Sample(this, data);
        samples.add(sample);
    }
}
