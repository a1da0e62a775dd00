/*
 * Handles clicks on the large route map screen, chosen by the action number. Action 0 closes the
 * screen. Action 1 either opens a dialog that sets the interval at which pins are placed along the
 * route or, when markersPending is set, clears the pins and redraws the route. Any other action
 * dismisses that dialog. The dialog is kept in the screen's activityLauncher field so that the Set
 * button's listener, another instance of this class, can close it.
 */
package com.renreto.pedometer;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class RouteMapClickListener implements View.OnClickListener {
    public final Report1LargeMap map;
    public final int action;

    @Override
    public void onClick(View view) {
        Report1LargeMap owner = map;
        switch (action) {
            case 0 -> owner.finish();
            case 1 -> {
                // markersPending works as a toggle: when it is false a click opens the settings
                // dialog, and when it is true the click removes the pins and clears the flag.
                if (!owner.markersPending) {
                    MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(owner);
                    View vw = owner.getLayoutInflater().inflate(R.layout.route_pin_dialog, null);
                    alert.setView(vw);

                    Spinner spType = vw.findViewById(R.id.spIntervalType);
                    // The first spinner picks the interval kind from the DisDur list; its
                    // selection listener is also given the second spinner.
                    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(owner, R.array.DisDur, android.R.layout.simple_spinner_item);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spType.setAdapter(adapter);

                    Spinner spInterval = vw.findViewById(R.id.spInterval);
                    // Distance splits follow the units: miles for Imperial and kilometres for any
                    // other value.
                    if (owner.units.equalsIgnoreCase("Imperial")) {
                        owner.speedAdapter = ArrayAdapter.createFromResource(owner, R.array.SplitDisMi, android.R.layout.simple_spinner_item);
                    } else {
                        owner.speedAdapter = ArrayAdapter.createFromResource(owner, R.array.SplitDisKm, android.R.layout.simple_spinner_item);
                    }
                    owner.speedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spInterval.setAdapter(owner.speedAdapter);

                    // The duration adapter is built and stored on the screen but not attached
                    // here, so the interval spinner starts with the distance splits.
                    owner.paceAdapter = ArrayAdapter.createFromResource(owner, R.array.SplitDur2, android.R.layout.simple_spinner_item);
                    owner.paceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    spType.setOnItemSelectedListener(new MapSpinnerSelectionListener(owner, spInterval));
                    spInterval.setOnItemSelectedListener(new SpinnerSelectionListener(2, owner));

                    Button btnSet = vw.findViewById(R.id.btnSavePinIntervals);
                    // Action 2 falls into the default branch, which dismisses activityLauncher.
                    btnSet.setOnClickListener(new RouteMapClickListener(owner, 2));

                    owner.activityLauncher = alert.create();
                    owner.activityLauncher.show();
                    owner.activityLauncher.setOnDismissListener(new DismissHandler(owner, 0));

                } else {
                    owner.markersPending = false;
                    // Puts the normal pin icon back on the button before the route is drawn again.
                    owner.kmSignButton.setBackground(owner.getDrawable(R.drawable.km_pin));
                    owner.drawRoute();

                    Toast.makeText(owner.getApplicationContext(), owner.getResources().getString(R.string.pins_removed), Toast.LENGTH_LONG).show();
                }
            }
            default -> {
                // activityLauncher.dismiss() sits in a try block, and any failure is only printed.
                try {
                    owner.activityLauncher.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public RouteMapClickListener(Report1LargeMap map, int action) {
        this.action = action;
        this.map = map;
    }
}
