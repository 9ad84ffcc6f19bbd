package unnamed

import android.content.Context
import android.view.ViewGroup

/** Holder that a native ad is rendered into, inside the ad container's parent. */
class AdHolder(val context: Context, val parent: ViewGroup)
