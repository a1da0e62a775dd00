/*
 * Checks goal progress and posts a notification when a goal is met. Up to four goal slots,
 * suffixes 1 to 4, each keep an active flag, a goal type, a target and offsets, and activeGoals
 * must be above zero for either check to test them. checkGoals compares distance, calorie and step
 * slots with the passed values plus each slot's offset. It also checks a single workout goal held
 * in GPSAccService's static fields. checkWorkoutGoals tests type 2 slots against workoutOffset,
 * and both methods post through showGoalNotification and start a BackgroundThread with this
 * object.
 */
package com.renreto.pedometer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

// Sends the "goal reached" notifications and holds the goal tracking state.
public final class GoalNotifier {

    public final ContextWrapper context;
    public final NotificationManager notificationManager;
    /**
     * Holds the builder of the most recent notification; each showGoalNotification call replaces
     * it.
     */
    public NotificationCompat.Builder notificationBuilder;

    public GoalNotifier(ContextWrapper context) {
        this.context = context;
        // The manager is fetched once and reused for every notification.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public int goalId1 = 0;
    public int goalId2 = 0;
    public int goalId3 = 0;
    public int goalId4 = 0;
    public int startId1 = 0;
    public int startId2 = 0;
    public int startId3 = 0;
    public int startId4 = 0;
    /**
     * Goal type per slot: 0 distance, 1 calories, 2 compared against workoutOffset, 3 steps. Any
     * other value is never reached by either check.
     */
    public int goalType1 = 0;
    public int goalType2 = 0;
    public int goalType3 = 0;
    public int goalType4 = 0;
    /**
     * activeGoals gates the slot checks in both methods. At 0, no slot is tested, even if an
     * active flag is true.
     */
    public int activeGoals = 0;
    /**
     * Only the last name on each of these lines has an initializer, but boolean fields default to
     * false, so all twenty flags start false.
     */
    public boolean stepReached1, stepReached2, stepReached3, stepReached4 = false;
    public boolean distanceReached1, distanceReached2, distanceReached3, distanceReached4 = false;
    public boolean calorieReached1, calorieReached2, calorieReached3, calorieReached4 = false;
    public boolean reached1, reached2, reached3, reached4 = false;
    public boolean active1, active2, active3, active4 = false;
    /**
     * Targets and offsets default to 0.0. An active slot with both at 0 is reached on its first
     * check with any value of at least zero.
     */
    public double stepOffset1, target1, stepOffset2, target2, stepOffset3, target3, stepOffset4, target4;
    public double workoutOffset1, workoutOffset2, workoutOffset3, workoutOffset4, distanceOffset1, distanceOffset2, distanceOffset3, distanceOffset4;
    public double calorieOffset1, calorieOffset2, calorieOffset3, calorieOffset4;
    /**
     * Each kind notifies once. After its flag is set, later slots reaching the same kind post
     * nothing, and nothing here clears these flags.
     */
    public boolean distanceNotified = false;
    public boolean calorieNotified = false;
    public boolean stepNotified = false;
    public int startDay1 = 0;
    public int startMonth3 = 0;
    public int startMonth4 = 0;
    public int startMonth2 = 0;
    public int startDay3 = 0;
    public int startDay4 = 0;
    public int startYear4 = 0;
    public int startYear3 = 0;
    public int startMonth1 = 0;
    public int startYear2 = 0;
    public int startDay2 = 0;
    public int lastWorkoutId = 0;
    public int durationDays2 = 0;
    public int startYear1 = 0;
    public int durationDays3 = 0;
    public int durationDays4 = 0;
    /**
     * Raised by any of the three kinds in a call and cleared before the thread starts, so one
     * checkGoals call starts at most one mode 2 thread.
     */
    public boolean needsNotify = false;
    public boolean notifyPending = false;
    public int durationDays1 = 0;

    /**
     * Marks slots that are active with goal type 2 as reached, then notifies once for all of them.
     * The active and reached flags are not cleared here, so each call while any reached flag is
     * true shows the notification again and starts another BackgroundThread.
     */
    public void checkWorkoutGoals() {
        if (activeGoals > 0) {
            // The +1 allows one unit of slack. Example: workoutOffset1 30 counts as reached for
            // target1 up to 31, but not 32.
            if (active1 && goalType1 == 2 && target1 <= (workoutOffset1 + 1)) reached1 = true;
            if (active2 && goalType2 == 2 && target2 <= (workoutOffset2 + 1)) reached2 = true;
            if (active3 && goalType3 == 2 && target3 <= (workoutOffset3 + 1)) reached3 = true;
            if (active4 && goalType4 == 2 && target4 <= (workoutOffset4 + 1)) reached4 = true;

            if (reached1 || reached2 || reached3 || reached4) {
                String title = context.getResources().getString(R.string.Goal_reached_workouts);
                showGoalNotification(title);
                // Workout goals start mode 1, while checkGoals starts mode 2.
                final BackgroundThread workoutGoalThread = new BackgroundThread(GoalNotifier.this, 1);
                workoutGoalThread.start();
            }
        }
    }

    /**
     * Creating the channel on every call is allowed. For an existing id, the system keeps the
     * importance the channel was first created with.
     */
    public void showGoalNotification(String title) {
        NotificationChannel mChannel = new NotificationChannel("com.renreto.pedometer.Goal", "Goal notification", NotificationManager.IMPORTANCE_HIGH);
        mChannel.enableLights(false);
        mChannel.enableVibration(false);

        notificationManager.createNotificationChannel(mChannel);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.renreto.pedometer.Goal");
        builder.setContentTitle(context.getResources().getString(R.string.GOAL));
        builder.setContentText(title);
        builder.setSmallIcon(R.drawable.pedometer_notif);
        builder.setAutoCancel(true);
        builder.setChannelId("com.renreto.pedometer.Goal");
        notificationBuilder = builder;

        Intent intent = new Intent(context, MainActivity.class);
        // SINGLE_TOP with CLEAR_TOP brings an existing MainActivity forward instead of stacking a
        // new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntentForeground;
        // From API S, a PendingIntent must declare mutability, so FLAG_IMMUTABLE is added there.
        // FLAG_UPDATE_CURRENT refreshes an existing intent with request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentForeground = PendingIntent.getActivity(context, 0, intent, (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            pendingIntentForeground = PendingIntent.getActivity(context, 0, intent, (PendingIntent.FLAG_UPDATE_CURRENT));
        }
        notificationBuilder.setContentIntent(pendingIntentForeground);
        // Every goal notification uses id 124, so a new one replaces any still shown. When two
        // kinds are met in one checkGoals call, only the last one posted stays visible.
        notificationManager.notify(124, notificationBuilder.build());
    }

