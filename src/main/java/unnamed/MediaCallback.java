package unnamed;

// Hands a selected media item back to the selector (MediaSelectListener).
public interface MediaCallback<T> {
}
