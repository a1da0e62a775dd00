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

/**
 * One click listener whose action is chosen by kind. What target and extra hold depends on the
 * kind, and each case casts them. A mismatched type only fails at click time, with a
 * ClassCastException.
 */
public final class ActionClickListener2 implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object extra;
    
    public ActionClickListener2(AppCompatActivity hostLogApi, Object param, int i) 
    {
        this.kind = i;
        this.extra = hostLogApi;
        this.target = param;
    }
    

    @Override
    public final void onClick(View v) 
    {       
        switch (kind) 
        {
            case 0:
                final String[] valuesCel;
                final String[] valuesFar;
                final int selC = -60;
                final int selF = -80;
                AddManually amm = (AddManually)extra;
                // This builds 121 labels from "-60" to "60". Picker index i shows the value i -
                // 60, so index 85 shows "25".
                valuesCel = new String[121];
                int index = 0;
                int offset = selC;
                while(index<valuesCel.length)
                {
                    valuesCel[index]= Integer.toString(offset);
                    index++;
                    offset++;                   
                }
                // The lookup compares text, so it only finds an exact label match. A stored value
                // outside -60..60, or one that prints differently, gives -1.
                int position = Arrays.asList(valuesCel).indexOf(""+amm.tempCelsius);

                // This builds 221 labels from "-80" to "140". Index i shows i - 80, so index 100
                // shows "20".
                valuesFar = new String[221];
                index = 0;
                offset = selF;
                while(index<valuesFar.length)
                {
                    valuesFar[index]= Integer.toString(offset);
                    index++;
                    offset++;
                }
                int positionFar = Arrays.asList(valuesFar).indexOf(""+amm.tempFahrenheit);
                
                final MaterialAlertDialogBuilder intervalDialog = new MaterialAlertDialogBuilder(amm);
                LayoutInflater minterval = amm.getLayoutInflater();
                final View intervalView = minterval.inflate(R.layout.interval_dialog, null);
                intervalDialog.setView(intervalView);   // Inflate and set the layout for the dialog
                final NumberPicker selInterval = (NumberPicker) (intervalView.findViewById(R.id.npInterval));

                // The picker range must stay in step with the label arrays, 0..120 for 121 labels
                // and 0..220 for 221. Every index then has a label to draw.
                if(amm.units.equalsIgnoreCase("Metric"))
                {
                    selInterval.setMinValue(0);
                    selInterval.setMaxValue(120);
                }
                else
                {
                    selInterval.setMinValue(0);
                    selInterval.setMaxValue(220);
                }

                final TextView dialogUnit = (TextView) (intervalView.findViewById(R.id.tvDialogUnit));
                final TextView dialogTitle = (TextView) (intervalView.findViewById(R.id.tvTitle));

                dialogTitle.setText(amm.getResources().getString(R.string.SetTemperature));
                // The units check is case-insensitive against "Metric". Any other value, including
                // null-safe mismatches, falls to Fahrenheit.
                if(amm.units.equalsIgnoreCase("Metric"))
                {
                    selInterval.setDisplayedValues(valuesCel);
                    selInterval.setValue(position);
                    dialogUnit.setText("°C");
                }
                else
                {
                    selInterval.setDisplayedValues(valuesFar);
                    selInterval.setValue(positionFar);
                    dialogUnit.setText("°F");
                }
                selInterval.setWrapSelectorWheel(true);
                selInterval.setOnValueChangedListener(new PickerValueListener(0));

                intervalDialog.setNegativeButton(android.R.string.cancel, null);
                // The positive action gets this listener and the picker, with mode 0.
                intervalDialog.setPositiveButton(android.R.string.ok, new PickerDialogClickListener(this, selInterval, 0));
                final Dialog actual = intervalDialog.create();
                actual.show();
                break;
            case 1:
                final Activity current = (AddManually)extra;
                final AlertDialog.Builder durationDialog = new AlertDialog.Builder(current); //Set to current context, and use the builder to display the dialog
                final LayoutInflater minflater = current.getLayoutInflater();
                final View dialog = minflater.inflate(R.layout.duration_dialog, null); // Inflate and set the layout for the dialog
                durationDialog.setView(dialog);

                final NumberPicker selDurationH = (NumberPicker) dialog.findViewById(R.id.npHour);
                selDurationH.setMinValue(0);
                // The limits are 0 to 23 hours and 0 to 59 for minutes and seconds. On OK, the
                // three pickers go to SpinnerDropDownListener with mode 1.
                selDurationH.setMaxValue(23);

                final NumberPicker selDurationM = (NumberPicker) dialog.findViewById(R.id.npMinute);
                selDurationM.setMinValue(0);
                selDurationM.setMaxValue(59);

                final NumberPicker selDurationS = (NumberPicker) dialog.findViewById(R.id.npSecond);
                selDurationS.setMinValue(0);
                selDurationS.setMaxValue(59);

                durationDialog.setNegativeButton(android.R.string.cancel, null);
                durationDialog.setPositiveButton(android.R.string.ok, new SpinnerDropDownListener(this, selDurationH, selDurationM, selDurationS, 1));

                (durationDialog.create()).show();
                break;
            case 2:
                final DatePickerDialog dateDialog;
                final AddNewShoes shoes = (AddNewShoes) extra;
                //Initialize the date listener
                DatePickerDialog.OnDateSetListener dateListener1 = new DateSetDispatcher(this, 1);

                //Launch the Date Picker Dialog
                dateDialog = new DatePickerDialog(shoes, dateListener1, shoes.selectedYear, shoes.selectedMonth, shoes.selectedDay);

                dateDialog.show();
                break;
            case 3:
                Context context = (AdvancedGraphsShare) extra;
                View viewOne = (RelativeLayout) target;
                int shareOption = AdvancedGraphsShare.defaultGraphType;
                // The bitmap is copied while the drawing cache is enabled. The cache is switched
                // off only after the copy exists.
                viewOne.setDrawingCacheEnabled(true);
                viewOne.buildDrawingCache();
                Bitmap bitmap = Bitmap.createBitmap(viewOne.getDrawingCache());
                viewOne.setDrawingCacheEnabled(false);

                try {
                    try {
                        File mydir = new File(context.getCacheDir(),"images"); // Get cache's files

                        mydir.mkdirs(); // Create the subfolders if they don't exist.

                        // The file name is fixed, so each share overwrites the previous image in
                        // cache/images.
                        String fname = "image"+".jpg";

                        // If writing fails here, the error is printed and nothing is shared.
                        FileOutputStream out = new FileOutputStream(mydir+"/"+fname);
                        // A quality of 100 is the highest JPEG quality. The PNG-style lossless
                        // path is not used.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out); // Use the compress method on the BitMap object to write image to the OutputStream
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }

                    File mydir = new File(context.getCacheDir(),"images");
                    Uri uri = FileProvider.getUriForFile(context, "com.renreto.pedometer.fileprovider", new File(mydir, "image.jpg"));

                    if (uri != null)
                    {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        // Without the read grant, the receiving app could not open the content
                        // URI.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.setType(context.getContentResolver().getType(uri));
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        context.startActivity(Intent.createChooser(shareIntent, "Choose an app"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                SwitchCompat option41 = (SwitchCompat) target;
                // The switch is set to the opposite of the share screen's current circle flag.
                option41.setChecked(!((ChallengesShare) extra).isCircleShown);
                break;
            case 5:
                final DatePickerDialog dateDialog2;
                final EditShoes shoes2 = (EditShoes) extra;
                //Initialize the date listener
                DatePickerDialog.OnDateSetListener dateListenerx = new DateSetDispatcher(this, 2);

                //Launch the Date Picker Dialog
                dateDialog2 = new DatePickerDialog(shoes2, dateListenerx, shoes2.startYear, shoes2.startMonth, shoes2.startDay);

                dateDialog2.show();
                break;
            case 6:
                SwitchCompat option61 = (SwitchCompat) target;
                option61.setChecked(!((RecordShare) extra).circleEnabled);
                break;
            case 7:
                EditText descriptionP = (EditText) target;
                Report1VideoExport a1 = (Report1VideoExport)extra;

                // Three phases are filled in order. A click completes the first unfinished phase,
                // but only if that phase's first image path is set. Otherwise a toast is shown and
                // no state changes. Once all three phases are done, further clicks change nothing.
                if(!a1.phaseOneDone) 
                {
                    if (a1.normalPath1 != null) 
                    {
                        a1.phaseOneDone = true;

                        if (a1.units.equalsIgnoreCase("Imperial")) {
                            // locationList values are kilometres, and dividing by 1.609344 gives
                            // miles: 5.0 km becomes "3.1". "%,.1f" adds grouping in the default
                            // locale, so 1609.344 km gives "1,000.0".
                            StringBuilder builder = new StringBuilder(a1.getResources().getString(R.string.Around) + " " + String.format("%,.1f", (Float) a1.locationList.get(a1.currentPosition) / 1.609344) + " ");
                            TextFormatter.appendResourceSetText(a1.getResources(), R.string.mi, builder, a1.location1Text);
                        } else {
                            StringBuilder builder = new StringBuilder(a1.getResources().getString(R.string.Around) + " " + String.format("%,.1f", a1.locationList.get(a1.currentPosition)) + " ");
                            TextFormatter.appendResourceSetText(a1.getResources(), R.string.km, builder, a1.location1Text);
                        }
                        // Each phase records the current position in its own field: lastSlot,
                        // lastFrame or frameCount.
                        a1.lastSlot = a1.currentPosition;

                        // Each image is set inside its own try, so a failure on one does not stop
                        // the others or the phase completion.
                        try {
                            a1.location1ImageA.setImageBitmap(a1.normalBitmap1);
                            a1.location1ImageA.setBackgroundResource(R.color.black);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (a1.normalPath2 != null) {
                            try {
                                a1.location1ImageB.setImageBitmap(a1.normalBitmap2);
                                a1.location1ImageB.setBackgroundResource(R.color.black);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (a1.normalPath3 != null) {
                            try {
                                a1.location1ImageC.setImageBitmap(a1.normalBitmap3);
                                a1.location1ImageC.setBackgroundResource(R.color.black);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The typed note is stored as entered. Empty text shows the noNote string
                        // instead.
                        a1.videoPath = descriptionP.getText().toString();
                        if (a1.videoPath.length() > 0) {
                            a1.description1Text.setText(a1.videoPath);
                        } else {
                            a1.description1Text.setText(a1.getResources().getString(R.string.noNote));
                        }
                        a1.exportLayout1.setVisibility(View.VISIBLE);
                        a1.exportLayout1.setLayoutParams(a1.imageParams);
                        a1.animationTask.dismiss();
                        a1.counterText.setText(++a1.imageCount+" / "+"3");
                    } else {
                        Toast.makeText(a1, a1.getResources().getString(R.string.NeedToAddImage), Toast.LENGTH_SHORT).show();
                    }
                } 
                else if(!a1.phaseTwoDone) 
                {
                    if (a1.secondPath1 != null) 
                    {
                        a1.phaseTwoDone = true;

                        if (a1.units.equalsIgnoreCase("Imperial")) {
                            StringBuilder builder = new StringBuilder(a1.getResources().getString(R.string.Around) + " " + String.format("%,.1f", (Float) a1.locationList.get(a1.currentPosition) / 1.609344) + " ");
                            TextFormatter.appendResourceSetText(a1.getResources(), R.string.mi, builder, a1.location2Text);
                        } else {
                            StringBuilder builder = new StringBuilder(a1.getResources().getString(R.string.Around) + " " + String.format("%,.1f", a1.locationList.get(a1.currentPosition)) + " ");
                            TextFormatter.appendResourceSetText(a1.getResources(), R.string.km, builder, a1.location2Text);
                        }
                        a1.lastFrame = a1.currentPosition;

                        try {
                            a1.location2ImageA.setImageBitmap(a1.secondBitmap1);
                            a1.location2ImageA.setBackgroundResource(R.color.black);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (a1.secondPath2 != null) {
                            try {
                                a1.location2ImageB.setImageBitmap(a1.secondBitmap2);
                                a1.location2ImageB.setBackgroundResource(R.color.black);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (a1.secondPath3 != null) {
                            try {
                                a1.location2ImageC.setImageBitmap(a1.secondBitmap3);
                                a1.location2ImageC.setBackgroundResource(R.color.black);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        a1.thumbnailPath = descriptionP.getText().toString();
                        if (a1.thumbnailPath.length() > 0) {
                            a1.description2Text.setText(a1.thumbnailPath);
                        } else {
                            a1.description2Text.setText(a1.getResources().getString(R.string.noNote));
                        }
                        a1.exportLayout2.setVisibility(View.VISIBLE);
                        a1.exportLayout2.setLayoutParams(a1.imageParams);
                        a1.animationTask.dismiss();
                        a1.counterText.setText(++a1.imageCount+" / "+"3");
                    } else {
                        Toast.makeText(a1, a1.getResources().getString(R.string.NeedToAddImage), Toast.LENGTH_SHORT).show();
                    }
                } 
                else if(!a1.phaseThreeDone) 
                {
                    if (a1.thirdPath1 != null) {
                        a1.phaseThreeDone = true;

                        if (a1.units.equalsIgnoreCase("Imperial")) {
                            StringBuilder builder = new StringBuilder(a1.getResources().getString(R.string.Around) + " " + String.format("%,.1f", (Float) a1.locationList.get(a1.currentPosition) / 1.609344) + " ");
                            TextFormatter.appendResourceSetText(a1.getResources(), R.string.mi, builder, a1.location3Text);
                        } else {
                            StringBuilder builder = new StringBuilder(a1.getResources().getString(R.string.Around) + " " + String.format("%,.1f", a1.locationList.get(a1.currentPosition)) + " ");
                            TextFormatter.appendResourceSetText(a1.getResources(), R.string.km, builder, a1.location3Text);
                        }
                        a1.frameCount = a1.currentPosition;

                        try {
                            a1.location3ImageA.setImageBitmap(a1.thirdBitmap1);
                            a1.location3ImageA.setBackgroundResource(R.color.black);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (a1.thirdPath2 != null) {
                            try {
                                a1.location3ImageB.setImageBitmap(a1.thirdBitmap2);
                                a1.location3ImageB.setBackgroundResource(R.color.black);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (a1.thirdPath3 != null) {
                            try {
                                a1.location3ImageC.setImageBitmap(a1.thirdBitmap3);
                                a1.location3ImageC.setBackgroundResource(R.color.black);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        a1.exportPath = descriptionP.getText().toString();
                        if (a1.exportPath.length() > 0) {
                            a1.description3Text.setText(a1.exportPath);
                        } else {
                            a1.description3Text.setText(a1.getResources().getString(R.string.noNote));
                        }
                        a1.exportLayout3.setVisibility(View.VISIBLE);
                        a1.exportLayout3.setLayoutParams(a1.imageParams);
                        a1.animationTask.dismiss();
                        a1.counterText.setText(++a1.imageCount+" / "+"3");
                    } else {
                        Toast.makeText(a1, a1.getResources().getString(R.string.NeedToAddImage), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 8:
                ShoesDetails a8 =  (ShoesDetails) extra;
                String shoesName = ((EditText) target).getText().toString();
                a8.shoesNote = shoesName;
                a8.note.setText(shoesName);
                // A helper is opened for this one update and closed before the dialog is
                // dismissed.
                DatabaseHelper dbHelper1 = new DatabaseHelper(a8);
                dbHelper1.updateShoes(a8.shoesId, a8.shoesName, a8.startDay, a8.startMonth + 1, a8.startYear, a8.distanceLimitValue, 0, 0, 0, a8.shoesNote);
                dbHelper1.close();
                a8.dialog.dismiss();
                break;
            case 9:
                Workout a9 = (Workout) extra;
                if (((CheckBox) target).isChecked()) {
                    // The flag is written only when the box is checked. Leaving it unchecked keeps
                    // whatever value was stored before.
                    TextFormatter.putBooleanApply(a9.prefs, "showBatteryMessage", false);
                }
                Intent intent3 = new Intent(a9, BatterySaverSet.class);
                // BatterySaverSet is started with a type extra of 2.
                intent3.putExtra("type", 2);
                a9.startActivity(intent3);
                break;
        }
    }
}
