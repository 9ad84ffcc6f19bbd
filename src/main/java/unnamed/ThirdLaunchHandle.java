package unnamed;

/** A link of the launch chain (see LaunchHandle). */
public class ThirdLaunchHandle extends LaunchHandle {
}
