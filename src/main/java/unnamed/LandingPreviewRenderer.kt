package unnamed

import android.content.Context

/** The landing renderer of the preview pages (the landing in preview is LandingManager's current one). */
class LandingPreviewRenderer(context: Context) : WallpaperRenderer(context)
