/*
 * A started service that writes a MediaProjection recording into a new MediaStore video, toggling
 * on each start command. The first command with an intent sets the static recording flag, keeps
 * the projection result and a bit rate chosen from the quality extra, and calls startRecording.
 * That method goes foreground with an ongoing notification, creates the video row, opens a write
 * descriptor and posts ActionRunnable(26, this) to its own handler thread 100 ms later. A command
 * arriving while recording is set calls stopRecording(1), which releases whichever of the virtual
 * display, recorder, projection and surface are set, asks the media scanner to index the file and
 * stops the service.
 */
package com.renreto.pedometer;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.Surface;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.task.ActionRunnable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordAnimationService extends Service {

    public MediaRecorder mediaRecorder;
    public VirtualDisplay virtualDisplay;
    /**
     * Static so it outlives any one instance; onStartCommand reads it to choose between starting
     * and stopping, and onDestroy clears it.
     */
    public static boolean recording = false;
    /**
     * Set when no output descriptor could be opened; nothing in this class resets it.
     */
    public static boolean recordingFailed = false;
    public Surface surface;
    public ParcelFileDescriptor parcelFileDescriptor;

    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;

    public HandlerThread handlerThread;
    public Handler handler;


    public Intent mResultData;
    public MediaProjection mediaProjection;

    /**
     * Encoder bit rate; 16777216 is 16 × 1,048,576, the highest of the three quality levels.
     */
    public int bitRate = 16777216;

    /**
     * Static content URI of the row created in startRecording; stopRecording(1) passes it to the
     * media scanner.
     */
    public static Uri videoUri;


    public RecordAnimationService() {
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    public void startRecording(){

        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent intent;

        // FLAG_IMMUTABLE is added from Android 12, where a PendingIntent must declare its
        // mutability.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            intent = PendingIntent.getActivity(this, 0,  notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }else{
            intent = PendingIntent.getActivity(this, 0,  notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        // The channel is created on every start; creating a channel whose id already exists only
        // updates it.
        String NOTIFICATION_CHANNEL_ID = "com.renreto.pedometer.Animation";
        NotificationChannel notificationChannel;
        notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "GPS notification", NotificationManager.IMPORTANCE_LOW);
        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(false);
        notificationManager.createNotificationChannel(notificationChannel);
        NotificationCompat.Builder mNotification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

        mNotification
                .setSmallIcon(R.drawable.pedometer_notif);
         mNotification.setContentTitle(getResources().getString(R.string.app_name));
         mNotification.setContentText(
                "Recording animation");

        // Ongoing and not auto-cancelled, so the user cannot swipe the notification away while
        // recording continues.
        mNotification.setAutoCancel(false);
        mNotification.setOngoing(true);
        mNotification.setChannelId(NOTIFICATION_CHANNEL_ID);
        mNotification.setContentIntent(intent);

        notificationBuilder = mNotification;
        Notification notification = mNotification.build();

        // From Android 10 the media-projection foreground type is passed; older versions use the
        // two-argument form. Id 125 is reused by notify below and by cancel in stopRecording.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(125, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(125, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            } else {
                this.startForeground(125, notification);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(125, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            this.startForeground(125, notification);
        }

        notificationManager.notify(125, notificationBuilder.build());


        // Builds the base name from a fixed prefix and the local time as
        // year-month-day-hour-minute-second joined by dashes; the same name is handed to
        // Report1Video.videoName.
        String name = "ExamplesoftPedometer" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date(System.currentTimeMillis())).replace(" ", "");

        Report1Video.videoName = name;
        ContentValues values = new ContentValues(8);
        long tsLong = System.currentTimeMillis();
        // TITLE adds a video prefix and .mp4 suffix while DISPLAY_NAME is the bare name;
        // DATE_ADDED is in seconds (milliseconds divided by 1000) and DATE_TAKEN in milliseconds.
        values.put(MediaStore.Video.Media.TITLE, "video" + name + ".mp4");
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.DATE_ADDED, (int) (tsLong / 1000));
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Video.Media.ARTIST, "Examplesoft");
        // Height and width are only metadata on the row; they do not configure the recorder.
        values.put(MediaStore.Video.Media.HEIGHT, 1280);
        values.put(MediaStore.Video.Media.WIDTH, 720);
        videoUri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);


       // Opening for writing is tried once more after a failure; if both attempts fail the
       // descriptor stays null and the else branch below cleans up.
       try {
            parcelFileDescriptor = getContentResolver().openFileDescriptor(videoUri, "w");
       }catch (Exception e){
           try {
               parcelFileDescriptor = getContentResolver().openFileDescriptor(videoUri, "w");
           }catch (Exception ex){
                ex.printStackTrace();
           }
           e.printStackTrace();
        }


       if(parcelFileDescriptor!= null){
           // The delayed start runs on a dedicated looper thread rather than the main thread, 100
           // ms after posting.
           handlerThread= new HandlerThread("Myh2SecThread");
           handlerThread.start();

           handler = new Handler(handlerThread.getLooper());

           handler.postDelayed(new ActionRunnable(26, this), 100);



       }else{
           // The inserted row would otherwise remain as an empty video entry, so it is deleted
           // before stopping with mode 2.
           recordingFailed = true;
           if(videoUri != null){
               try {
                   getContentResolver().delete(videoUri, null, null);
               }catch (Exception e){
                   e.printStackTrace();
               }
           }
           stopRecording(2);
       }




    }

    public void stopRecording(int mode){




        // stopRecording can run on an instance where startRecording never ran, such as a stop
        // command reaching a re-created service, so the manager is fetched if missing.
        if(notificationManager==null){
            notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        }

        notificationManager.cancel(125);
        // Every resource below is released only if set and then nulled, so a second call finds
        // nothing left to release.
        if(virtualDisplay!=null){
            virtualDisplay.release();
            virtualDisplay = null;
        }


        if (mediaRecorder != null) {
            // The error listener is cleared before stopping, so errors raised during shutdown do
            // not reach it.
            mediaRecorder.setOnErrorListener(null);
            if(mediaProjection!=null) {
                mediaProjection.stop();
                mediaProjection = null;
            }
            // MediaRecorder.stop throws when no valid data was recorded; catching it lets reset
            // and release still run.
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;





        }

        // Covers a projection that exists when no recorder was ever created.
        if(mediaProjection!=null) {
            mediaProjection.stop();
            mediaProjection = null;
        }

        if(surface!=null){
            surface.release();
            surface = null;
        }






        // Only mode 1, the stop sent from onStartCommand, announces the file and tears down the
        // handler thread; the mode 2 failure path never started one. A null handler throws inside
        // the try and is only printed.
        if(mode ==1) {

            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, videoUri));

            try {
                handler.removeCallbacksAndMessages(null);
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                handlerThread.quit();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        handlerThread = null;



        // stopForeground(true) also removes the notification; stopSelf leads to onDestroy, which
        // clears recording.
        stopForeground(true);
        stopSelf();
    }


    /**
     * Binding is not supported; the service is driven only through onStartCommand.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onDestroy() {
        recording = false;
        super.onDestroy();
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each command toggles the service: with recording false it starts, otherwise it stops
        // with mode 1.
        if(!recording) {
            // A null intent, which a START_STICKY restart delivers, carries no projection result,
            // so the service just stops.
            if(intent!=null) {

                recording = true;
                mResultData = intent.getParcelableExtra("mResultData");
                // Quality defaults to 1; 0, 1 and 2 give 4194304, 8388608 and 16777216 (4, 8 and
                // 16 × 1,048,576), and any other value keeps the current bitRate.
                int quality = intent.getIntExtra("quality", 1);

                    switch (quality){

                        case 0:
                            bitRate = 4194304;
                            break;
                        case 1:
                            bitRate = 8388608;
                            break;
                        case 2:
                            bitRate = 16777216;
                            break;

                    }

                // A failure while starting only shows an error toast; recording stays true, so the
                // next command takes the stop path.
                try {
                    startRecording();
                }catch (Exception e){

                    Toast.makeText(this, getResources().getString(R.string.Error), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }


            }else{
                stopSelf();
            }
        }else{
            recording = false;
            stopRecording(1);
        }
        // START_STICKY asks the system to re-create the service after it is killed, with the null
        // intent handled above.
        return START_STICKY;
    }
}
