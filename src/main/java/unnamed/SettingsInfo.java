package unnamed;

import java.util.List;

/** The three text lists of the server's settings. */
public class SettingsInfo {
    public List<String> firstList;
    public List<String> secondList;
    public List<String> thirdList;
}
