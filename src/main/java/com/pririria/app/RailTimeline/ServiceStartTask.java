/*
 * Runnable that GCMIntentService runs on a new thread after registration. It calls
 * SledPushRegistrar.registerSledPush with the service's application context.
 */
package com.pririria.app.RailTimeline;

import com.pririria.app.RailTimeline.util.SledPushRegistrar;

class ServiceStartTask implements Runnable {
    final GCMIntentService service;

    ServiceStartTask(GCMIntentService service) {
        this.service = service;
    }

    @Override
    public void run() {
        SledPushRegistrar.registerSledPush(service.getApplicationContext());
    }
}
