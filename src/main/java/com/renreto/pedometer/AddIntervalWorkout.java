/*
 * An activity screen for building an interval workout. onCreate loads the layout and reads the
 * "customID" extra and the "units" preference. It then creates three empty segment lists, draws a
 * placeholder chart with one segment, and wires the back, warm-up, cool-down, add-interval and
 * save views to AddIntervalClickListener instances, each with its own integer code from 0 to 4.
 * showIntervalDialog opens a dialog for entering one segment, and its kind argument decides the
 * title and whether the pace controls appear. The dialog's spinners and buttons get listener
 * objects that hold this activity, so the fields set up in onCreate must exist before the dialog
 * opens.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

import ui.WindowInsetsHelper;
import unnamed.AddIntervalClickListener;
import unnamed.ChartHelper;
import unnamed.IntervalTypeSelectedListener;
import unnamed.ItemSelectedHandler;
import unnamed.SaveIntervalClickListener;
import unnamed.WorkoutSegment;

public class AddIntervalWorkout extends AppCompatActivity {
    public static final int DEFAULT_INTERVAL_TYPE = 0;

    public String workoutLabel;

    public int warmUpCount;

    public int coolDownCount;

    public double totalDistance;
    public double totalSpeed;

    /**
     * These raw lists stay null until onCreate assigns them, so nothing may read them before the
     * activity is created.
     */
    public ArrayList warmUpIntervals;
    public ArrayList coolDownIntervals;
    // The intervals between warm-up and cool-down, in the order they were added.
    public ArrayList intervals;

    public HorizontalBarChart stackedChart;

    public TextView warmUpText;
    public TextView coolDownText;
    public String units;
    public TextView intervalListText;
    public ChartHelper chartHelper;
    public EditText workoutNameInput;
    public AlertDialog dialog;
    public long startMillis;
    public long endMillis;
    public int firstSelection;
    public int secondSelection;
    public int customId;
    public SharedPreferences prefs;

    public AddIntervalWorkout() {
        workoutLabel = "";
        warmUpCount = 0;
        coolDownCount = 0;
        totalDistance = 0;
        totalSpeed = 0;
        startMillis = 0;
        endMillis = 0;
        firstSelection = 0;
        secondSelection = 0;
    }

    /**
     * Builds and shows a new dialog on every call and replaces activity.dialog with it; i is
     * WarmUp (1), CoolDown (2), or any other value for a regular interval.
     */
    public static void showIntervalDialog(AddIntervalWorkout activity, int i){

        // The name field is assigned in onCreate, so it is null-checked; clearing its focus keeps
        // it from holding input focus while the dialog is open.
        if (activity.workoutNameInput != null) {
            activity.workoutNameInput.clearFocus();
        }

        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.add_new_interval, null);
        dialogBuilder.setView(dialogView);
        Spinner spinnerPace = (Spinner) dialogView.findViewById(R.id.spPace);
        Spinner spinnerDurDis = (Spinner) dialogView.findViewById(R.id.spType);
        final NumberPicker npFirst = dialogView.findViewById(R.id.npFirst);
        final NumberPicker npSecond = dialogView.findViewById(R.id.npSecond);
        TextView tvSeparator = dialogView.findViewById(R.id.tvSeparator);
        TextView tvUnits = dialogView.findViewById(R.id.tvUnits);
        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        TextView tvPace = dialogView.findViewById(R.id.tvPace);
        Button btnSave = dialogView.findViewById(R.id.btnSave);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);

        // The dialog opens in its time layout, with ":" between the pickers and the hh:mm:ss unit
        // label.
        tvSeparator.setText(":");
        tvUnits.setText(activity.getResources().getString(R.string.hhmmss));

        // Only regular intervals offer a pace choice, so warm-up and cool-down hide both the pace
        // label and its spinner.
        if(i == WarmUp || i == CoolDown){
            tvPace.setVisibility(View.GONE);
            spinnerPace.setVisibility(View.GONE);
        }

        // Both pickers cover 0 to 59 and start at 0, which fits a two-part minutes-and-seconds
        // style entry.
        npFirst.setMinValue(0);
        npFirst.setMaxValue(59);
        npFirst.setValue(0);

        npSecond.setMinValue(0);
        npSecond.setMaxValue(59);
        npSecond.setValue(0);
        if(i == WarmUp){
            tvTitle.setText(activity.getResources().getString(R.string.interval_warm_up));
        }
        else if(i == CoolDown){
            tvTitle.setText(activity.getResources().getString(R.string.interval_cool_down));
        }
        else {
            tvTitle.setText(activity.getResources().getString(R.string.chooseInterval));
        }
        // These are reset before the spinner listeners are attached, so choices left by an earlier
        // dialog do not carry into this one.
        activity.firstSelection = 0;
        activity.secondSelection = 0;
        ArrayAdapter<CharSequence> adapterPace = ArrayAdapter.createFromResource(activity,
                R.array.intervalPace, android.R.layout.simple_spinner_item);
        adapterPace.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spinnerPace.setAdapter(adapterPace);
        spinnerPace.setOnItemSelectedListener(new ItemSelectedHandler(0, activity));
        ArrayAdapter<CharSequence> adapterDur = ArrayAdapter.createFromResource(activity,
                R.array.DisDur, android.R.layout.simple_spinner_item);
        adapterDur.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spinnerDurDis.setAdapter(adapterDur);
        spinnerDurDis.setOnItemSelectedListener(new IntervalTypeSelectedListener(activity, tvSeparator, tvUnits, npFirst, npSecond));

        // This runs after the listener is attached, so the listener is told about position 1
        // instead of the adapter's default position 0.
        spinnerDurDis.setSelection(1);

        // Cancel reuses the screen's click listener class with code 5, separate from codes 0 to 4
        // used on the main screen.
        btnCancel.setOnClickListener(new AddIntervalClickListener(activity, 5));

        // The save listener gets the kind i and the picker views themselves, so it can read their
        // values when Save is tapped, not when the dialog is built.
        btnSave.setOnClickListener(new SaveIntervalClickListener(activity, i, npFirst, npSecond, 0));

        // Show the dialog
        activity.dialog = dialogBuilder.create();
        Window window = activity.dialog.getWindow();
        // getWindow() can return null, so the background is only replaced when a window exists; a
        // transparent background removes the default dialog frame behind the inflated layout.
        if (window != null) {
            activity.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        activity.dialog.show();
    }
    /**
     * These hold the same values as the click-listener codes given to the warm-up (1) and
     * cool-down (2) rows in onCreate.
     */
    static final int WarmUp = 1, CoolDown = 2;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_interval_workout);

        Intent intent = getIntent();
        // The value falls back to 0 when the launching intent has no "customID" extra.
        customId = intent.getIntExtra("customID", 0);

        View layout = findViewById(R.id.layAddInterval);
        WindowInsetsHelper.applyInsets(this, layout);
        WindowInsetsHelper.applySystemBarStyle(this);

        // The value falls back to "Metric" when no units preference has been stored yet.
        prefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        units = prefs.getString("units", "Metric");

        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView ivBack = findViewById(R.id.ivBack);
        ImageView ivShare = findViewById(R.id.ivShare);
        tvTitle.setText(getResources().getText(R.string.AddNewWorkout));
        ivShare.setVisibility(View.GONE);

        ivBack.setOnClickListener(new AddIntervalClickListener(this, 0));


        chartHelper = new ChartHelper(7,this);

        LinearLayout layWarmUP = findViewById(R.id.layWarmUp);
        LinearLayout layCoolDown = findViewById(R.id.layCoolDown);

        workoutNameInput = findViewById(R.id.etWorkoutName);
        intervalListText = findViewById(R.id.tvIntervalList);
        TextView addIntervalButton = findViewById(R.id.tvAddInterval);
        Button saveWorkoutButton = findViewById(R.id.btnSaveWorkout);
        stackedChart = findViewById(R.id.horizontalStackedChart);
        warmUpText = findViewById(R.id.tvWarmUp);
        coolDownText = findViewById(R.id.tvCoolDown);

        warmUpIntervals = new ArrayList();
        coolDownIntervals = new ArrayList();
        intervals = new ArrayList();

        // The chart is drawn once at startup from a one-item list labelled as warm-up;
        // totalDistance is still 0 here because only the constructor has set it.
        ArrayList listOfIntervals = new ArrayList();
        WorkoutSegment chartInterval = new WorkoutSegment(1, 60, (int) totalDistance, 4, getResources().getString(R.string.interval_warm_up));
        listOfIntervals.add(chartInterval);
        chartHelper.showChart(stackedChart,listOfIntervals);

        // Each view gets its own listener instance, and the code (1 warm-up, 2 cool-down, 3 add
        // interval, 4 save) picks the action it performs.
        layWarmUP.setOnClickListener(new AddIntervalClickListener(this, 1));

        layCoolDown.setOnClickListener(new AddIntervalClickListener(this, 2));

        addIntervalButton.setOnClickListener(new AddIntervalClickListener(this, 3));

        saveWorkoutButton.setOnClickListener(new AddIntervalClickListener(this, 4));

    }

}
