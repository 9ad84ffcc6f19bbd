// Stand-in for the refresh kernel type that RefreshLayout2 names (SmartRefreshLayout 1.x api.RefreshKernel); RefreshLayout2 calls no member
package unnamed;

public interface RefreshKernel {
}
