package unnamed;

/** A loaded ad of a pool: its key, price and label. */
public class AdResult {
    private String key;
    private double weight;
    private String label;

    public AdResult() {}

    public AdResult(String key, double weight, String label) {
        this.key = key;
        this.weight = weight;
        this.label = label;
    }

    public String getKey() { return key; }
    public double getWeight() { return weight; }
    public String getLabel() { return label; }
}
