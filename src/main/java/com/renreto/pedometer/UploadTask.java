package com.renreto.pedometer;

import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Sends one text message to every connected watch node, off the main thread. GpsServiceTicker
 * sends the live summary line and SummaryThread the final "stop,..." line. The message path is
 * not known from this repository; PATH is the app's package name, where the watch app must listen.
 */
public final class UploadTask extends Thread {
    public static final String PATH = "/com.renreto.pedometer";
    public final GPSAccService service;
    public final String message;

    public UploadTask(GPSAccService service, String message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            // Tasks.await blocks, which is allowed here because this is a worker thread.
            List<Node> nodes = Tasks.await(Wearable.getNodeClient(service).getConnectedNodes());
            for (Node node : nodes) {
                Tasks.await(Wearable.getMessageClient(service).sendMessage(node.getId(), PATH, message.getBytes(StandardCharsets.UTF_8)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
