package app.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.JsonWriter;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.o0_2;
import androidx.lifecycle.r0_2;
import androidx.lifecycle.u0_2;

import app.adsclient.AdsClientState;
import app.async.ResultSource;
import app.async.SuccessListener;
import app.binder.CallOptions;
import app.boundary.BoundaryCasts;
import app.callbacks.TimingListener;
import app.client.ClientCall;
import app.deferred.DeferredHelper;
import app.deferred.Delegate;
import app.deferred.DelegateListener;
import app.deferred.PendingTask;
import app.diagnostics.Diagnostics;
import app.events.EventSink;
import app.layout.ChildLayoutParams;
import app.model.Extras;
import app.model.Initializer;
import app.netlog.Hashing;
import app.netlog.JsonBody;
import app.overlay.OverlayController;
import app.result.Result;
import app.result.ResultCallback;
import app.service.BinderClient;
import app.service.ServiceProxy;
import app.support.EditTextHelper;
import app.support.EventSession;
import app.task.DialogBuilder;
import app.text.TextJoin;
import app.textview.TextViewHelper;
import app.view.InsetsImpl;
import app.view.InsetsListener;
import app.view.InsetsSnapshot;
import app.wear.NodeQueryResult;
import app.webcompat.FeatureSupport;

import com.google.android.gms.internal.ads.co0;
import com.google.android.gms.internal.ads.dt0;
import com.google.android.gms.internal.ads.i0_2;
import com.google.android.gms.internal.ads.m70;
import com.google.android.gms.internal.ads.sa;
import com.google.android.gms.internal.ads.su0;
import com.google.android.gms.internal.ads.sw;
import com.google.android.gms.internal.ads.ta;
import com.google.android.gms.internal.ads.vz;
import com.google.android.gms.internal.ads.wk;
import com.google.android.gms.internal.ads.x11;
import com.google.android.gms.internal.ads.zs0;
import com.renreto.pedometer.ConnectWatch;
import com.renreto.pedometer.DialogClickListener;
import com.renreto.pedometer.DismissDialogListener;
import com.renreto.pedometer.ImportHolder;
import com.renreto.pedometer.ImportImage;
import com.renreto.pedometer.ImportThread;
import com.renreto.pedometer.ImportWorkouts;
import com.renreto.pedometer.R;
import com.renreto.pedometer.RecordAnimationService;
import com.renreto.pedometer.Report1Video;
import com.renreto.pedometer.ViewHelpers;
import com.renreto.pedometer.Workout;
import com.renreto.pedometer.WorkoutSetup;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

/** Shared callback object; {@code kind} selects which behaviour a callback uses. */
public final class MultiCallback implements WebMessageListenerBoundaryInterface, su0, ClientCall, InsetsListener, TimingListener, ResultCallback, EventSink, SuccessListener, vz, sa, u0_2, JsonBody, DelegateListener {
    /**
     * selects the branch that onResult and onSuccess take; it is fixed once constructed
     */
    public final int kind;
    public Object target;

    /**
     * sends the target options to the bound service, then completes the result with null
     */
    public @Override void accept(Object clientArg, Object sourceArg) throws RemoteException
    {
        final var devOriginUri = (BinderClient) clientArg;
        final var port         = (ResultSource) sourceArg;
        final var client = (ServiceProxy) devOriginUri.getService();
        final var listener = (CallOptions) this.target;
        final var parcel = Parcel.obtain();
        // the interface token goes first so the receiving side can check which interface the
        // parcel is for
        parcel.writeInterfaceToken(client.i);
        // a null target is written as marker 0; otherwise marker 1 is followed by the options' own
        // parcel form, so the reader must check the marker before reading on
        if (listener == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            listener.writeToParcel(parcel, 0);
        }
        try {
            // transaction code 1 with flag 1 is a one-way call, so no reply parcel is passed
            client.h.transact(1, parcel, null, 1);
        } finally {
            // the pooled parcel is recycled even if transact throws; in that case the result below
            // is never set
            parcel.recycle();
        }
        // the result is completed only after the call was sent
        port.setResult(null);
    }

