/*
 * Home screen fragment that builds a dashboard of cards (history, overall totals, BMI, best
 * results, challenges, day goal, shoes) and keeps their views in public fields for later filling.
 * onCreateView inflates the layout, binds every view, opens the private preferences, gives each
 * show-more label and each of the three history rows a MenuClickListener with its own code, and
 * starts a LayoutRevealTimer on the seven card layouts. onResume reloads units and height and
 * starts BackgroundTask with code 7, but only while the static needsRefresh flag is set, and then
 * clears it. Only a later write of true to that flag triggers another reload. The helpers receive
 * this fragment, and its fields are public.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import units.DurationFormatter;

public class HomeFragment extends Fragment {

    /**
     * Opened in onCreateView and read again in onResume, so it is null until the view has been
     * created.
     */
    public SharedPreferences prefs;
    public DurationFormatter formatter;
    public FragmentActivity activity;
    /**
     * units falls back to Metric when no preference is stored, both at view creation and on each
     * refreshing onResume.
     */
    public String distanceUnit, weightUnit, units;
    /**
     * height is set in onResume, with 175 as the value when nothing is stored.
     */
    public double weight, height, totalDistance, totalElevation, totalDuration, maxSpeed, averageSpeed, bmiValue;
    /**
     * Running totals start at zero for every new fragment instance.
     */
    public double sumDistance = 0, sumCalories = 0, sumSteps = 0, sumDuration = 0;
    /**
     * Placeholder texts for the three recent workouts, durations as hours:minutes:seconds and
     * dates as day/month/year slots.
     */
    public String durationText1 = "00:00:00";
    public String durationText2 = "00:00:00";
    public String durationText3 = "00:00:00";
    public String dateText1 = "--/--/----";
    public String dateText2 = "--/--/----";
    public String dateText3 = "--/--/----";
    public TextView maxStepsView, maxCaloriesView, maxDistanceView, maxDistanceUnitView, workoutsOverallView,
            distanceOverallView, durationOverallView, bmiView, distanceUnitOverallView;
    public ImageView pointerImage, backgroundImage1, backgroundImage2, backgroundImage3, backgroundImage4;
    public TextView distance1View, distance2View, distance3View, distUnit1View, distUnit2View, distUnit3View,
            date1View, date2View, date3View, durationView1, durationView2, durationView3,
            goalPercentView, dayGoalProgressView, shoesNameView, shoesNoteView, shoesStatusView;
    public ProgressBar challengesProgress, goalProgress;
    public int goalProgressValue, stepGoal, workoutId1, workoutId2, workoutId3;
    public String lastWorkoutDate;
    /**
     * Static, so one flag is shared by every HomeFragment instance and outlives the fragment
     * itself. It starts true, so the first onResume always loads.
     */
    public static boolean needsRefresh = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers the fragment to take part in the activity's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Kept in a field so onResume can check that a host activity exists before starting the
        // background load.
        activity = getActivity();
        LinearLayout historyLayout = rootView.findViewById(R.id.LayHistory);
        RelativeLayout bmiLayout = rootView.findViewById(R.id.LayBMI);
        LinearLayout overallLayout = rootView.findViewById(R.id.LayOverall);
        LinearLayout bestLayout = rootView.findViewById(R.id.LayBest);
        ConstraintLayout challengesLayout = rootView.findViewById(R.id.LayChallenges);
        RelativeLayout goalLayout = rootView.findViewById(R.id.relLayGoal);
        RelativeLayout shoesLayout = rootView.findViewById(R.id.LayShoes);
        TextView overallMoreView = rootView.findViewById(R.id.tvShowMoreOverall);
        TextView historyMoreView = rootView.findViewById(R.id.tvShowMoreHistory);
        TextView bmiMoreView = rootView.findViewById(R.id.tvShowMoreBMI);
        TextView bestMoreView = rootView.findViewById(R.id.tvShowMoreBest);
        TextView challengesMoreView = rootView.findViewById(R.id.tvShowMoreChallenges);
        TextView goalsMoreView = rootView.findViewById(R.id.tvShowMoreGoals);
        TextView shoesMoreView = rootView.findViewById(R.id.tvShowMoreShoes);
        LinearLayout history1Layout = rootView.findViewById(R.id.linLayHis1);
        LinearLayout history2Layout = rootView.findViewById(R.id.linLayHis2);
        LinearLayout history3Layout = rootView.findViewById(R.id.linLayHis3);

        maxStepsView = rootView.findViewById(R.id.tvMaxSteps);
        maxCaloriesView = rootView.findViewById(R.id.tvMaxCalories);
        maxDistanceView = rootView.findViewById(R.id.tvMaxDistance);
        maxDistanceUnitView = rootView.findViewById(R.id.tvUnitsMaxDistance);
        workoutsOverallView = rootView.findViewById(R.id.tvNumbOfWorkoutsOverall);
        distanceOverallView= rootView.findViewById(R.id.tvDistanceOverall);
        durationOverallView= rootView.findViewById(R.id.tvDurationOverall);
        distanceUnitOverallView = rootView.findViewById(R.id.tvUnitsDistanceOverall);
        bmiView = rootView.findViewById(R.id.tvBMI);
        pointerImage = rootView.findViewById(R.id.ivPointer);
        backgroundImage1 = rootView.findViewById(R.id.backgroundImg1);
        backgroundImage2 = rootView.findViewById(R.id.backgroundImg2);
        backgroundImage3 = rootView.findViewById(R.id.backgroundImg3);
        backgroundImage4 = rootView.findViewById(R.id.backgroundImg4);
        challengesProgress = rootView.findViewById(R.id.pbChallenges);
        distance1View = rootView.findViewById(R.id.tvDistance1);
        distance2View = rootView.findViewById(R.id.tvDistance2);
        distance3View = rootView.findViewById(R.id.tvDistance3);
        distUnit1View = rootView.findViewById(R.id.tvDistUnit1);
        distUnit2View = rootView.findViewById(R.id.tvDistUnit2);
        distUnit3View = rootView.findViewById(R.id.tvDistUnit3);
        date1View = rootView.findViewById(R.id.tvDate1);
        date2View = rootView.findViewById(R.id.tvDate2);
        date3View = rootView.findViewById(R.id.tvDate3);
        durationView1 = rootView.findViewById(R.id.tvDuration1);
        durationView2 = rootView.findViewById(R.id.tvDuration2);
        durationView3 = rootView.findViewById(R.id.tvDuration3);
        goalProgress = rootView.findViewById(R.id.pbGoal);
        goalPercentView = rootView.findViewById(R.id.tvGoalPerc);
        dayGoalProgressView = rootView.findViewById(R.id.tvDayGoalProgress);
        shoesNameView = rootView.findViewById(R.id.tvShoesName);
        shoesNoteView = rootView.findViewById(R.id.tvShoesNote);
        shoesStatusView = rootView.findViewById(R.id.tvShoesStatus);

        // MODE_PRIVATE limits the preferences file to this app.
        prefs = activity.getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);

        formatter = new DurationFormatter(6);

        // Read here as well as in onResume, so units has a value even before the first refresh
        // runs.
        units = prefs.getString("units", "Metric");

        // Codes 1 to 7 go to the show-more labels in card order, and 8, 9 and 0 to the first,
        // second and third history rows. MenuClickListener picks its action from that code.
        overallMoreView.setOnClickListener(new MenuClickListener(this, 1));
        historyMoreView.setOnClickListener(new MenuClickListener(this, 2));
        bmiMoreView.setOnClickListener(new MenuClickListener(this, 3));
        bestMoreView.setOnClickListener(new MenuClickListener(this, 4));
        challengesMoreView.setOnClickListener(new MenuClickListener(this, 5));
        goalsMoreView.setOnClickListener(new MenuClickListener(this, 6));
        shoesMoreView.setOnClickListener(new MenuClickListener(this, 7));
        history1Layout.setOnClickListener(new MenuClickListener(this, 8));
        history2Layout.setOnClickListener(new MenuClickListener(this, 9));
        history3Layout.setOnClickListener(new MenuClickListener(this, 0));

        // The seven card layouts are passed as locals to the reveal timer and are not kept in
        // fields.
        new LayoutRevealTimer(historyLayout, overallLayout, bmiLayout, bestLayout, challengesLayout, goalLayout, shoesLayout).start();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload runs only while the flag is true. Otherwise a return to this screen keeps the
        // values already shown.
        if (needsRefresh) {
            Log.e("test", "fragmentHome onResume IF");
            units = prefs.getString("units", "Metric");
            height = TextFormatter.getDoublePref(175, prefs, "height");
            // The load needs both the host activity and an attached fragment. If either is
            // missing, no load starts, yet the flag is still cleared below.
            if (activity != null && isAdded()) {
                new BackgroundTask(7, this).start();
            }
            needsRefresh = false;
        }
    }

}
