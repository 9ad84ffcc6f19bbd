/*
 * Single-method callback that hands a LocalMedia list to a receiver, along with position, count,
 * page, id, title and flags.
 */
package unnamed;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public interface MediaSelectCallback {
    void onSelected(Context context, int position, int total, int page, long id, String title, boolean flag, ArrayList<LocalMedia> mediaList, boolean extraFlag);
}
