/*
 * Lets code name Glide's RequestOptions as ImageRequestOptions.
 */
package unnamed

typealias ImageRequestOptions = com.bumptech.glide.request.RequestOptions
