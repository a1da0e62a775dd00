package com.renreto.pedometer;

import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import d0.f_2;
import d0.g_2;

public class NotifyService extends g_2 {

    public static void enqueueNotification(Context context, Intent intent){
        ComponentName jobService = new ComponentName(context,NotifyService.class);
        // Holding the shared lock makes lookup-or-create in the map atomic, so each component name
        // gets exactly one enqueuer.
        synchronized (g_2.i) {
            // Reuse or create the work enqueuer for this service, then schedule the work
            HashMap enqueuers = g_2.j;
            f_2 enqueuer = (f_2) enqueuers.get(jobService);
            if (enqueuer == null) {
                enqueuer = new f_2(context, jobService);
                enqueuers.put(jobService, enqueuer);
            }
            enqueuer.a();
            // The intent travels inside a JobWorkItem, so the service receives it back as its
            // work.
            enqueuer.d.enqueue(enqueuer.c, new JobWorkItem(intent));
        }
    }
}
