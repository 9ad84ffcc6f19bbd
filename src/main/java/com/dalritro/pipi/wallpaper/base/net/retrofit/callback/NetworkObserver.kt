/*
 * Observer type for network results, a three-value request state and a throwable wrapper.
 */
package com.dalritro.pipi.wallpaper.base.net.retrofit.callback

import androidx.lifecycle.Observer

interface NetworkObserver<T> : Observer<T>

enum class NetworkState { LOADING, SUCCESS, ERROR }

class NetworkError(val throwable: Throwable)
