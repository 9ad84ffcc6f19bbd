/*
 * Immutable channel settings built through the fluent Builder. Each setter stores one field and
 * returns the builder, and build copies the current values into a new ChannelConfig.
 */
package unnamed

/** Channel settings of this build, handed to AppConfig.applyChannelConfig at start. */
class ChannelConfig private constructor(
    val type: Int,
    val appId: String,
    val appKey: String,
    val channel: String,
    val secret: String
) {
    class Builder {
        /**
         * Fields never set stay 0 or empty in the built object, because build checks nothing.
         */
        private var type = 0
        private var appId = ""
        private var appKey = ""
        private var channel = ""
        private var secret = ""

        fun setType(type: Int) = apply { this.type = type }
        fun setAppId(appId: String) = apply { this.appId = appId }
        fun setAppKey(appKey: String) = apply { this.appKey = appKey }
        fun setChannel(channel: String) = apply { this.channel = channel }
        fun setSecret(secret: String) = apply { this.secret = secret }
        fun build() = ChannelConfig(type, appId, appKey, channel, secret)
    }
}
