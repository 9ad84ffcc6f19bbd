/*
 * Callback contract for loading native libraries, by name or full path, with name mapping and the
 * list of supported ABIs.
 */
package unnamed;

/** Native library loading. */
public interface LibraryLinker {
    interface LibraryLoaderCallback {
        void loadLibrary(String libName);

        String mapLibraryName(String libName);

        void load(String fullPath);

        String[] getSupportedAbis();

        String extractLibraryName(String mappedLibraryName);
    }
}
