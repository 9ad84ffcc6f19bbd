/*
 * Uses the app's external files directory for the type when one is available, and otherwise a
 * same-named folder under internal files.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/** The app's own storage directories. */
public final class StorageDirs {
    public static File getStorageDir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        return dir != null ? dir : new File(context.getFilesDir(), type);
    }
}
