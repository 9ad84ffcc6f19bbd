// Stand-in for the refresh listener type that RefreshLayout2 names (SmartRefreshLayout 1.x); RefreshLayout2 calls no member
package unnamed;

public interface RefreshListener {
}
