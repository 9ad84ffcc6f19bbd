package unnamed;

import android.content.Context;

/** One link of the launch chain: a handle that does not take the launch passes it on. */
public class LaunchHandle {
    private LaunchHandle next;

    public void setNext(LaunchHandle next) {
        this.next = next;
    }

    public boolean handle(Context context, String params) {
        return next != null && next.handle(context, params);
    }
}