    /**
     * kind 10 handles an image picked for ImportImage, kind 11 a file picked for ImportWorkouts,
     * and any other kind starts recording in Report1Video; arrow cases never fall through
     */
    public @Override void onResult(Object arg) {
        switch(kind) { 
            case 10 ->
            {
                var result = (Result) arg;

                var activity = (ImportImage) this.target;

                // a cancelled pick and an OK result without data both show the load error
                if ((result.resultCode == Activity.RESULT_OK) && (result.data != null)) {
                    try {
                        Uri selectedImage = result.data.getData();

                        if (selectedImage != null) {
                            InputStream inputStream = null;
                            // an image whose size cannot be read gets the same warning as a too large one
                            boolean tooLarge = true;
                            try {
                                int size = 0;
                                inputStream = activity.getContentResolver().openInputStream(selectedImage);
                                if (inputStream != null) {
                                    size = inputStream.available();
                                    inputStream.close();
                                }
                                // the limit is 6 * 1024 * 1024 = 6291456 bytes, so exactly 6 MiB
                                // still passes and one byte more is refused
                                tooLarge = size > 6291456;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (tooLarge) {
                                AlertDialog.Builder warningNeedSave = new AlertDialog.Builder(activity);
                                warningNeedSave.setIcon(R.drawable.ic_warning_black_24dp);
                                warningNeedSave.setTitle(activity.getResources().getString(R.string.tooLargeImageTitle));
                                warningNeedSave.setMessage(activity.getResources().getString(R.string.tooLargeImageText));
                                DialogClickListener choice = new DialogClickListener(2, this);
                                warningNeedSave.setPositiveButton(android.R.string.ok, choice);
                                warningNeedSave.show();
                                // returning here keeps the import from starting after the warning
                                return;
                            }

                            (new ImportHolder(1, this, selectedImage)).start();
                            
                        } else {
                            // a result whose intent carries no Uri is treated like a failed pick
                            activity.showLoadError();
                        }
                    } catch (Exception e) {
                    	e.printStackTrace();
                    }

                } else {
                    activity.showLoadError();
                }
            }
            case 11 ->
            {
                var result = (Result) arg;
            
                var variables = (ImportWorkouts) target;
                if (result.resultCode == Activity.RESULT_OK) {
                    try {
                        // the picked intent is stored on the activity before any import thread is
                        // created
                        variables.pickerIntent = result.data;
                        // the KML flag is checked first, so with both flags set only mode 0 runs;
                        // with neither set nothing happens and no toast is shown
                        if (variables.kmlImported) {
                            (new ImportThread(variables, 0)).start();
                        } else if (variables.gpxImported) {
                            (new ImportThread(variables, 1)).start();
                        }
                    } catch (Exception e) {
                        Toast.makeText(variables.getApplicationContext(), (variables.getResources().getString(R.string.workoutNotImported)), Toast.LENGTH_LONG).show();                 
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(variables.getApplicationContext(), (variables.getResources().getString(R.string.workoutNotImported)), Toast.LENGTH_LONG).show();
                }
            }
            default ->
            {
                var result = (Result) arg;
                var activity = (Report1Video) target;
       
                if(result.resultCode == Activity.RESULT_OK) {
                    try {
                        // failing to keep the screen on is logged and recording still starts
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                            
                    Intent intent = new Intent(activity, RecordAnimationService.class);
                    intent.setAction("1");
                    intent.putExtra("mResultData", result.data);
                    intent.putExtra("result", result.resultCode);
                    intent.putExtra("quality", activity.videoQuality);
                    activity.startService(intent);
                    // isRecording is set first and rolled back if the service's static failure
                    // flag is set
                    activity.isRecording = true;
                    if (RecordAnimationService.recordingFailed) {
                        activity.isRecording = false;
                        AlertDialog.Builder warningNeedSave = new AlertDialog.Builder(activity);
                        warningNeedSave.setIcon(R.drawable.ic_warning_black_24dp);
                        warningNeedSave.setTitle(R.string.errorRecordingVideoTitle);
                        warningNeedSave.setMessage(activity.getString(R.string.errorRecordingVideoText));
                        DismissDialogListener choice = new DismissDialogListener(9);
                        warningNeedSave.setPositiveButton(android.R.string.ok, choice);
                        warningNeedSave.show();
                    } else
                        Report1Video.updateRecording(activity, true);
                } else {
                    // a refused or cancelled result explains why recording needs it instead of
                    // starting
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    dialog.setIcon(R.drawable.ic_warning_black_24dp);
                    dialog.setTitle(R.string.recordVideoTitle);
                    dialog.setMessage(activity.getString(R.string.RecordAnimationText));
                    DialogClickListener choice = new DialogClickListener(7, this);
                    dialog.setPositiveButton(android.R.string.ok, choice);
                    dialog.show();
                }
            }
        }
    } 

    public @Override void c(ta arg)
    {
        ((sw) this.target).c(arg);
    }

    /**
     * elapsed is wall-clock milliseconds, so startTime must come from currentTimeMillis too; a
     * start of 1000 read at 1250 records 250
     */
    public @Override void reportElapsedEvent(int code, long startTime, String message)
    {
        long elapsed = System.currentTimeMillis() - startTime;
        ((EventSession) this.target).recorder.recordEvent(code, elapsed, null, null, message);
    }

    /**
     * kind 16 answers for Workout and every other kind for WorkoutSetup; in both, any connected
     * node enables the watch and none opens ConnectWatch with type 2
     */
    public @Override void onSuccess(Object arg)
    {
        NodeQueryResult result = null;
        switch (kind) { 
        default -> 
        {
            result = (NodeQueryResult) arg;
            var activity = (WorkoutSetup) target;

            if (result.nodes().size() > 0) {
                Workout.watchEnabled = true;
                Toast.makeText(activity, (activity.getResources().getString(R.string.appsConnected)), Toast.LENGTH_LONG).show();
            } else {
                Workout.watchEnabled = false;
                // in setup the switch is reset so it matches the disabled watch
                activity.connectWatchSwitch.setChecked(false);
                Intent startIntent = new Intent(activity, ConnectWatch.class);
                startIntent.putExtra("type", 2);
                activity.startActivity(startIntent);
            }
        }

        case 16 -> 
        {
            result = (NodeQueryResult) arg;
            var activity = (Workout) target;

            if (result.nodes().size() > 0) {
                Workout.watchEnabled = true;
                Toast.makeText(activity, (activity.getResources().getString(R.string.appsConnected)), Toast.LENGTH_LONG).show();
            } else {
                Workout.watchEnabled = false;
                Intent startIntent = new Intent(activity, ConnectWatch.class);
                startIntent.putExtra("type", 2);
                activity.startActivity(startIntent);
            }
        }
        }
    }

    /**
     * uses the same wall clock as reportElapsedEvent, so startTime must come from
     * currentTimeMillis
     */
    public @Override void reportElapsed(int code, long startTime)
    {
        long elapsed = System.currentTimeMillis() - startTime;
        ((EventSession) this.target).recorder.recordTiming(code, elapsed);
    }

    /**
     * the cutoff uses the raw byte count, not the Base64 length; 9999 bytes are inlined as about
     * 13332 Base64 characters, while 10000 bytes give only the digest
     */
    public @Override void writeJson(JsonWriter writer) throws IOException
    {
        writer.name("params").beginObject();
        byte[] postBytes = (byte[]) this.target;
        int length = postBytes.length;
        String base64String = Base64.encodeToString(((byte[]) postBytes), 0);
        // small bodies are written inline, larger ones only as a digest
        if (length < 10000) {
            writer.name("body").value(base64String);
        } else {
            // the digest is taken over the Base64 text, not the raw bytes; if it is null, only
            // bodylength is written
            String digest = Hashing.digest(base64String, "MD5");
            if (digest != null) {
                writer.name("bodydigest").value(digest);
            }
        }
        // bodylength is always the raw byte count, whichever form was written
        writer.name("bodylength").value(length);
        writer.endObject();
    }

    public @Override String[] getSupportedFeatures() 
    {
        return new String[] {
                "WEB_MESSAGE_LISTENER", 
                "WEB_MESSAGE_ARRAY_BUFFER"
            };
    }

    public @Override InsetsSnapshot onApplyInsets(final View view, final InsetsSnapshot windowInsets) 
    {
        InsetsImpl insets = windowInsets.impl;

        var layout =  (CoordinatorLayout) target;
        // identical insets return early, so repeated dispatches cause no extra layout pass
        if (!Objects.equals(layout.t, windowInsets)) {
            layout.t = windowInsets;
            var allInsets = windowInsets.systemWindowInsetTop();
            boolean topInset = true;
            if (allInsets <= 0) {
                topInset = false;
            }
            // the flag is true only for a top inset above zero
            layout.u = ((boolean) topInset);
            // drawing stays enabled while there is a top inset or a background; only with neither
            // may the layout skip drawing
            layout.setWillNotDraw(topInset || layout.getBackground() != null ? false : true);

            if (!insets.isConsumed()) {
                int childCount = layout.getChildCount();

                int index1 = 0;
                while(index1 < childCount) 
                {
                    View child  = layout.getChildAt(index1);
                    if ((child.getFitsSystemWindows()) && (((ChildLayoutParams) child.getLayoutParams()).behavior != null)
                        && (insets.isConsumed()))
                    {
                        break;
                    }
                    ++index1;
                }
            }
            
            layout.requestLayout();
        }

        // the insets are passed on unchanged
        return windowInsets;
    }

    /**
     * only the listener is notified; the arguments are ignored, and nothing happens without a
     * listener
     */
    public @Override void i(String text, int code, String detail, boolean flag)
    {
        OverlayController controller = (OverlayController) this.target;
        if (controller.adListener != null) {
            controller.adListener.F();
        }
    }

    /**
     * classes are matched with equals, so a subclass does not match; several matches still yield
     * one new o0_2
     */
    public @Override r0_2 j(final Class modelClass, Extras extras) 
    {
        o0_2 viewModel = null;

        for(Initializer initializer : (Initializer[]) this.target) {
            if (initializer.modelClass.equals(modelClass)) {
                viewModel = new o0_2();
            }
        }

        if (viewModel != null) {
            return viewModel;
        }

        // if fail returns, the caller gets null
        Diagnostics.fail("No initializer set for given class " + modelClass.getName());
        return null;
    }

    /**
     * the pending list must be non-null; the delegate is set before the tasks run, so they see it
     */
    public void drainCallbacks(final Delegate key) 
    {
        var client = (DeferredHelper) this.target;
        DeferredHelper.setDelegate(client, key);

        for(PendingTask task : (LinkedList<PendingTask>) DeferredHelper.pendingTasks(client)) {
            DeferredHelper.getDelegate(client);
            // tasks run in list order
            task.run();
        }
        
        DeferredHelper.pendingTasks(client).clear();
        // the list is cleared and then dropped, so a second drain finds no list
        DeferredHelper.setPendingTasks(client, null);
    }    

    public void handleOverlayEvent(x11 event)
    {
        i0_2 client = (i0_2) this.target;

        String url = event.b;
        int type = event.a;

        // the URL is kept unless it is empty or the Jc flag reads true; it is stored before the
        // switch, so 8157 also clears a URL set by the same event
        if ((!TextUtils.isEmpty(((String) url))) && (!((Boolean) AdsClientState.instance.flagStore.read(wk.Jc)).booleanValue())) {
            client.h = ((String) url);
        }

        // codes not listed here are ignored
        switch (type) {
            case 8152: {
                client.f("onLMDOverlayOpened", new HashMap());
                break;
            }
            case 8153: {
                client.f("onLMDOverlayClicked", new HashMap());
                break;
            }
            case 8155: {
                client.f("onLMDOverlayClose", new HashMap());
                break;
            }
            case 8157: {
                client.h = null;
                client.i = null;
                client.g = false;
                break;
            }
            case 8160:
            case 8161:
            case 8162: {
                HashMap hashMap = new HashMap();
                // the code goes in as text; 8161 gives {"error": "8161"}
                hashMap.put("error", String.valueOf(type));
                client.f("onLMDOverlayFailedToOpen", hashMap);
                break;
            }
        }
    }

    public @Override void onPostMessage(WebView view, InvocationHandler webMessageAdapter, Uri sourceUrl, boolean isMainFrame, InvocationHandler typeBoundaryReplyAdapter) 
    {
        WebMessageBoundaryInterface mWebMsg = (WebMessageBoundaryInterface) BoundaryCasts.castTo(WebMessageBoundaryInterface.class, webMessageAdapter);
        InvocationHandler[] messagePorts = mWebMsg.getPorts();

        TimePickerHolder[] mPorts = new TimePickerHolder[messagePorts.length];
        for(int i = 0; i < messagePorts.length; ++i) {
            InvocationHandler port = (InvocationHandler) messagePorts[i];
            TimePickerHolder holder = new TimePickerHolder(1, false);
            holder.target = (WebMessagePortBoundaryInterface) BoundaryCasts.castTo(WebMessagePortBoundaryInterface.class, port);
            mPorts[i] = holder;
        }
        DialogBuilder mMessage = null;
        // typed payloads are read only when the WebView offers that feature; otherwise the data is
        // read as a plain string
        if(FeatureFlags.messagePayload.isAvailable()) {
            WebMessagePayloadBoundaryInterface webMessagePayload = (WebMessagePayloadBoundaryInterface) BoundaryCasts.castTo(WebMessagePayloadBoundaryInterface.class,
                                                                                mWebMsg.getMessagePayload());
            // a payload type other than 0 or 1 leaves the message null, and it is dropped
            switch (webMessagePayload.getType()) {
                case 0: {
                    String data = webMessagePayload.getAsString();
                    mMessage = new DialogBuilder(12, data);
                    break;
                }
                case 1: {
                    byte[] data = webMessagePayload.getAsArrayBuffer();
                    mMessage = new DialogBuilder(data);
                    break;
                }
            }
        } else {
            String webMessageCompat = mWebMsg.getData();
            mMessage = new DialogBuilder(12, webMessageCompat);
        }

        if (mMessage != null) {

            JsReplyProxyBoundaryInterface jsReplyProxy =
                    (JsReplyProxyBoundaryInterface)
                            BoundaryCasts.castTo(
                                    JsReplyProxyBoundaryInterface.class,
                                    typeBoundaryReplyAdapter);

            final DialogPositiveListener mReplyProxy =
            (DialogPositiveListener)jsReplyProxy.getOrCreatePeer(
                        () -> new DialogPositiveListener(jsReplyProxy));

            co0 mStub = (co0) this.target;
            dt0 adSessionContext = ((dt0) mStub.h);
            // only string messages are accepted; they start or finish an ad session
            if (mMessage.dataType == 0) {
                String message = (String) mMessage.payload;
                try {
                    JSONObject messageJSON = new JSONObject(message);
                    String method = messageJSON.getString("method");
                    JSONObject data = messageJSON.getJSONObject("data");
                    String sessionId = data.getString("adSessionId");
                    // method, data and data.adSessionId are all required; a missing key throws
                    // JSONException, which is logged, and an unknown method does nothing
                    if (method.equals("startSession"))
                        adSessionContext.a(sessionId);
                    else if (method.equals("finishSession")) {
                        HashMap hashMap = adSessionContext.d;
                        zs0 session = (zs0) hashMap.get(sessionId);
                        // finishing an unknown id does nothing; a known session is finished and
                        // then removed, so a repeated finish is a no-op
                        if (session != null) {
                            session.c();
                            adSessionContext.d.remove(sessionId);
                        }
                    }
                } catch (JSONException e) {
                    m70.g("Error parsing JS message in JavaScriptSessionService.", (Throwable)e);
                }
            } else {
                // for an ArrayBuffer message the text reads "Wrong data accessor type detected.
                // ArrayBuffer expected, but got String"
                throw new IllegalStateException(TextJoin.join(new StringBuilder("Wrong data accessor type detected. "),
                                        mMessage.dataType != 0 ? (mMessage.dataType != 1 ? "Unknown" : "ArrayBuffer") : "String"," expected, but got ","String"));
            }
        }
    }

    public MultiCallback() 
    {
        // kind 22 starts with an empty concurrent map as its target
        this.kind = 22;
        this.target = new ConcurrentHashMap<>();
        new AtomicInteger(0);
    }

    public MultiCallback(int kind, Object target) 
    {
        this.kind = kind;
        this.target = target;
    }

    public MultiCallback(int kind) 
    {
        // target stays null until assigned; accept then writes the 0 marker
        this.kind = kind;
    }

    public MultiCallback(EditText editText) 
    {
        this.kind = 6;
        this.target = new EditTextHelper(editText);
    }

    public MultiCallback(TextView textView) 
    {
        this.kind = 7;
        this.target = new TextViewHelper(textView);
    }

    // fails when the list has any element
    public static void assertExhausted(List a) {
		Iterator value = a.iterator();
		if (value.hasNext()) {
			throw ViewHelpers.iteratorCastException(value);
		}
	}
}
