package com.renreto.pedometer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

public class NotifyService extends JobIntentService {

    /** Any fixed id serves; every reminder goes through this one job. */
    public static final int JOB_ID = 19823;

    public static void enqueueNotification(Context context, Intent intent){
        // The intent travels as the job's work, so the service receives it back in onHandleWork.
        enqueueWork(context, NotifyService.class, JOB_ID, intent);
    }

    /**
     * Shows the training reminder. It opens the main screen, on its own channel and with its own
     * notification id (126), next to 123 workout, 124 goal and 125 recording.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel("com.renreto.pedometer.Reminder", "Reminder notification", NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(channel);

        Intent open = new Intent(this, MainActivity.class);
        open.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 126, open, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.renreto.pedometer.Reminder");
        builder.setSmallIcon(R.drawable.pedometer_notif);
        builder.setContentTitle(getResources().getString(R.string.TrainingRem));
        builder.setContentText(getResources().getString(R.string.TrainingRemText));
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);
        notificationManager.notify(126, builder.build());
    }
}
