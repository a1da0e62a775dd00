package unnamed;

import java.util.ArrayList;

/**
 * An interval workout as stored (Gson JSON) in the preferences: id 1-6 built-in, 20-22 user
 * slots; duration in seconds and distance in metres are the totals shown in the lists.
 */
public final class Workout {
    private final int id;
    private final String name;
    private final String description;
    private final int duration;
    private final int distance;
    private final ArrayList<WorkoutSegment> segments;

    public Workout(int id, String name, String description, int duration, int distance, ArrayList<WorkoutSegment> segments) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.duration = duration;
        this.distance = distance;
        this.segments = segments;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    public int getDistance() {
        return distance;
    }

    public ArrayList<WorkoutSegment> getSegments() {
        return segments == null ? new ArrayList<WorkoutSegment>() : segments;
    }
}
