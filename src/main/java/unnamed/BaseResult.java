package unnamed;

import java.util.List;

/** The common part of a setting entry of the server. */
public class BaseResult {
    public String key;
    public boolean enabled;
    public int type;
    public int count;
    public StatusInfo status;
    public boolean optionFlag;
    public String extra;
    public boolean secondFlag;
    public List<String> values;
    public long timestamp;
}
