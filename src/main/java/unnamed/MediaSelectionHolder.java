/*
 * Holds media-picker state in static fields shared across the process: the selected, preview and
 * extra LocalMedia lists, the folder list and the current folder. The static initializer creates
 * the lists once, and nothing ever replaces them. Setters clear and refill them in place, and
 * getters return the live lists, so a change made through a returned reference is seen by every
 * other caller. Only the methods that add to, clear or return selectedMedia are synchronized on
 * the class. getSelectedCount and getFirstPath read it without the lock.
 */
package unnamed;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.ArrayList;
import java.util.List;

public final class MediaSelectionHolder {
    public static final int SINGLE_CODE = 1;
    public static final int DEFAULT_CODE = 0;
    public static final int NONE_CODE = -1;
    public static final int REQUEST_CODE = 200;
    private static LocalMediaFolder currentFolder;
    private static final ArrayList<LocalMedia> selectedMedia;
    private static final ArrayList<LocalMedia> previewMedia;
    private static final ArrayList<LocalMedia> extraMedia;
    private static final ArrayList<LocalMediaFolder> folders;

    /**
     * A null argument leaves the current folders untouched instead of clearing them.
     */
    public static void setFolders(List<LocalMediaFolder> folders) {
        if (folders == null) {

            return;
        }

        clearFolders();
        MediaSelectionHolder.folders.addAll(folders);

    }

    public static void clearFolders() {
        if (folders.size() > 0) {
            folders.clear();
        }
    }

    /**
     * There is no duplicate check, so the same item can be added twice and counted twice by
     * getSelectedCount.
     */
    public static synchronized void addSelectedMedia(LocalMedia media) {
        selectedMedia.add(media);
    }

    public static void clearPreviewMedia() {
        if (previewMedia.size() > 0) {
            previewMedia.clear();
        }
    }

    public static int getSelectedCount() {
        return selectedMedia.size();
    }

    /**
     * Despite its name, this returns the MIME type of the first selected item, or an empty string
     * when nothing is selected.
     */
    public static String getFirstPath() {
        String result;
        if (selectedMedia.size() > 0) {
            LocalMedia first = selectedMedia.get(0);

            result = first.getMimeType();
        } else {
            result = "";
        }


        return result;
    }

    public static ArrayList<LocalMediaFolder> getFolders() {
        return folders;
    }

    public static ArrayList<LocalMedia> getExtraMedia() {
        return extraMedia;
    }



    /**
     * Null is handled the same way as in setFolders: the existing extra list is kept.
     */
    public static void setExtraMedia(ArrayList<LocalMedia> folder) {
        if (folder == null) {
            return;
        }

        clearExtraMedia();
        extraMedia.addAll(folder);

    }

    public static synchronized void clearSelected() {
        if (selectedMedia.size() > 0) {
            selectedMedia.clear();
        }
    }

    public static void clearExtraMedia() {
        if (extraMedia.size() > 0) {
            extraMedia.clear();
        }

    }

    /**
     * Appends to the current selection rather than replacing it. Call clearSelected first to
     * replace it.
     */
    public static synchronized void addAllSelected(ArrayList<LocalMedia> list) {
        selectedMedia.addAll(list);
    }

    public static void setCurrentFolder(LocalMediaFolder folder) {
        currentFolder = folder;
    }

    public static synchronized ArrayList<LocalMedia> getSelectedMedia() {
        return selectedMedia;
    }

    public static ArrayList<LocalMedia> getPreviewMedia() {
        return previewMedia;
    }

    /**
     * There is no null check, unlike setFolders and setExtraMedia. A null list clears the old
     * preview items and then throws NullPointerException from addAll.
     */
    public static void setPreviewMedia(ArrayList<LocalMedia> list) {

        clearPreviewMedia();
        previewMedia.addAll(list);

    }

    public static LocalMediaFolder getCurrentFolder() {
        return currentFolder;
    }

    static {
        selectedMedia = new ArrayList<>();
        previewMedia = new ArrayList<>();
        extraMedia = new ArrayList<>();
        folders = new ArrayList<>();
    }
}
