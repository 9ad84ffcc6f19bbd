package unnamed;

// Settings an image compression runs with (carried by ImageCompressParams).
public class CompressConfig {
}
