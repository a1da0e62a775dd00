package unnamed;

/**
 * One part of an interval workout. type 1 is measured by time (duration in seconds), type 2 by
 * distance (metres). intensity: 1 slow, 2 medium, 3 fast, 4 warm-up, 5 cool-down.
 */
public final class WorkoutSegment {
    private final int type;
    private final int duration;
    private final int distance;
    private final int intensity;
    private final String name;

    public WorkoutSegment(int type, int duration, int distance, int intensity, String name) {
        this.type = type;
        this.duration = duration;
        this.distance = distance;
        this.intensity = intensity;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }

    public int getDistance() {
        return distance;
    }

    public int getIntensity() {
        return intensity;
    }

    public String getName() {
        return name;
    }
}
