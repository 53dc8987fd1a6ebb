/*
 * Pairs one reading with its collector and the wall-clock time in milliseconds when addSample
 * created it; all fields are final.
 */
package com.pririria.mobilelocus.collector;

class Sample {
    final Collector collector;
    final Object data;

    final long timestamp;

    Sample(Collector collector, Object data) {
        this.collector = collector;
        this.data = data;
        this.timestamp = System.currentTimeMillis();
    }
}
