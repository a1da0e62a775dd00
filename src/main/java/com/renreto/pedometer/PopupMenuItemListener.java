package com.renreto.pedometer;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Handles a pick from one of several popup menus. The mode says which menu the pick came from. The
 * wrapped listener must be of the class that mode casts it to, or a ClassCastException is thrown.
 */
public final class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final int mode;
    public final View.OnClickListener listener;

    public PopupMenuItemListener(View.OnClickListener listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Modes 0–3 update the add-manually screen, modes 4–7 the edit-training screen, and mode 8
        // and above the post-workout screen.
        switch (this.mode) {
            case 0:

            // Feel menu of the add-manually screen.
            AddManuallyClickListener listener = (AddManuallyClickListener) this.listener;
            // The title is shown exactly as picked. The checks below compare it to the localized
            // option names, ignoring case, so they follow the app's current language.
            listener.manually.feelView.setText(menuItem.toString());
        // Feel codes: Awesome 1, Good 2, Neutral 3, Tired 4, anything else 5.
        if (menuItem.toString().equalsIgnoreCase(listener.manually.getResources().getString(R.string.Awesome))) {
            listener.manually.feelIcon.setBackground(listener.manually.getDrawable(R.drawable.sm_awesome));
            listener.manually.feelIndex = 1;
        } else if (menuItem.toString().equalsIgnoreCase(listener.manually.getResources().getString(R.string.Good))) {
            listener.manually.feelIcon.setBackground(listener.manually.getDrawable(R.drawable.sm_good));
            listener.manually.feelIndex = 2;
        } else if (menuItem.toString().equalsIgnoreCase(listener.manually.getResources().getString(R.string.Neutral))) {
            listener.manually.feelIcon.setBackground(listener.manually.getDrawable(R.drawable.sm_neutral));
            listener.manually.feelIndex = 3;
        } else if (menuItem.toString().equalsIgnoreCase(listener.manually.getResources().getString(R.string.Tired))) {
            listener.manually.feelIcon.setBackground(listener.manually.getDrawable(R.drawable.sm_tired));
            listener.manually.feelIndex = 4;
        } else {
            // Any title not matched above gets the injured icon and code 5, so every pick sets
            // both the icon and the code.
            listener.manually.feelIcon.setBackground(listener.manually.getDrawable(R.drawable.sm_injured));
            listener.manually.feelIndex = 5;
        }

            return true;

            case 1:
            // Route menu of the add-manually screen. Route codes: City 1, Trail 2, Running track
            // 3, Beach 4, anything else 5.
            AddManuallyClickListener listener1 = (AddManuallyClickListener) this.listener;
        listener1.manually.routeView.setText(menuItem.toString());
        if (menuItem.toString().equalsIgnoreCase(listener1.manually.getResources().getString(R.string.City))) {
            listener1.manually.routeIcon.setBackground(listener1.manually.getDrawable(R.drawable.road_city));
            listener1.manually.routeIndex = 1;
        } else if (menuItem.toString().equalsIgnoreCase(listener1.manually.getResources().getString(R.string.Trail))) {
            listener1.manually.routeIcon.setBackground(listener1.manually.getDrawable(R.drawable.road_trail));
            listener1.manually.routeIndex = 2;
        } else if (menuItem.toString().equalsIgnoreCase(listener1.manually.getResources().getString(R.string.RunningTrack))) {
            listener1.manually.routeIcon.setBackground(listener1.manually.getDrawable(R.drawable.road_track));
            listener1.manually.routeIndex = 3;
        } else if (menuItem.toString().equalsIgnoreCase(listener1.manually.getResources().getString(R.string.Beach))) {
            listener1.manually.routeIcon.setBackground(listener1.manually.getDrawable(R.drawable.road_beach));
            listener1.manually.routeIndex = 4;
        } else {
            listener1.manually.routeIcon.setBackground(listener1.manually.getDrawable(R.drawable.road_other));
            listener1.manually.routeIndex = 5;
        }

            return true;

            case 2:
            // Weather menu of the add-manually screen. Weather codes: Sunny 1, Cloudy 2, Rainy 3,
            // Snowy 4, anything else 5, with the night icon.
            AddManuallyClickListener listener2 = (AddManuallyClickListener) this.listener;
        listener2.manually.weatherView.setText(menuItem.toString());
        if (menuItem.toString().equalsIgnoreCase(listener2.manually.getResources().getString(R.string.Sunny))) {
            listener2.manually.weatherIcon.setBackground(listener2.manually.getDrawable(R.drawable.weather_sun));
            listener2.manually.weatherIndex = 1;
        } else if (menuItem.toString().equalsIgnoreCase(listener2.manually.getResources().getString(R.string.Cloudy))) {
            listener2.manually.weatherIcon.setBackground(listener2.manually.getDrawable(R.drawable.weather_cloud));
            listener2.manually.weatherIndex = 2;
        } else if (menuItem.toString().equalsIgnoreCase(listener2.manually.getResources().getString(R.string.Rainy))) {
            listener2.manually.weatherIcon.setBackground(listener2.manually.getDrawable(R.drawable.weather_rainy));
            listener2.manually.weatherIndex = 3;
        } else if (menuItem.toString().equalsIgnoreCase(listener2.manually.getResources().getString(R.string.Snowy))) {
            listener2.manually.weatherIcon.setBackground(listener2.manually.getDrawable(R.drawable.weather_snow));
            listener2.manually.weatherIndex = 4;
        } else {
            listener2.manually.weatherIcon.setBackground(listener2.manually.getDrawable(R.drawable.weather_night));
            listener2.manually.weatherIndex = 5;
        }

            return true;

            case 3:
            // Shoes menu of the add-manually screen. Only the shown name and the shoe id change;
            // there is no icon.
            AddManuallyClickListener listener3 = (AddManuallyClickListener) this.listener;
        listener3.manually.shoesView.setText(menuItem.toString());
        // Look up the id of the shoe whose name was picked
        for (int k = 0; k < listener3.manually.pendingEntries.size(); k++) {
            // Every entry in pendingEntries must be a Shoe for this cast. The first name that
            // matches, ignoring case, wins, so two shoes with the same name resolve to the earlier
            // one. With no match, shoesIndex keeps its previous value.
            if (((ShoeItem) listener3.manually.pendingEntries.get(k)).name.equalsIgnoreCase(menuItem.toString())) {
                listener3.manually.shoesIndex = ((ShoeItem) listener3.manually.pendingEntries.get(k)).id;
                break;
            }
        }

            return true;

            case 4:
            // Route menu of the edit-training screen, with the same 1–5 route codes as mode 1.
            EditTrainingClickListener2 listener4 = (EditTrainingClickListener2) this.listener;
        listener4.trainingActivity.routeView.setText(menuItem.toString());
        if (menuItem.toString().equalsIgnoreCase(listener4.trainingActivity.getResources().getString(R.string.City))) {
            listener4.trainingActivity.routeImage.setBackground(listener4.trainingActivity.getDrawable(R.drawable.road_city));
            listener4.trainingActivity.route = 1;
        } else if (menuItem.toString().equalsIgnoreCase(listener4.trainingActivity.getResources().getString(R.string.Trail))) {
            listener4.trainingActivity.routeImage.setBackground(listener4.trainingActivity.getDrawable(R.drawable.road_trail));
            listener4.trainingActivity.route = 2;
        } else if (menuItem.toString().equalsIgnoreCase(listener4.trainingActivity.getResources().getString(R.string.RunningTrack))) {
            listener4.trainingActivity.routeImage.setBackground(listener4.trainingActivity.getDrawable(R.drawable.road_track));
            listener4.trainingActivity.route = 3;
        } else if (menuItem.toString().equalsIgnoreCase(listener4.trainingActivity.getResources().getString(R.string.Beach))) {
            listener4.trainingActivity.routeImage.setBackground(listener4.trainingActivity.getDrawable(R.drawable.road_beach));
            listener4.trainingActivity.route = 4;
        } else {
            listener4.trainingActivity.routeImage.setBackground(listener4.trainingActivity.getDrawable(R.drawable.road_other));
            listener4.trainingActivity.route = 5;
        }

            return true;

            case 5:
            // Weather menu of the edit-training screen, with the same 1–5 codes as mode 2.
            EditTrainingClickListener2 listener5 = (EditTrainingClickListener2) this.listener;
        listener5.trainingActivity.weatherView.setText(menuItem.toString());
        if (menuItem.toString().equalsIgnoreCase(listener5.trainingActivity.getResources().getString(R.string.Sunny))) {
            listener5.trainingActivity.weatherImage.setBackground(listener5.trainingActivity.getDrawable(R.drawable.weather_sun));
            listener5.trainingActivity.weather = 1;
        } else if (menuItem.toString().equalsIgnoreCase(listener5.trainingActivity.getResources().getString(R.string.Cloudy))) {
            listener5.trainingActivity.weatherImage.setBackground(listener5.trainingActivity.getDrawable(R.drawable.weather_cloud));
            listener5.trainingActivity.weather = 2;
        } else if (menuItem.toString().equalsIgnoreCase(listener5.trainingActivity.getResources().getString(R.string.Rainy))) {
            listener5.trainingActivity.weatherImage.setBackground(listener5.trainingActivity.getDrawable(R.drawable.weather_rainy));
            listener5.trainingActivity.weather = 3;
        } else if (menuItem.toString().equalsIgnoreCase(listener5.trainingActivity.getResources().getString(R.string.Snowy))) {
            listener5.trainingActivity.weatherImage.setBackground(listener5.trainingActivity.getDrawable(R.drawable.weather_snow));
            listener5.trainingActivity.weather = 4;
        } else {
            listener5.trainingActivity.weatherImage.setBackground(listener5.trainingActivity.getDrawable(R.drawable.weather_night));
            listener5.trainingActivity.weather = 5;
        }

            return true;

            case 6:
            // Shoes menu of the edit-training screen.
            EditTrainingClickListener2 listener6 = (EditTrainingClickListener2) this.listener;
        listener6.trainingActivity.shoesView.setText(menuItem.toString());
        // Look up the id of the shoe whose name was picked
        for (int k = 0; k < listener6.trainingActivity.shoesList.size(); k++) {
            // Same lookup as in mode 3, over shoesList. The first match wins, and shoesID stays
            // unchanged when no name matches.
            if (listener6.trainingActivity.shoesList.get(k).name.equalsIgnoreCase(menuItem.toString())) {
                listener6.trainingActivity.shoesID = listener6.trainingActivity.shoesList.get(k).id;
                break;
            }
        }

            return true;

            case 7:
            // Feel menu of the edit-training screen, with the same 1–5 codes as mode 0.
            EditTrainingClickListener2 listener7 = (EditTrainingClickListener2) this.listener;
        listener7.trainingActivity.feelView.setText(menuItem.toString());
        if (menuItem.toString().equalsIgnoreCase(listener7.trainingActivity.getResources().getString(R.string.Awesome))) {
            listener7.trainingActivity.feelImage.setBackground(listener7.trainingActivity.getDrawable(R.drawable.sm_awesome));
            listener7.trainingActivity.feel = 1;
        } else if (menuItem.toString().equalsIgnoreCase(listener7.trainingActivity.getResources().getString(R.string.Good))) {
            listener7.trainingActivity.feelImage.setBackground(listener7.trainingActivity.getDrawable(R.drawable.sm_good));
            listener7.trainingActivity.feel = 2;
        } else if (menuItem.toString().equalsIgnoreCase(listener7.trainingActivity.getResources().getString(R.string.Neutral))) {
            listener7.trainingActivity.feelImage.setBackground(listener7.trainingActivity.getDrawable(R.drawable.sm_neutral));
            listener7.trainingActivity.feel = 3;
        } else if (menuItem.toString().equalsIgnoreCase(listener7.trainingActivity.getResources().getString(R.string.Tired))) {
            listener7.trainingActivity.feelImage.setBackground(listener7.trainingActivity.getDrawable(R.drawable.sm_tired));
            listener7.trainingActivity.feel = 4;
        } else {
            listener7.trainingActivity.feelImage.setBackground(listener7.trainingActivity.getDrawable(R.drawable.sm_injured));
            listener7.trainingActivity.feel = 5;
        }

            return true;

            case 8:
            // Feel menu of the post-workout screen, with the same 1–5 codes as mode 0.
            PostWorkoutClickListener listener8 = (PostWorkoutClickListener) this.listener;
        listener8.workout.smileyText.setText(menuItem.toString());
        if (menuItem.toString().equalsIgnoreCase(listener8.workout.getResources().getString(R.string.Awesome))) {
            listener8.workout.smileyIcon.setBackground(listener8.workout.getDrawable(R.drawable.sm_awesome));
            listener8.workout.smileyIndex = 1;
        } else if (menuItem.toString().equalsIgnoreCase(listener8.workout.getResources().getString(R.string.Good))) {
            listener8.workout.smileyIcon.setBackground(listener8.workout.getDrawable(R.drawable.sm_good));
            listener8.workout.smileyIndex = 2;
        } else if (menuItem.toString().equalsIgnoreCase(listener8.workout.getResources().getString(R.string.Neutral))) {
            listener8.workout.smileyIcon.setBackground(listener8.workout.getDrawable(R.drawable.sm_neutral));
            listener8.workout.smileyIndex = 3;
        } else if (menuItem.toString().equalsIgnoreCase(listener8.workout.getResources().getString(R.string.Tired))) {
            listener8.workout.smileyIcon.setBackground(listener8.workout.getDrawable(R.drawable.sm_tired));
            listener8.workout.smileyIndex = 4;
        } else {
            listener8.workout.smileyIcon.setBackground(listener8.workout.getDrawable(R.drawable.sm_injured));
            listener8.workout.smileyIndex = 5;
        }

            return true;

            case 9:
            // Route menu of the post-workout screen. The choices and their codes 1–5 follow the
            // same order as in mode 1.
            PostWorkoutClickListener listener9 = (PostWorkoutClickListener) this.listener;
        listener9.workout.routeText.setText(menuItem.toString());
        if (menuItem.toString().equalsIgnoreCase(listener9.workout.getResources().getString(R.string.City))) {
            listener9.workout.trailIcon.setBackground(listener9.workout.getDrawable(R.drawable.road_city));
            listener9.workout.weatherIndex = 1;
        } else if (menuItem.toString().equalsIgnoreCase(listener9.workout.getResources().getString(R.string.Trail))) {
            listener9.workout.trailIcon.setBackground(listener9.workout.getDrawable(R.drawable.road_trail));
            listener9.workout.weatherIndex = 2;
        } else if (menuItem.toString().equalsIgnoreCase(listener9.workout.getResources().getString(R.string.RunningTrack))) {
            listener9.workout.trailIcon.setBackground(listener9.workout.getDrawable(R.drawable.road_track));
            listener9.workout.weatherIndex = 3;
        } else if (menuItem.toString().equalsIgnoreCase(listener9.workout.getResources().getString(R.string.Beach))) {
            listener9.workout.trailIcon.setBackground(listener9.workout.getDrawable(R.drawable.road_beach));
            listener9.workout.weatherIndex = 4;
        } else {
            listener9.workout.trailIcon.setBackground(listener9.workout.getDrawable(R.drawable.road_other));
            listener9.workout.weatherIndex = 5;
        }

            return true;

            case 10:
            // Weather menu of the post-workout screen. The choices and their codes 1–5 follow the
            // same order as in mode 2.
            PostWorkoutClickListener listener10 = (PostWorkoutClickListener) this.listener;
        listener10.workout.weatherText.setText(menuItem.toString());
        if (menuItem.toString().equalsIgnoreCase(listener10.workout.getResources().getString(R.string.Sunny))) {
            listener10.workout.weatherIcon.setBackground(listener10.workout.getDrawable(R.drawable.weather_sun));
            listener10.workout.trailIndex = 1;
        } else if (menuItem.toString().equalsIgnoreCase(listener10.workout.getResources().getString(R.string.Cloudy))) {
            listener10.workout.weatherIcon.setBackground(listener10.workout.getDrawable(R.drawable.weather_cloud));
            listener10.workout.trailIndex = 2;
        } else if (menuItem.toString().equalsIgnoreCase(listener10.workout.getResources().getString(R.string.Rainy))) {
            listener10.workout.weatherIcon.setBackground(listener10.workout.getDrawable(R.drawable.weather_rainy));
            listener10.workout.trailIndex = 3;
        } else if (menuItem.toString().equalsIgnoreCase(listener10.workout.getResources().getString(R.string.Snowy))) {
            listener10.workout.weatherIcon.setBackground(listener10.workout.getDrawable(R.drawable.weather_snow));
            listener10.workout.trailIndex = 4;
        } else {
            listener10.workout.weatherIcon.setBackground(listener10.workout.getDrawable(R.drawable.weather_night));
            listener10.workout.trailIndex = 5;
        }

            return true;


            // Every mode above 10 lands here, so the wrapped listener must be a
            // PostWorkoutClickListener.
            default:
            final PostWorkoutClickListener listener11 = (PostWorkoutClickListener) this.listener;
            listener11.workout.shoesText.setText(menuItem.toString());
            // The shoe name is shown at once. The rest of the work goes to an ImportHolder thread
            // in its mode 2, together with the picked item, so it runs off the UI thread.
            new ImportHolder(2, this, menuItem).start();

            return true;
        }

    }
}
