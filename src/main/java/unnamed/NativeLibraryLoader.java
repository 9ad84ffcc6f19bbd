/*
 * Implements the LibraryLinker loader callback with the platform System loading calls and the
 * Build ABI lists.
 */
package unnamed;

import android.os.Build;

public final class NativeLibraryLoader implements LibraryLinker.LibraryLoaderCallback {
  @Override
  public void loadLibrary(String libName) {
    System.loadLibrary(libName);
  }

  @Override
  public String mapLibraryName(String libName) {
    // A name already in libX.so form is returned as is; any other name is mapped, so "foo" becomes
    // "libfoo.so" on Android.
    if (libName.startsWith("lib") && libName.endsWith(".so")) return libName;
    return System.mapLibraryName(libName);
  }

  @Override
  public void load(String fullPath) {
    System.load(fullPath);
  }

  @Override
  public String[] getSupportedAbis() {
    // From API 21, SUPPORTED_ABIS is used when it is non-empty; otherwise CPU_ABI is returned,
    // with CPU_ABI2 added when it is set.
    if (Build.VERSION.SDK_INT >= 21) {
      String[] SUPPORTED_ABIS = Build.SUPPORTED_ABIS;
      if (SUPPORTED_ABIS.length > 0) return SUPPORTED_ABIS;
    }
    String CPU_ABI2 = Build.CPU_ABI2;
    if (!StringUtils2.isEmpty(CPU_ABI2))
      return new String[] {Build.CPU_ABI, CPU_ABI2};
    return new String[] {Build.CPU_ABI};
  }

  @Override
  public String extractLibraryName(String mappedLibraryName) {
    // Strips three characters from each end, so "libfoo.so" gives "foo"; input shorter than six
    // characters throws.
    return mappedLibraryName.substring(3, mappedLibraryName.length() - 3);
  }
}
