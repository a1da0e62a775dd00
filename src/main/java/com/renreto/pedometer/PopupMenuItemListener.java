/*
 * Handles a choice from one of several popup menus and writes it back into the screen that opened
 * the menu. The mode picks both the expected type of the wrapped click listener and the fields
 * set. Modes 0 to 3 write feel, route, weather or shoes into AddManuallyClickListener.manually.
 * Modes 4 to 7 write route, weather, shoes or feel into
 * EditTrainingClickListener2.trainingActivity. Modes 8 to 10 and default write feel, route,
 * weather or shoes into PostWorkoutClickListener.workout. Each branch first copies the item's text
 * into a TextView, then maps that text to an icon and a number from 1 to 5, or to a shoe id for
 * shoes.
 */
package com.renreto.pedometer;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public final class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Selects the branch in onMenuItemClick. It must agree with the runtime type of listener, or
     * the cast in that branch throws ClassCastException.
     */
    public final int mode;
    /**
     * The click listener that opened the menu. Only its public screen reference is used: manually,
     * trainingActivity or workout.
     */
    public final View.OnClickListener listener;

    public PopupMenuItemListener(View.OnClickListener listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Each case reads menuItem.toString() and compares it with localized string resources
        // using equalsIgnoreCase, so matching follows the current locale's labels and ignores
        // letter case.
        switch (this.mode) {
            case 0:

            // Feel menu of the manual-entry screen. The cast fails if the menu was built with this
            // mode but a different listener type.
            AddManuallyClickListener addFeelListener = (AddManuallyClickListener) this.listener;
            // The text is set before matching, so an unmatched item still shows its own label
            // while its index falls to 5.
            addFeelListener.manually.feelView.setText(menuItem.toString());
        // Labels are checked in a fixed order (Awesome, Good, Neutral, Tired), giving indices 1 to
        // 4, and the first match ends the chain. Example: an item whose text equals R.string.Tired
        // fails three checks, then gets sm_tired and feelIndex 4.
        if (menuItem.toString().equalsIgnoreCase(addFeelListener.manually.getResources().getString(R.string.Awesome))) {
            addFeelListener.manually.feelIcon.setBackground(addFeelListener.manually.getDrawable(R.drawable.sm_awesome));
            addFeelListener.manually.feelIndex = 1;
        } else if (menuItem.toString().equalsIgnoreCase(addFeelListener.manually.getResources().getString(R.string.Good))) {
            addFeelListener.manually.feelIcon.setBackground(addFeelListener.manually.getDrawable(R.drawable.sm_good));
            addFeelListener.manually.feelIndex = 2;
        } else if (menuItem.toString().equalsIgnoreCase(addFeelListener.manually.getResources().getString(R.string.Neutral))) {
            addFeelListener.manually.feelIcon.setBackground(addFeelListener.manually.getDrawable(R.drawable.sm_neutral));
            addFeelListener.manually.feelIndex = 3;
        } else if (menuItem.toString().equalsIgnoreCase(addFeelListener.manually.getResources().getString(R.string.Tired))) {
            addFeelListener.manually.feelIcon.setBackground(addFeelListener.manually.getDrawable(R.drawable.sm_tired));
            addFeelListener.manually.feelIndex = 4;
        } else {
            // Any other text, including the injured entry or an unexpected label, lands here with
            // index 5, so every path in this mode sets feelIndex to a value from 1 to 5.
            addFeelListener.manually.feelIcon.setBackground(addFeelListener.manually.getDrawable(R.drawable.sm_injured));
            addFeelListener.manually.feelIndex = 5;
        }

            // Returning true reports the click as handled; every case returns true.
            return true;

            case 1:
            // Route menu of the manual-entry screen. It follows the same pattern: City, Trail,
            // RunningTrack and Beach map to 1 to 4 with road icons.
            AddManuallyClickListener addRouteListener = (AddManuallyClickListener) this.listener;
        addRouteListener.manually.routeView.setText(menuItem.toString());
        if (menuItem.toString().equalsIgnoreCase(addRouteListener.manually.getResources().getString(R.string.City))) {
            addRouteListener.manually.routeIcon.setBackground(addRouteListener.manually.getDrawable(R.drawable.road_city));
            addRouteListener.manually.routeIndex = 1;
        } else if (menuItem.toString().equalsIgnoreCase(addRouteListener.manually.getResources().getString(R.string.Trail))) {
            addRouteListener.manually.routeIcon.setBackground(addRouteListener.manually.getDrawable(R.drawable.road_trail));
            addRouteListener.manually.routeIndex = 2;
        } else if (menuItem.toString().equalsIgnoreCase(addRouteListener.manually.getResources().getString(R.string.RunningTrack))) {
            addRouteListener.manually.routeIcon.setBackground(addRouteListener.manually.getDrawable(R.drawable.road_track));
            // Example: an item whose text equals the RunningTrack label, in any letter case, sets
            // road_track and routeIndex 3.
            addRouteListener.manually.routeIndex = 3;
        } else if (menuItem.toString().equalsIgnoreCase(addRouteListener.manually.getResources().getString(R.string.Beach))) {
            addRouteListener.manually.routeIcon.setBackground(addRouteListener.manually.getDrawable(R.drawable.road_beach));
            addRouteListener.manually.routeIndex = 4;
        } else {
            // Unmatched route labels fall back to road_other and index 5.
            addRouteListener.manually.routeIcon.setBackground(addRouteListener.manually.getDrawable(R.drawable.road_other));
            addRouteListener.manually.routeIndex = 5;
        }

            return true;

            case 2:
            // Weather menu of the manual-entry screen. Sunny, Cloudy, Rainy and Snowy map to 1 to
            // 4; anything else gets the night icon and index 5.
            AddManuallyClickListener addWeatherListener = (AddManuallyClickListener) this.listener;
        addWeatherListener.manually.weatherView.setText(menuItem.toString());
        if (menuItem.toString().equalsIgnoreCase(addWeatherListener.manually.getResources().getString(R.string.Sunny))) {
            addWeatherListener.manually.weatherIcon.setBackground(addWeatherListener.manually.getDrawable(R.drawable.weather_sun));
            addWeatherListener.manually.weatherIndex = 1;
        } else if (menuItem.toString().equalsIgnoreCase(addWeatherListener.manually.getResources().getString(R.string.Cloudy))) {
            addWeatherListener.manually.weatherIcon.setBackground(addWeatherListener.manually.getDrawable(R.drawable.weather_cloud));
            addWeatherListener.manually.weatherIndex = 2;
        } else if (menuItem.toString().equalsIgnoreCase(addWeatherListener.manually.getResources().getString(R.string.Rainy))) {
            addWeatherListener.manually.weatherIcon.setBackground(addWeatherListener.manually.getDrawable(R.drawable.weather_rainy));
            addWeatherListener.manually.weatherIndex = 3;
        } else if (menuItem.toString().equalsIgnoreCase(addWeatherListener.manually.getResources().getString(R.string.Snowy))) {
            addWeatherListener.manually.weatherIcon.setBackground(addWeatherListener.manually.getDrawable(R.drawable.weather_snow));
            addWeatherListener.manually.weatherIndex = 4;
        } else {
            addWeatherListener.manually.weatherIcon.setBackground(addWeatherListener.manually.getDrawable(R.drawable.weather_night));
            addWeatherListener.manually.weatherIndex = 5;
        }

            return true;

            case 3:
            // Shoes menu of the manual-entry screen. Unlike the other menus there is no fixed
            // label list: the text is matched against the names in manually.pendingEntries.
            AddManuallyClickListener addShoesListener = (AddManuallyClickListener) this.listener;
        addShoesListener.manually.shoesView.setText(menuItem.toString());
        // Look up the id of the shoe whose name was picked
        for (int k = 0; k < addShoesListener.manually.pendingEntries.size(); k++) {
            // Entries are cast to ShoeItem one by one, so pendingEntries must hold ShoeItem
            // objects at least up to the matching position. The name comparison ignores case.
            if (((ShoeItem) addShoesListener.manually.pendingEntries.get(k)).name.equalsIgnoreCase(menuItem.toString())) {
                // shoesIndex receives the shoe's id, not the loop position k.
                addShoesListener.manually.shoesIndex = ((ShoeItem) addShoesListener.manually.pendingEntries.get(k)).id;
                break;
            }
        }

            // Returned even when no shoe matched. The view then shows the picked name while
            // shoesIndex keeps its previous value.
            return true;

            case 4:
            // Modes 4 to 7 serve the edit-training screen. They write the fields route, weather,
            // shoesID and feel of trainingActivity, and use the icon views routeImage,
            // weatherImage and feelImage.
            EditTrainingClickListener2 editRouteListener = (EditTrainingClickListener2) this.listener;
        editRouteListener.trainingActivity.routeView.setText(menuItem.toString());
        // Same City, Trail, RunningTrack, Beach order as mode 1, giving route 1 to 4.
        if (menuItem.toString().equalsIgnoreCase(editRouteListener.trainingActivity.getResources().getString(R.string.City))) {
            editRouteListener.trainingActivity.routeImage.setBackground(editRouteListener.trainingActivity.getDrawable(R.drawable.road_city));
            editRouteListener.trainingActivity.route = 1;
        } else if (menuItem.toString().equalsIgnoreCase(editRouteListener.trainingActivity.getResources().getString(R.string.Trail))) {
            editRouteListener.trainingActivity.routeImage.setBackground(editRouteListener.trainingActivity.getDrawable(R.drawable.road_trail));
            editRouteListener.trainingActivity.route = 2;
        } else if (menuItem.toString().equalsIgnoreCase(editRouteListener.trainingActivity.getResources().getString(R.string.RunningTrack))) {
            editRouteListener.trainingActivity.routeImage.setBackground(editRouteListener.trainingActivity.getDrawable(R.drawable.road_track));
            editRouteListener.trainingActivity.route = 3;
        } else if (menuItem.toString().equalsIgnoreCase(editRouteListener.trainingActivity.getResources().getString(R.string.Beach))) {
            editRouteListener.trainingActivity.routeImage.setBackground(editRouteListener.trainingActivity.getDrawable(R.drawable.road_beach));
            editRouteListener.trainingActivity.route = 4;
        } else {
            editRouteListener.trainingActivity.routeImage.setBackground(editRouteListener.trainingActivity.getDrawable(R.drawable.road_other));
            // Unmatched labels give road_other and route 5, as in mode 1.
            editRouteListener.trainingActivity.route = 5;
        }

            return true;

            case 5:
            EditTrainingClickListener2 editWeatherListener = (EditTrainingClickListener2) this.listener;
        editWeatherListener.trainingActivity.weatherView.setText(menuItem.toString());
        // Example: a label equal to R.string.Rainy, ignoring case, fails the Sunny and Cloudy
        // checks, then sets weather_rainy and weather 3.
        if (menuItem.toString().equalsIgnoreCase(editWeatherListener.trainingActivity.getResources().getString(R.string.Sunny))) {
            editWeatherListener.trainingActivity.weatherImage.setBackground(editWeatherListener.trainingActivity.getDrawable(R.drawable.weather_sun));
            editWeatherListener.trainingActivity.weather = 1;
        } else if (menuItem.toString().equalsIgnoreCase(editWeatherListener.trainingActivity.getResources().getString(R.string.Cloudy))) {
            editWeatherListener.trainingActivity.weatherImage.setBackground(editWeatherListener.trainingActivity.getDrawable(R.drawable.weather_cloud));
            editWeatherListener.trainingActivity.weather = 2;
        } else if (menuItem.toString().equalsIgnoreCase(editWeatherListener.trainingActivity.getResources().getString(R.string.Rainy))) {
            editWeatherListener.trainingActivity.weatherImage.setBackground(editWeatherListener.trainingActivity.getDrawable(R.drawable.weather_rainy));
            editWeatherListener.trainingActivity.weather = 3;
        } else if (menuItem.toString().equalsIgnoreCase(editWeatherListener.trainingActivity.getResources().getString(R.string.Snowy))) {
            editWeatherListener.trainingActivity.weatherImage.setBackground(editWeatherListener.trainingActivity.getDrawable(R.drawable.weather_snow));
            editWeatherListener.trainingActivity.weather = 4;
        } else {
            editWeatherListener.trainingActivity.weatherImage.setBackground(editWeatherListener.trainingActivity.getDrawable(R.drawable.weather_night));
            editWeatherListener.trainingActivity.weather = 5;
        }

            return true;

            case 6:
            // Shoes menu of the edit screen. Elements of shoesList are read through .name and .id
            // without the cast used in mode 3.
            EditTrainingClickListener2 editShoesListener = (EditTrainingClickListener2) this.listener;
        editShoesListener.trainingActivity.shoesView.setText(menuItem.toString());
        // Look up the id of the shoe whose name was picked
        for (int k = 0; k < editShoesListener.trainingActivity.shoesList.size(); k++) {
            // Same lookup as in mode 3, over shoesList. The first match wins, and shoesID stays
            // unchanged when no name matches.
            if (editShoesListener.trainingActivity.shoesList.get(k).name.equalsIgnoreCase(menuItem.toString())) {
                editShoesListener.trainingActivity.shoesID = editShoesListener.trainingActivity.shoesList.get(k).id;
                break;
            }
        }

            return true;

            case 7:
            // Feel menu of the edit screen. The mapping matches mode 0 but writes feel and
            // feelImage.
            EditTrainingClickListener2 editFeelListener = (EditTrainingClickListener2) this.listener;
        editFeelListener.trainingActivity.feelView.setText(menuItem.toString());
        if (menuItem.toString().equalsIgnoreCase(editFeelListener.trainingActivity.getResources().getString(R.string.Awesome))) {
            editFeelListener.trainingActivity.feelImage.setBackground(editFeelListener.trainingActivity.getDrawable(R.drawable.sm_awesome));
            editFeelListener.trainingActivity.feel = 1;
        } else if (menuItem.toString().equalsIgnoreCase(editFeelListener.trainingActivity.getResources().getString(R.string.Good))) {
            editFeelListener.trainingActivity.feelImage.setBackground(editFeelListener.trainingActivity.getDrawable(R.drawable.sm_good));
            editFeelListener.trainingActivity.feel = 2;
        } else if (menuItem.toString().equalsIgnoreCase(editFeelListener.trainingActivity.getResources().getString(R.string.Neutral))) {
            editFeelListener.trainingActivity.feelImage.setBackground(editFeelListener.trainingActivity.getDrawable(R.drawable.sm_neutral));
            editFeelListener.trainingActivity.feel = 3;
        } else if (menuItem.toString().equalsIgnoreCase(editFeelListener.trainingActivity.getResources().getString(R.string.Tired))) {
            editFeelListener.trainingActivity.feelImage.setBackground(editFeelListener.trainingActivity.getDrawable(R.drawable.sm_tired));
            // Example: the Tired label sets sm_tired and feel 4.
            editFeelListener.trainingActivity.feel = 4;
        } else {
            editFeelListener.trainingActivity.feelImage.setBackground(editFeelListener.trainingActivity.getDrawable(R.drawable.sm_injured));
            editFeelListener.trainingActivity.feel = 5;
        }

            return true;

            case 8:
            // Modes 8 to 10 and default serve the post-workout screen through the workout field of
            // PostWorkoutClickListener.
            PostWorkoutClickListener postFeelListener = (PostWorkoutClickListener) this.listener;
        postFeelListener.workout.smileyText.setText(menuItem.toString());
        // Feel labels map as in mode 0, but into smileyText, smileyIcon and smileyIndex.
        if (menuItem.toString().equalsIgnoreCase(postFeelListener.workout.getResources().getString(R.string.Awesome))) {
            postFeelListener.workout.smileyIcon.setBackground(postFeelListener.workout.getDrawable(R.drawable.sm_awesome));
            postFeelListener.workout.smileyIndex = 1;
        } else if (menuItem.toString().equalsIgnoreCase(postFeelListener.workout.getResources().getString(R.string.Good))) {
            postFeelListener.workout.smileyIcon.setBackground(postFeelListener.workout.getDrawable(R.drawable.sm_good));
            postFeelListener.workout.smileyIndex = 2;
        } else if (menuItem.toString().equalsIgnoreCase(postFeelListener.workout.getResources().getString(R.string.Neutral))) {
            postFeelListener.workout.smileyIcon.setBackground(postFeelListener.workout.getDrawable(R.drawable.sm_neutral));
            postFeelListener.workout.smileyIndex = 3;
        } else if (menuItem.toString().equalsIgnoreCase(postFeelListener.workout.getResources().getString(R.string.Tired))) {
            postFeelListener.workout.smileyIcon.setBackground(postFeelListener.workout.getDrawable(R.drawable.sm_tired));
            postFeelListener.workout.smileyIndex = 4;
        } else {
            postFeelListener.workout.smileyIcon.setBackground(postFeelListener.workout.getDrawable(R.drawable.sm_injured));
            // Labels other than Awesome, Good, Neutral and Tired give sm_injured and smileyIndex
            // 5.
            postFeelListener.workout.smileyIndex = 5;
        }

            return true;

            case 9:
            PostWorkoutClickListener postRouteListener = (PostWorkoutClickListener) this.listener;
        // Route labels map as in mode 1; on this screen the icon view is named trailIcon.
        postRouteListener.workout.routeText.setText(menuItem.toString());
        if (menuItem.toString().equalsIgnoreCase(postRouteListener.workout.getResources().getString(R.string.City))) {
            postRouteListener.workout.trailIcon.setBackground(postRouteListener.workout.getDrawable(R.drawable.road_city));
            postRouteListener.workout.routeIndex = 1;
        } else if (menuItem.toString().equalsIgnoreCase(postRouteListener.workout.getResources().getString(R.string.Trail))) {
            postRouteListener.workout.trailIcon.setBackground(postRouteListener.workout.getDrawable(R.drawable.road_trail));
            postRouteListener.workout.routeIndex = 2;
        } else if (menuItem.toString().equalsIgnoreCase(postRouteListener.workout.getResources().getString(R.string.RunningTrack))) {
            postRouteListener.workout.trailIcon.setBackground(postRouteListener.workout.getDrawable(R.drawable.road_track));
            postRouteListener.workout.routeIndex = 3;
        } else if (menuItem.toString().equalsIgnoreCase(postRouteListener.workout.getResources().getString(R.string.Beach))) {
            postRouteListener.workout.trailIcon.setBackground(postRouteListener.workout.getDrawable(R.drawable.road_beach));
            postRouteListener.workout.routeIndex = 4;
        } else {
            postRouteListener.workout.trailIcon.setBackground(postRouteListener.workout.getDrawable(R.drawable.road_other));
            // Unmatched route text ends at road_other and routeIndex 5.
            postRouteListener.workout.routeIndex = 5;
        }

            return true;

            case 10:
            PostWorkoutClickListener postWeatherListener = (PostWorkoutClickListener) this.listener;
        // Weather labels map as in mode 2, into weatherText, weatherIcon and weatherIndex.
        postWeatherListener.workout.weatherText.setText(menuItem.toString());
        if (menuItem.toString().equalsIgnoreCase(postWeatherListener.workout.getResources().getString(R.string.Sunny))) {
            postWeatherListener.workout.weatherIcon.setBackground(postWeatherListener.workout.getDrawable(R.drawable.weather_sun));
            postWeatherListener.workout.weatherIndex = 1;
        } else if (menuItem.toString().equalsIgnoreCase(postWeatherListener.workout.getResources().getString(R.string.Cloudy))) {
            postWeatherListener.workout.weatherIcon.setBackground(postWeatherListener.workout.getDrawable(R.drawable.weather_cloud));
            postWeatherListener.workout.weatherIndex = 2;
        } else if (menuItem.toString().equalsIgnoreCase(postWeatherListener.workout.getResources().getString(R.string.Rainy))) {
            postWeatherListener.workout.weatherIcon.setBackground(postWeatherListener.workout.getDrawable(R.drawable.weather_rainy));
            postWeatherListener.workout.weatherIndex = 3;
        } else if (menuItem.toString().equalsIgnoreCase(postWeatherListener.workout.getResources().getString(R.string.Snowy))) {
            postWeatherListener.workout.weatherIcon.setBackground(postWeatherListener.workout.getDrawable(R.drawable.weather_snow));
            postWeatherListener.workout.weatherIndex = 4;
        } else {
            postWeatherListener.workout.weatherIcon.setBackground(postWeatherListener.workout.getDrawable(R.drawable.weather_night));
            // Fallback for any other weather text: weather_night and weatherIndex 5.
            postWeatherListener.workout.weatherIndex = 5;
        }

            return true;


            // Every mode above 10 lands here, so the wrapped addFeelListener must be a
            // PostWorkoutClickListener.
            default:
            // Negative mode values also reach this branch, since default catches every value not
            // listed.
            final PostWorkoutClickListener postShoesListener = (PostWorkoutClickListener) this.listener;
            // Only the shoes text is set here; this method writes no shoe id or icon for this
            // mode.
            postShoesListener.workout.shoesText.setText(menuItem.toString());
            // Hands this listener and the picked item to ImportHolder in mode 2 and calls start().
            // The result of that call is not used here.
            new ImportHolder(2, this, menuItem).start();

            return true;
        }

    }
}
