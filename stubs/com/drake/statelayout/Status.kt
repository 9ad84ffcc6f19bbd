// Stand-in for StateLayout (com.drake.statelayout): Status, the state a StateLayout shows
package com.drake.statelayout

enum class Status { LOADING, EMPTY, ERROR, CONTENT }
