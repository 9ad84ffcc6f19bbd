// Stand-in for StateLayout (com.drake.statelayout): the FrameLayout into which state views are added and shown or hidden
package com.drake.statelayout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class StateLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
