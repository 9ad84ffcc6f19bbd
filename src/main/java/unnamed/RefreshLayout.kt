// SmartRefreshLayout 1.x's api.RefreshLayout, under the name its refresh-listener callers import
package unnamed

typealias RefreshLayout = com.scwang.smartrefresh.layout.api.RefreshLayout
