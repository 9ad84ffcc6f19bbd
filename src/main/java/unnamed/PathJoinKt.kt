/*
 * Segments are joined with single slashes and no leading or trailing slash, so ["a", "b"] gives
 * "a/b".
 */
package unnamed

/**
 * 将路径段拼接为单个路径。
 * */
fun PathSegments.joinPath(): String {
    return pathSegments().joinToString("/")
}
