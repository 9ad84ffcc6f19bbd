/*
 * Builds the app's activities with Robolectric and counts the rows in their lists. Tests in this
 * package call open and then poll items until the backend's data has arrived.
 */
package com.vellalia.dddtbz.home;

import com.vellalia.dddtbz.AppHost;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens the part's screens as the app does and waits for the backend stand-in's answers. */
final class Screens {
    /**
     * The default intent names cls from the application context and carries no extras.
     */
    static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }


    static int items(Activity activity, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(listId)).getAdapter();
        // A list without an adapter counts as 0 rows, so polling before the adapter is set keeps
        // waiting instead of throwing.
        return adapter == null ? 0 : adapter.getItemCount();
    }
}
