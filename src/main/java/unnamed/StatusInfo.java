package unnamed;

/** An on/off state with its time, in the server's settings. */
public class StatusInfo {
    public boolean enabled;
    public long time;
}
