/*
 * Sets up the goal-creation screen with a default target distance, a number of days and a goal
 * type. Clicks on the back arrow, the type, days and target rows, and the create button go to
 * CreateGoalClickListener with codes 0 to 4. Each listener receives the activity itself, whose
 * public goal and dialog fields start at the defaults shown here.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class  CreateGoal extends AppCompatActivity {
	public static final int DEFAULT_VALUE;
	public TextView goalNumberView;
	public TextView daysView;
	public TextView goalTypeView;
	public AlertDialog valueDialog;
	public AlertDialog daysDialog;
	public AlertDialog pickerDialog;
	public EditText daysInput;
	public EditText goalValueInput;
	/**
	 * The defaults (type index 0, 5 days, value 2) are the same ones rendered into the three rows
	 * in onCreate.
	 */
	public int goalTypeIndex=0;
	public int goalDays=5;
	public double goalValue=2;
	public String units;

	static {
		DEFAULT_VALUE = 0;
	}
	
	@Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_goal);
        View rootView = findViewById(R.id.layCreateGoal);
        ui.WindowInsetsHelper.applyInsets(this, rootView);
		ui.WindowInsetsHelper.applySystemBarStyle(this);

		SharedPreferences prefs=this.getSharedPreferences(
      		  "qA1sa2", Context.MODE_PRIVATE);

		View btnCreateGoal = findViewById(R.id.btnCreateGoal);
		LinearLayout targetLayout = (LinearLayout) findViewById(R.id.linLayTarget);
		LinearLayout daysLayout = (LinearLayout) findViewById(R.id.linLayDays);
		LinearLayout typeLayout = (LinearLayout) findViewById(R.id.linLayType);
		goalNumberView=findViewById(R.id.tvGoalNumb);
		daysView=findViewById(R.id.tvDaysForGoal);
		goalTypeView=findViewById(R.id.tvGoalType);

        TextView textView = (TextView) findViewById(R.id.tvTitle);
        ImageView back = (ImageView) findViewById(R.id.ivBack);
        ImageView menu = (ImageView) findViewById(R.id.ivShare);
        textView.setText(getResources().getText(R.string.Goal));
        menu.setVisibility(View.GONE);

        back.setOnClickListener(new CreateGoalClickListener(this,0));

		// Defaults to "Metric" when units is unset. The comparison ignores case, and any other
		// value shows miles. For example, goalValue 2 is formatted with "%.1f" as "2.0" (the
		// decimal separator follows the default locale), giving "2.0 km".
		units =prefs.getString("units", "Metric");
		if(units.equalsIgnoreCase("Metric"))goalNumberView.setText(String.format("%.1f",goalValue)+" "+getResources().getString(R.string.km));
    	else goalNumberView.setText(String.format("%.1f",goalValue)+" "+getResources().getString(R.string.mi));
		// With the default of 5, this shows "5 " followed by the Day string.
		daysView.setText(goalDays+" "+getResources().getString(R.string.Day));
		// Set directly to Distance so the row matches goalTypeIndex 0.
		goalTypeView.setText(getResources().getString(R.string.Distance));
		typeLayout.setOnClickListener(new CreateGoalClickListener(this,1));

		daysLayout.setOnClickListener(new CreateGoalClickListener(this,2));

		targetLayout.setOnClickListener(new CreateGoalClickListener(this,3));

		btnCreateGoal.setOnClickListener(new CreateGoalClickListener(this,4));
    }
}
