// Stand-in for BRV (com.drake.brv): annotaion.DividerOrientation
package com.drake.brv.annotaion

enum class DividerOrientation { HORIZONTAL }
