/*
 * Dispatches clicks for several screens through one listener. The constructor stores a kind code,
 * a target view and the host activity, and onClick switches on the kind to run one self-contained
 * action. Kinds 0, 1, 2 and 5 open picker dialogs (temperature, duration, date) and hand the
 * choice to the dialog listeners they are given. Kind 3 snapshots a layout and shares it as a
 * JPEG, kinds 4 and 6 set a switch from a share screen's flag, kind 7 fills the next of three
 * export phases, kind 8 saves a shoe note, and kind 9 opens the battery saver screen. The host is
 * cast to the activity type each kind expects, so a listener must be built with a matching kind,
 * target and host; kinds outside 0 to 9 do nothing.
 */
package com.renreto.pedometer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick and is fixed for the listener's lifetime.
     */
    public final int kind;
    /**
     * View the branch acts on: a RelativeLayout for kind 3, a SwitchCompat for 4 and 6, an
     * EditText for 7 and 8, a CheckBox for 9; the dialog kinds 0, 1, 2 and 5 do not read it.
     */
    public final Object target;
    /**
     * The host activity, kept as Object and cast per kind to AddManually, AddNewShoes,
     * AdvancedGraphsShare, ChallengesShare, EditShoes, RecordShare, Report1VideoExport,
     * ShoesDetails or Workout; a host of another type makes that cast throw ClassCastException.
     */
    public final Object extra;
    
    /**
     * The host argument is stored in extra, and the argument order is host, target, kind.
     */
    public ActionClickListener2(AppCompatActivity host, Object target, int kind) 
    {
        this.kind = kind;
        this.extra = host;
        this.target = target;
    }
    

    @Override
    public final void onClick(View v) 
    {       
        // There is no default branch, so an unknown kind leaves the click with no effect.
        switch (kind) 
        {
            case 0:
                final String[] valuesCel;
                final String[] valuesFar;
                final int selC = -60;
                final int selF = -80;
                AddManually addManually = (AddManually)extra;
                // Celsius labels: index i shows i - 60, so 121 entries cover -60 to 60 inclusive.
                valuesCel = new String[121];
                int index = 0;
                int offset = selC;
                while(index<valuesCel.length)
                {
                    valuesCel[index]= Integer.toString(offset);
                    index++;
                    offset++;                   
                }
                // Finds the picker index whose label equals the stored Celsius value, e.g. 20
                // gives index 80; indexOf yields -1 when the value is not one of the labels.
                int position = Arrays.asList(valuesCel).indexOf(""+addManually.tempCelsius);

                // Fahrenheit labels: index i shows i - 80, so 221 entries cover -80 to 140, and a
                // stored 68 maps to index 148.
                valuesFar = new String[221];
                index = 0;
                offset = selF;
                while(index<valuesFar.length)
                {
                    valuesFar[index]= Integer.toString(offset);
                    index++;
                    offset++;
                }
                int positionFar = Arrays.asList(valuesFar).indexOf(""+addManually.tempFahrenheit);
                
                final MaterialAlertDialogBuilder temperatureDialog = new MaterialAlertDialogBuilder(addManually);
                LayoutInflater inflater = addManually.getLayoutInflater();
                final View temperatureView = inflater.inflate(R.layout.interval_dialog, null);
                temperatureDialog.setView(temperatureView);   // Inflate and set the layout for the dialog
                final NumberPicker temperaturePicker = (NumberPicker) (temperatureView.findViewById(R.id.npInterval));

                // The picker works on indices, so its bounds must span exactly the label array
                // given to setDisplayedValues below; any units value other than "Metric" (in any
                // case) takes the Fahrenheit range.
                if(addManually.units.equalsIgnoreCase("Metric"))
                {
                    temperaturePicker.setMinValue(0);
                    temperaturePicker.setMaxValue(120);
                }
                else
                {
                    temperaturePicker.setMinValue(0);
                    temperaturePicker.setMaxValue(220);
                }

                final TextView dialogUnit = (TextView) (temperatureView.findViewById(R.id.tvDialogUnit));
                final TextView dialogTitle = (TextView) (temperatureView.findViewById(R.id.tvTitle));

                dialogTitle.setText(addManually.getResources().getString(R.string.SetTemperature));
                // The same unit test picks the labels, the starting index and the unit suffix
                // together, so the three always agree.
                if(addManually.units.equalsIgnoreCase("Metric"))
                {
                    temperaturePicker.setDisplayedValues(valuesCel);
                    temperaturePicker.setValue(position);
                    dialogUnit.setText("°C");
                }
                else
                {
                    temperaturePicker.setDisplayedValues(valuesFar);
                    temperaturePicker.setValue(positionFar);
                    dialogUnit.setText("°F");
                }
                // Wrapping lets the wheel scroll from the highest label straight to the lowest.
                temperaturePicker.setWrapSelectorWheel(true);
                temperaturePicker.setOnValueChangedListener(new PickerValueListener(0));

                temperatureDialog.setNegativeButton(android.R.string.cancel, null);
                // OK hands this listener and the picker to PickerDialogClickListener with code 0;
                // cancel has no listener, so the dialog just closes.
                temperatureDialog.setPositiveButton(android.R.string.ok, new PickerDialogClickListener(this, temperaturePicker, 0));
                final Dialog actual = temperatureDialog.create();
                actual.show();
                break;
            case 1:
                final Activity current = (AddManually)extra;
                final AlertDialog.Builder durationDialog = new AlertDialog.Builder(current); //Set to current context, and use the builder to display the dialog
                final LayoutInflater minflater = current.getLayoutInflater();
                final View dialog = minflater.inflate(R.layout.duration_dialog, null); // Inflate and set the layout for the dialog
                durationDialog.setView(dialog);

                // Duration pickers use plain numbers without label arrays: hours 0 to 23, minutes
                // and seconds 0 to 59.
                final NumberPicker selDurationH = (NumberPicker) dialog.findViewById(R.id.npHour);
                selDurationH.setMinValue(0);
                selDurationH.setMaxValue(23);

                final NumberPicker selDurationM = (NumberPicker) dialog.findViewById(R.id.npMinute);
                selDurationM.setMinValue(0);
                selDurationM.setMaxValue(59);

                final NumberPicker selDurationS = (NumberPicker) dialog.findViewById(R.id.npSecond);
                selDurationS.setMinValue(0);
                selDurationS.setMaxValue(59);

                durationDialog.setNegativeButton(android.R.string.cancel, null);
                // Nothing is read from the pickers here; on OK, SpinnerDropDownListener receives
                // this listener and all three pickers with code 1.
                durationDialog.setPositiveButton(android.R.string.ok, new SpinnerDropDownListener(this, selDurationH, selDurationM, selDurationS, 1));

                (durationDialog.create()).show();
                break;
            case 2:
                final DatePickerDialog dateDialog;
                // Opens a date picker preset to the shoe's selected date, with DateSetDispatcher
                // code 1 receiving the choice; selectedMonth is passed as DatePickerDialog's
                // zero-based month.
                final AddNewShoes shoes = (AddNewShoes) extra;
                //Initialize the date listener
                DatePickerDialog.OnDateSetListener dateListener = new DateSetDispatcher(this, 1);

                //Launch the Date Picker Dialog
                dateDialog = new DatePickerDialog(shoes, dateListener, shoes.selectedYear, shoes.selectedMonth, shoes.selectedDay);

                dateDialog.show();
                break;
            case 3:
                // The share activity serves as the context, while the target layout is the view
                // rendered into the shared image.
                Context context = (AdvancedGraphsShare) extra;
                View viewOne = (RelativeLayout) target;
                int shareOption = AdvancedGraphsShare.defaultGraphType;
                // The cache is built so getDrawingCache returns the layout's current pixels;
                // createBitmap copies them before the cache is disabled, because disabling it
                // destroys the cached bitmap.
                viewOne.setDrawingCacheEnabled(true);
                viewOne.buildDrawingCache();
                Bitmap bitmap = Bitmap.createBitmap(viewOne.getDrawingCache());
                viewOne.setDrawingCacheEnabled(false);

                try {
                    try {
                        File mydir = new File(context.getCacheDir(),"images"); // Get cache's files

                        mydir.mkdirs(); // Create the subfolders if they don't exist.

                        // A single fixed name, so each share overwrites the previous image in the
                        // cache's images folder.
                        String fname = "image"+".jpg";

                        // If writing fails here, the error is printed and nothing is shared.
                        FileOutputStream out = new FileOutputStream(mydir+"/"+fname);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out); // Use the compress method on the BitMap object to write image to the OutputStream
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Returning here skips the share step, since the file may be missing or
                        // only partly written.
                        return;
                    }

                    // The file is located again by the same directory and name that were just
                    // written.
                    File mydir = new File(context.getCacheDir(),"images");
                    // FileProvider turns the file into a content URI under this authority;
                    // getUriForFile throws IllegalArgumentException if the file lies outside the
                    // provider's configured paths, and the outer catch prints that.
                    Uri uri = FileProvider.getUriForFile(context, "com.renreto.pedometer.fileprovider", new File(mydir, "image.jpg"));

                    if (uri != null)
                    {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        // The read grant lets the receiving app open the content URI.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The MIME type is asked from the content resolver for this URI rather
                        // than fixed here.
                        shareIntent.setType(context.getContentResolver().getType(uri));
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        context.startActivity(Intent.createChooser(shareIntent, "Choose an app"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                // Sets the switch to the opposite of the activity's isCircleShown flag, not of the
                // switch's own state; the flag itself is left unchanged here.
                SwitchCompat challengeCircleSwitch = (SwitchCompat) target;
                challengeCircleSwitch.setChecked(!((ChallengesShare) extra).isCircleShown);
                break;
            case 5:
                final DatePickerDialog editDateDialog;
                // Like kind 2, but preset to the shoe's start date and answered by
                // DateSetDispatcher code 2.
                final EditShoes editShoes = (EditShoes) extra;
                //Initialize the date listener
                DatePickerDialog.OnDateSetListener editDateListener = new DateSetDispatcher(this, 2);

                //Launch the Date Picker Dialog
                editDateDialog = new DatePickerDialog(editShoes, editDateListener, editShoes.startYear, editShoes.startMonth, editShoes.startDay);

                editDateDialog.show();
                break;
            case 6:
                SwitchCompat recordCircleSwitch = (SwitchCompat) target;
                // Same pattern as kind 4, driven by RecordShare's circleEnabled flag.
                recordCircleSwitch.setChecked(!((RecordShare) extra).circleEnabled);
                break;
            case 7:
                // The note typed here is stored with whichever phase this click completes.
                EditText noteInput = (EditText) target;
                Report1VideoExport videoExport = (Report1VideoExport)extra;

                // Three phases are filled in order. A click completes the first unfinished phase,
                // but only if that phase's first image path is set. Otherwise a toast is shown and
                // no state changes. Once all three phases are done, further clicks change nothing.
                if(!videoExport.phaseOneDone) 
                {
                    if (videoExport.normalPath1 != null) 
                    {
                        videoExport.phaseOneDone = true;

                        if (videoExport.units.equalsIgnoreCase("Imperial")) {
                            // Imperial (in any case) divides the value at currentPosition by
                            // 1.609344 to get miles, e.g. 5.0 shows 3.1; "%,.1f" rounds to one
                            // decimal and groups digits, so 1234.56 shows 1,234.6. Other units
                            // keep the value and use the km label.
                            StringBuilder builder = new StringBuilder(videoExport.getResources().getString(R.string.Around) + " " + String.format("%,.1f", videoExport.locationList.get(videoExport.currentPosition) / 1.609344) + " ");
                            // The prefix and unit resource go to TextFormatter together with
                            // location1Text, the label for this phase.
                            TextFormatter.appendResourceSetText(videoExport.getResources(), R.string.mi, builder, videoExport.location1Text);
                        } else {
                            StringBuilder builder = new StringBuilder(videoExport.getResources().getString(R.string.Around) + " " + String.format("%,.1f", videoExport.locationList.get(videoExport.currentPosition)) + " ");
                            TextFormatter.appendResourceSetText(videoExport.getResources(), R.string.km, builder, videoExport.location1Text);
                        }
                        // Each phase saves currentPosition in its own field: lastSlot here,
                        // lastFrame in phase two, frameCount in phase three.
                        videoExport.lastSlot = videoExport.currentPosition;

                        // The first image is always set in a completed phase, since normalPath1
                        // was checked above; each image sits in its own try, so one failure does
                        // not stop the other images or the rest of the phase.
                        try {
                            videoExport.location1ImageA.setImageBitmap(videoExport.normalBitmap1);
                            videoExport.location1ImageA.setBackgroundResource(R.color.black);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The second and third images are shown only when their own paths are set.
                        if (videoExport.normalPath2 != null) {
                            try {
                                videoExport.location1ImageB.setImageBitmap(videoExport.normalBitmap2);
                                videoExport.location1ImageB.setBackgroundResource(R.color.black);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (videoExport.normalPath3 != null) {
                            try {
                                videoExport.location1ImageC.setImageBitmap(videoExport.normalBitmap3);
                                videoExport.location1ImageC.setBackgroundResource(R.color.black);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        videoExport.point1Note = noteInput.getText().toString();
                        // An empty note shows the noNote string instead.
                        if (videoExport.point1Note.length() > 0) {
                            videoExport.description1Text.setText(videoExport.point1Note);
                        } else {
                            videoExport.description1Text.setText(videoExport.getResources().getString(R.string.noNote));
                        }
                        // The phase's layout is made visible with the shared imageParams and
                        // animationTask is dismissed.
                        videoExport.exportLayout1.setVisibility(View.VISIBLE);
                        videoExport.exportLayout1.setLayoutParams(videoExport.imageParams);
                        videoExport.animationTask.dismiss();
                        // Pre-increment makes the counter include this phase, e.g. a count of 1
                        // shows "2 / 3".
                        videoExport.counterText.setText(++videoExport.imageCount+" / "+"3");
                    } else {
                        Toast.makeText(videoExport, videoExport.getResources().getString(R.string.NeedToAddImage), Toast.LENGTH_SHORT).show();
                    }
                } 
                else if(!videoExport.phaseTwoDone) 
                {
                    if (videoExport.secondPath1 != null) 
                    {
                        // Phase two repeats phase one with the second image set, location2Text,
                        // description2Text and exportLayout2.
                        videoExport.phaseTwoDone = true;

                        if (videoExport.units.equalsIgnoreCase("Imperial")) {
                            StringBuilder builder = new StringBuilder(videoExport.getResources().getString(R.string.Around) + " " + String.format("%,.1f", videoExport.locationList.get(videoExport.currentPosition) / 1.609344) + " ");
                            TextFormatter.appendResourceSetText(videoExport.getResources(), R.string.mi, builder, videoExport.location2Text);
                        } else {
                            StringBuilder builder = new StringBuilder(videoExport.getResources().getString(R.string.Around) + " " + String.format("%,.1f", videoExport.locationList.get(videoExport.currentPosition)) + " ");
                            TextFormatter.appendResourceSetText(videoExport.getResources(), R.string.km, builder, videoExport.location2Text);
                        }
                        videoExport.lastFrame = videoExport.currentPosition;

                        try {
                            videoExport.location2ImageA.setImageBitmap(videoExport.secondBitmap1);
                            videoExport.location2ImageA.setBackgroundResource(R.color.black);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (videoExport.secondPath2 != null) {
                            try {
                                videoExport.location2ImageB.setImageBitmap(videoExport.secondBitmap2);
                                videoExport.location2ImageB.setBackgroundResource(R.color.black);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (videoExport.secondPath3 != null) {
                            try {
                                videoExport.location2ImageC.setImageBitmap(videoExport.secondBitmap3);
                                videoExport.location2ImageC.setBackgroundResource(R.color.black);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        videoExport.point2Note = noteInput.getText().toString();
                        if (videoExport.point2Note.length() > 0) {
                            videoExport.description2Text.setText(videoExport.point2Note);
                        } else {
                            videoExport.description2Text.setText(videoExport.getResources().getString(R.string.noNote));
                        }
                        videoExport.exportLayout2.setVisibility(View.VISIBLE);
                        videoExport.exportLayout2.setLayoutParams(videoExport.imageParams);
                        videoExport.animationTask.dismiss();
                        videoExport.counterText.setText(++videoExport.imageCount+" / "+"3");
                    } else {
                        Toast.makeText(videoExport, videoExport.getResources().getString(R.string.NeedToAddImage), Toast.LENGTH_SHORT).show();
                    }
                } 
                else if(!videoExport.phaseThreeDone) 
                {
                    if (videoExport.thirdPath1 != null) {
                        // Phase three repeats the same steps with the third image set and the
                        // third set of views.
                        videoExport.phaseThreeDone = true;

                        if (videoExport.units.equalsIgnoreCase("Imperial")) {
                            StringBuilder builder = new StringBuilder(videoExport.getResources().getString(R.string.Around) + " " + String.format("%,.1f", videoExport.locationList.get(videoExport.currentPosition) / 1.609344) + " ");
                            TextFormatter.appendResourceSetText(videoExport.getResources(), R.string.mi, builder, videoExport.location3Text);
                        } else {
                            StringBuilder builder = new StringBuilder(videoExport.getResources().getString(R.string.Around) + " " + String.format("%,.1f", videoExport.locationList.get(videoExport.currentPosition)) + " ");
                            TextFormatter.appendResourceSetText(videoExport.getResources(), R.string.km, builder, videoExport.location3Text);
                        }
                        videoExport.frameCount = videoExport.currentPosition;

                        try {
                            videoExport.location3ImageA.setImageBitmap(videoExport.thirdBitmap1);
                            videoExport.location3ImageA.setBackgroundResource(R.color.black);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (videoExport.thirdPath2 != null) {
                            try {
                                videoExport.location3ImageB.setImageBitmap(videoExport.thirdBitmap2);
                                videoExport.location3ImageB.setBackgroundResource(R.color.black);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (videoExport.thirdPath3 != null) {
                            try {
                                videoExport.location3ImageC.setImageBitmap(videoExport.thirdBitmap3);
                                videoExport.location3ImageC.setBackgroundResource(R.color.black);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        videoExport.point3Note = noteInput.getText().toString();
                        if (videoExport.point3Note.length() > 0) {
                            videoExport.description3Text.setText(videoExport.point3Note);
                        } else {
                            videoExport.description3Text.setText(videoExport.getResources().getString(R.string.noNote));
                        }
                        videoExport.exportLayout3.setVisibility(View.VISIBLE);
                        videoExport.exportLayout3.setLayoutParams(videoExport.imageParams);
                        videoExport.animationTask.dismiss();
                        videoExport.counterText.setText(++videoExport.imageCount+" / "+"3");
                    } else {
                        Toast.makeText(videoExport, videoExport.getResources().getString(R.string.NeedToAddImage), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 8:
                ShoesDetails shoesDetails =  (ShoesDetails) extra;
                // The EditText's text becomes the shoe's note, both in memory and on screen,
                // before it is written.
                String shoesName = ((EditText) target).getText().toString();
                shoesDetails.shoesNote = shoesName;
                shoesDetails.note.setText(shoesName);
                DatabaseHelper dbHelper = new DatabaseHelper(shoesDetails);
                // Rewrites the whole shoe row from the activity's current fields; the month is
                // stored one higher than startMonth, matching the zero-based month the date
                // pickers use, so 0 is stored as 1.
                dbHelper.updateShoes(shoesDetails.shoesId, shoesDetails.shoesName, shoesDetails.startDay, shoesDetails.startMonth + 1, shoesDetails.startYear, shoesDetails.distanceLimitValue, 0, 0, 0, shoesDetails.shoesNote);
                // The helper is opened for this click and closed right after the update.
                dbHelper.close();
                // The dialog is dismissed only after the write returns.
                shoesDetails.dialog.dismiss();
                break;
            case 9:
                Workout workout = (Workout) extra;
                // A checked box turns the showBatteryMessage preference off; an unchecked box
                // leaves it as it was.
                if (((CheckBox) target).isChecked()) {
                    TextFormatter.putBooleanApply(workout.prefs, "showBatteryMessage", false);
                }
                // The battery saver screen opens whether or not the box is checked, with type 2 in
                // the intent.
                Intent intent = new Intent(workout, BatterySaverSet.class);
                intent.putExtra("type", 2);
                workout.startActivity(intent);
                break;
        }
    }
}