    /**
     * Checks up to four goal slots: type 0 uses distance, 1 calories, 3 stepCounter, each plus
     * that slot's offset. A reached slot is deactivated and never checked again. Type 2 is never
     * reached here. Example: target1 5000, stepOffset1 1200 and stepCounter 3800 gives 5000 <=
     * 5000, so the slot is reached.
     */
    public void checkGoals(double distance, double calories, double movingTime, int stepCounter) {
        if (activeGoals > 0) {

            // The offset is added to the passed value before comparing, and only the reached flag
            // for the slot's own type is set.
            if (active1) {
                if (goalType1 == 0) {
                    if (target1 <= (distance + distanceOffset1)) {
                        distanceReached1 = true;
                        active1 = false;
                    }
                } else if (goalType1 == 1) {
                    if (target1 <= (calories + calorieOffset1)) {
                        calorieReached1 = true;
                        active1 = false;
                    }
                } else if (goalType1 == 3) {
                    if (target1 <= (stepCounter + stepOffset1)) {
                        stepReached1 = true;
                        active1 = false;
                    }
                }
            }
            if (active2) {
                if (goalType2 == 0) {
                    if (target2 <= (distance + distanceOffset2)) {
                        distanceReached2 = true;
                        active2 = false;
                    }
                } else if (goalType2 == 1) {
                    if (target2 <= (calories + calorieOffset2)) {
                        calorieReached2 = true;
                        active2 = false;
                    }
                } else if (goalType2 == 3) {
                    if (target2 <= (stepCounter + stepOffset2)) {
                        stepReached2 = true;
                        active2 = false;
                    }
                }
            }
            if (active3) {
                if (goalType3 == 0) {
                    if (target3 <= (distance + distanceOffset3)) {
                        distanceReached3 = true;
                        active3 = false;
                    }
                } else if (goalType3 == 1) {
                    if (target3 <= (calories + calorieOffset3)) {
                        calorieReached3 = true;
                        active3 = false;
                    }
                } else if (goalType3 == 3) {
                    if (target3 <= (stepCounter + stepOffset3)) {
                        stepReached3 = true;
                        active3 = false;
                    }
                }
            }
            if (active4) {
                if (goalType4 == 0) {
                    if (target4 <= (distance + distanceOffset4)) {
                        distanceReached4 = true;
                        active4 = false;
                    }
                } else if (goalType4 == 1) {
                    if (target4 <= (calories + calorieOffset4)) {
                        calorieReached4 = true;
                        active4 = false;
                    }
                } else if (goalType4 == 3) {
                    if (target4 <= (stepCounter + stepOffset4)) {
                        stepReached4 = true;
                        active4 = false;
                    }
                }
            }

            // Example: distanceReached2 turns true on one call, so the distance notification posts
            // and distanceNotified becomes true. If distanceReached4 is set later, this block is
            // skipped and nothing more is posted for distance.
            if (!distanceNotified) {
                if (distanceReached1 || distanceReached2 || distanceReached3 || distanceReached4) {
                    String title = context.getResources().getString(R.string.Goal_reached_distance);
                    showGoalNotification(title);
                    distanceNotified = true;
                    needsNotify = true;
                }
            }

            if (!calorieNotified) {
                if (calorieReached1 || calorieReached2 || calorieReached3 || calorieReached4) {
                    String title = context.getResources().getString(R.string.Goal_reached_calories);
                    showGoalNotification(title);
                    calorieNotified = true;
                    needsNotify = true;
                }
            }

            if (!stepNotified) {
                if (stepReached1 || stepReached2 || stepReached3 || stepReached4) {
                    String title = context.getResources().getString(R.string.Goal_reached_steps);
                    showGoalNotification(title);
                    stepNotified = true;
                    needsNotify = true;
                }
            }
            // Placed after all three kinds, so one thread covers every kind met in this call.
            if (needsNotify) {
                needsNotify = false;
                final BackgroundThread goalThread = new BackgroundThread(GoalNotifier.this, 2);
                goalThread.start();
            }
        }

        // This block runs even when activeGoals is 0. In workoutMode 2, goalAmount is the target,
        // and activityType picks what it is compared with: 0 distance, 1 calories, 2 movingTime, 3
        // stepCounter.
        if (GPSAccService.workoutMode == 2) {
            // These comparisons use the raw passed values, with no slot offset added.
            if (GPSAccService.activityType == 0) {
                if (GPSAccService.goalAmount <= (distance)) {
                    String title = context.getResources().getString(R.string.Goal_reached_distance);
                    showGoalNotification(title);
                    // Setting workoutMode back to 1 ends the single goal, so this block is skipped
                    // on later calls and the notification posts once. goalAmount and activityType
                    // return to 1.0 and 0.
                    GPSAccService.workoutMode = 1;
                    GPSAccService.goalAmount = 1.0;
                    GPSAccService.activityType = 0;
                }
            } else if (GPSAccService.activityType == 1) {
                if (GPSAccService.goalAmount <= calories) {
                    String title = context.getResources().getString(R.string.Goal_reached_calories);
                    showGoalNotification(title);
                    GPSAccService.workoutMode = 1;
                    GPSAccService.goalAmount = 1.0;
                    GPSAccService.activityType = 0;
                }
            }  else if (GPSAccService.activityType == 2) {
                // Example: goalAmount 1800 with movingTime 1799 waits, while movingTime 1800 posts
                // the time notification.
                if (GPSAccService.goalAmount <= movingTime) {
                    String title = context.getResources().getString(R.string.Goal_reached_time);
                    showGoalNotification(title);
                    GPSAccService.workoutMode = 1;
                    GPSAccService.goalAmount = 1.0;
                    GPSAccService.activityType = 0;
                }
            } else if (GPSAccService.activityType == 3) {
                if (GPSAccService.goalAmount <= stepCounter) {
                    String title = context.getResources().getString(R.string.Goal_reached_steps);
                    showGoalNotification(title);
                    GPSAccService.workoutMode = 1;
                    GPSAccService.goalAmount = 1.0;
                    GPSAccService.activityType = 0;
                }
            }
        }
    }
}
