package unnamed

import com.chad.library.adapter.base.module.LoadMoreModule

/** BRVAH's LoadMoreModule under the name the adapters use: an adapter that implements it gets its loadMoreModule. */
interface AdapterModuleProvider : LoadMoreModule
