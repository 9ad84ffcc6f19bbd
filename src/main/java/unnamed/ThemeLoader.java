/*
 * Builds a ThemeBundle from a theme's render settings plus up to six companion files read as raw
 * bytes. create copies the gyro array, flags and depth from a RenderObject. It derives six file
 * paths from the theme item's file path by string replacement. Three of the reads fill the layer
 * slots and three fill the extra slots. Any failure is printed and swallowed, so callers get a
 * possibly partial bundle and should test slots with hasLayer or hasExtra.
 */
package unnamed;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;

import java.io.File;
import java.io.FileInputStream;

public class ThemeLoader {

    public static class ThemeBundle {
        /**
         * Always three slots, indexed 0 to 2; any other index passed to the getters or has-checks
         * throws ArrayIndexOutOfBoundsException.
         */
        public final byte[][] layers;
        public final byte[][] extras;
        public float[] gyro;
        public boolean mbEnabled;
        public boolean fmEnabled;
        public int depth;
        public boolean original;
        public String themeFilePath;

        /**
         * The loader argument is unused; this delegates to the no-arg constructor, leaving all six
         * slots null, flags false and depth 0.
         */
        public ThemeBundle(ThemeLoader loader) {
            this();
        }

        public ThemeBundle() {
            this.layers = new byte[3][];
            this.extras = new byte[3][];
        }

        // Returns the whole file content, or null if the file is missing or cannot be read.
        public static byte[] readFileBytes(String path) {
            // Stays null when the file is absent or an exception occurs, so callers see null
            // rather than an empty array in both cases.
            byte[] bytes = null;
            try {
                File file = new File(path);
                if (file.exists()) {
                    FileInputStream fis = new FileInputStream(file);
                    // The buffer is sized from the file length at the moment of the call.
                    bytes = new byte[(int) file.length()];
                    fis.read(bytes);
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bytes;
        }

        public static ThemeBundle create(RenderObject renderObject, ThemesListObject themeItem) {
            ThemeBundle bundle = new ThemeBundle();

            try {
                // The clone keeps later changes to renderObject.gyro out of the bundle; if gyro is
                // null the NullPointerException skips every later setter.
                bundle.setGyro((float[])renderObject.gyro.clone());
                bundle.setFmEnabled(renderObject.fm);
                bundle.setMbEnabled(renderObject.mb);
                // Sibling files are located by substituting parts of the theme file path.
                byte[] layer0 = ThemeBundle.readFileBytes(themeItem.realThemeFile.replace(StringDecoder.decode(""), StringDecoder.decode("")));
                byte[] layer1 = ThemeBundle.readFileBytes(themeItem.realThemeFile.replace(StringDecoder.decode(""), StringDecoder.decode("")));
                byte[] layer2 = ThemeBundle.readFileBytes(themeItem.realThemeFile.replace(StringDecoder.decode(""), StringDecoder.decode("")));
                byte[] extra0 = ThemeBundle.readFileBytes(themeItem.realThemeFile.replace(StringDecoder.decode(""), StringDecoder.decode("")));
                byte[] extra1 = ThemeBundle.readFileBytes(themeItem.realThemeFile.replace(StringDecoder.decode(""), StringDecoder.decode("")));
                byte[] extra2 = ThemeBundle.readFileBytes(themeItem.realThemeFile.replace(StringDecoder.decode(""), StringDecoder.decode("")));
                // Setters run only after all six reads, so a throw while building a path, e.g. a
                // null realThemeFile, leaves every field at its default.
                bundle.setOriginal(renderObject.original);
                bundle.setDepth(renderObject.depth);
                // The stored path is the unmodified one, not any of the derived sibling paths.
                bundle.setThemeFilePath(themeItem.realThemeFile);
                bundle.setLayer0(layer0);
                bundle.setLayer1(layer1);
                bundle.setLayer2(layer2);
                bundle.setExtra0(extra0);
                bundle.setExtra1(extra1);
                bundle.setExtra2(extra2);
            } catch (Throwable t) {
                // Catching Throwable means create still returns the bundle, filled only up to the
                // failing step.
                t.printStackTrace();
            }

            return bundle;
        }

        public void setLayer0(byte[] data) {
            this.layers[0] = data;
        }

        public float[] getGyro() {
            return this.gyro;
        }

        public void setLayer2(byte[] data) {
            this.layers[2] = data;
        }

        /**
         * Returns the stored array itself, which may be null.
         */
        public byte[] getLayer(int idx) {
            return this.layers[idx];
        }

        public byte[] getExtra(int idx) {
            return this.extras[idx];
        }

        public void setGyro(float[] p) {
            this.gyro = p;
        }

        public boolean hasLayer(int idx) {
            // A zero-byte file yields a non-null empty array, which this still reports as absent.
            return this.layers[idx] != null && this.layers[idx].length > 0;
        }

        public void setExtra1(byte[] data) {
            this.extras[1] = data;
        }

        public void setOriginal(boolean v) {
            this.original = v;
        }

        public boolean hasExtra(int idx) {
            return this.extras[idx] != null && this.extras[idx].length > 0;
        }

        public void setExtra0(byte[] data) {
            this.extras[0] = data;
        }

        public void setMbEnabled(boolean e) {
            this.mbEnabled = e;
        }

        public void setFmEnabled(boolean e) {
            this.fmEnabled = e;
        }

        public void setDepth(int d) {
            this.depth = d;
        }

        public void setExtra2(byte[] data) {
            this.extras[2] = data;
        }

        public void setThemeFilePath(String path) {
            this.themeFilePath = path;
        }

        public void setLayer1(byte[] data) {
            this.layers[1] = data;
        }
    }
}
