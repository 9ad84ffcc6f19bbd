/*
 * Gathers static helpers for home-screen widgets: calendar figures for date widgets, image picking
 * with cropping, saving and loading app-icon bitmaps, rendering views into rounded bitmaps, and
 * building launch intents. Several getters (gallery, browser, home, app launch, resolved view)
 * follow one path: they build a query intent, resolvePackageName asks the PackageManager for its
 * default handler, and buildShortcutIntent turns that package into an explicit launcher intent,
 * returning null when either step finds nothing. Size-aware methods all read widget dimensions
 * through getWidgetSize, so captured bitmaps and layout params agree on one pixel size. Calls that
 * use MainApplication.instance!! throw if the application instance has not been set.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.UriUtils
import com.vellalia.dddtbz.R
import com.luck.picture.lib.config.SelectMimeType as MediaTypeConstants
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.regex.Pattern

/**
 * Holds no state of its own; every member works only from its arguments, the current clock,
 * resources or MainApplication.instance.
 */
object WidgetHelper {

    // 结果回调接口
    interface ResultCallback {
        /**
         * Receives the non-empty available paths of the media chosen in pickImages; it is not
         * called on cancel or on a null result list.
         */
        fun onResult(paths: List<String>)
    }

    /**
     * Maps Calendar.DAY_OF_WEEK for the current moment in the default time zone to one of seven
     * decoded labels; the else branch returns an empty string for any value outside SUNDAY to
     * SATURDAY.
     */
    fun getWeekdayName(): String {
        val calendar = Calendar.getInstance()
        return when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> StringDecoder.decode("")
            Calendar.MONDAY -> StringDecoder.decode("")
            Calendar.TUESDAY -> StringDecoder.decode("")
            Calendar.WEDNESDAY -> StringDecoder.decode("")
            Calendar.THURSDAY -> StringDecoder.decode("")
            Calendar.FRIDAY -> StringDecoder.decode("")
            Calendar.SATURDAY -> StringDecoder.decode("")
            else -> ""
        }
    }

    fun getMonthName(month: Int): String {
        // Expects a 1-based month, since each key is a Calendar constant plus one: 3 gives the
        // MARCH entry, while 0 or 13 fall through to an empty string. The map is rebuilt on every
        // call.
        val months = mapOf(
            Calendar.JANUARY + 1 to StringDecoder.decode(""),
            Calendar.FEBRUARY + 1 to StringDecoder.decode(""),
            Calendar.MARCH + 1 to StringDecoder.decode(""),
            Calendar.APRIL + 1 to StringDecoder.decode(""),
            Calendar.MAY + 1 to StringDecoder.decode(""),
            Calendar.JUNE + 1 to StringDecoder.decode(""),
            Calendar.JULY + 1 to StringDecoder.decode(""),
            Calendar.AUGUST + 1 to StringDecoder.decode(""),
            Calendar.SEPTEMBER + 1 to StringDecoder.decode(""),
            Calendar.OCTOBER + 1 to StringDecoder.decode(""),
            Calendar.NOVEMBER + 1 to StringDecoder.decode(""),
            Calendar.DECEMBER + 1 to StringDecoder.decode("")
        )
        return months[month] ?: ""
    }

    fun getMonthProgress(): Float {
        val calendar = Calendar.getInstance()
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
        val daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Percent of the month elapsed, counting today as done: the 15th of a 30-day month gives
        // 15 / 30 * 100 = 50.0, and the last day gives 100.0.
        return (currentDay.toFloat() / daysInMonth) * 100
    }

    fun getDaysLeftInMonth(): Int {
        val calendar = Calendar.getInstance()
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
        val daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Counts only the days after today: the 15th of a 30-day month gives 15, and the last day
        // of any month gives 0.
        return daysInMonth - currentDay
    }

    fun getWeekDays(): IntArray {
        val calendar = Calendar.getInstance()
        // The week start is set before jumping to SUNDAY so the jump resolves within a
        // Sunday-first week, whatever start day the locale uses.
        calendar.firstDayOfWeek = Calendar.SUNDAY
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)

        val days = IntArray(7)
        for (i in 0..6) {
            // Dates wrap over month ends through add, so a week starting on the 29th of a 30-day
            // month yields 29, 30, 1, 2, 3, 4, 5.
            days[i] = calendar.get(Calendar.DAY_OF_MONTH)
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return days
    }

    fun getTimeUntilEndOfYear(): IntArray {
        val today = Calendar.getInstance()
        val endOfYear = Calendar.getInstance()
        // Targets 23:59:59 on December 31 of the current year; the result is split into whole
        // days, hours and minutes, each truncated.
        endOfYear.set(
            today.get(Calendar.YEAR),
            Calendar.DECEMBER,
            31,
            23,
            59,
            59
        )
        // The six-field set leaves the milliseconds taken from getInstance, so they are pinned to
        // 999 to make the end instant exact.
        endOfYear.set(Calendar.MILLISECOND, 999)

        val diffMillis = endOfYear.timeInMillis - today.timeInMillis
        // The Int literals multiply to 86,400,000, inside Int range, then widen to Long against
        // diffMillis. With 95,400,000 ms left: days = 1, hours = 9,000,000 / 3,600,000 = 2,
        // minutes = 1,800,000 / 60,000 = 30.
        val days = diffMillis / (24 * 60 * 60 * 1000)
        val hours = (diffMillis % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000)
        val minutes = (diffMillis % (60 * 60 * 1000)) / (60 * 1000)

        return intArrayOf(days.toInt(), hours.toInt(), minutes.toInt())
    }

    fun pickImages(
        context: Context,
        selectionLimit: Int,
        width: Float,
        height: Float,
        resultCallback: ResultCallback
    ) {
        // A limit of 1 selects mode 1 and any other limit selects mode 2; a limit of 9, for
        // example, uses mode 2.
        val selectionMode =
            if (selectionLimit == 1) 1 else 2

        // Opens PictureSelector's gallery for images only, without a camera entry, and sends each
        // crop request to startImageCrop with the requested aspect ratio.
        PictureSelector.create(context)
            .openGallery(MediaTypeConstants.ofImage())
            .setMaxSelectNum(selectionLimit)
            .isDisplayCamera(false)
            .setFilterMaxFileSize(20480L)
            .setSelectionMode(selectionMode)
            .setCropEngine(CropFileEngine { fragment, currentCropPath, imageType, imageSizeMap, imageOutputPath ->
                startImageCrop(
                    width,
                    height,
                    fragment,
                    currentCropPath,
                    imageType,
                    imageSizeMap,
                    imageOutputPath
                )
            })
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(mediaList: ArrayList<LocalMedia>?) {
                    // A null list returns without calling resultCallback. Paths that are empty are
                    // filtered out, so the list passed on can be shorter than the selection, or
                    // empty.
                    if (mediaList == null) return

                    val paths = mediaList.map { it.getAvailablePath() }
                        .filter { it.isNotEmpty() }
                    resultCallback.onResult(paths)
                }

                // Cancelling does nothing, so resultCallback gets no call at all.
                override fun onCancel() {
                }
            })
    }

    /**
     * Builds a UCrop session from the source uri to the output fileUri, holds the crop box to the
     * x:y aspect ratio, and starts it for the given fragment.
     */
    private fun startImageCrop(
        x: Float,
        y: Float,
        fragment: Fragment?,
        uri: Uri?,
        fileUri: Uri?,
        mimeType: ArrayList<String>, dataSource: Int
    ) {
        // A missing fragment, source or output uri ends the crop without starting UCrop and
        // without reporting back.
        if (fragment == null) return
        if (uri == null) return
        if (fileUri == null) return

        val cropper = UCrop.of(uri, fileUri, mimeType)
        cropper.withAspectRatio(x, y)
        cropper.setImageEngine(object : UCropImageEngine {
            // Preview images load by URL through ImageLoader3 into the given view; any null
            // argument returns early.
            override fun loadImage(context: Context?, url: String?, imageView: ImageView?) {
                if (context == null) return
                if (url == null) return
                if (imageView == null) return
                ImageLoader3.with(context).load(url).into(imageView)
            }

            override fun loadImage(
                context: Context?,
                uri: Uri?,
                maxWidth: Int,
                maxHeight: Int,
                call: UCropImageEngine.OnCallbackListener<Bitmap>?
            ) {

            }
        })
        // dataSource is passed as the request code, so the crop result comes back to the fragment
        // under that value.
        cropper.start(fragment.requireContext(), fragment, dataSource)
    }

    /**
     * Writes the bean's bitmap as a PNG at quality 100 to a path derived from its package name,
     * replacing any existing file. A null bitmap skips everything.
     */
    fun saveAppIcon(context: Context, appBean: QuickStartAppBean) {
        val bitmap = appBean.bitmap ?: return
        // The package name is rewritten with a decoded replace pair; loadAppIcon applies the same
        // replacement, so both methods reach the same file for one bean.
        val fileName = appBean.appPackName.replace(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        val filePath = IconPathHelper.getIconPath(context, fileName)
        if (FileUtils.isFileExists(filePath)) {
            FileUtils.delete(filePath)
        }
        val file = FileUtils.createOrExistsFile(filePath)
        // If the file cannot be created, only a debug log line with the path is written and
        // nothing is saved.
        if (!file) {
            Log.d(StringDecoder.decode(""), StringDecoder.decode("") + filePath)
        } else {
            val newFile = File(filePath)
            // use closes the stream even if compress throws.
            FileOutputStream(newFile).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
        }
    }

    /**
     * Reads back an icon stored by saveAppIcon. It returns null when no file exists; decodeFile
     * also returns null for data it cannot decode.
     */
    fun loadAppIcon(context: Context, appBean: QuickStartAppBean): Bitmap? {
        val fileName = appBean.appPackName.replace(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        val filePath = IconPathHelper.getIconPath(context, fileName)

        val file = File(filePath)
        return if (file.exists()) {
            BitmapFactory.decodeFile(filePath)
        } else {
            null
        }
    }


    /**
     * Produces a new ARGB_8888 bitmap of the same size, with corners cut to radius and pixels
     * faded by alphaPercent; the input bitmap is only read.
     */
    fun roundBitmap(bitmap: Bitmap, radius: Float, alphaPercent: Int): Bitmap {
        val output = Bitmap.createBitmap(
            bitmap.width,
            bitmap.height,
            Bitmap.Config.ARGB_8888
        )

        val canvas = android.graphics.Canvas(output)
        val paint = android.graphics.Paint()
        val src = android.graphics.Rect(
            0, 0, bitmap.width, bitmap.height
        )
        val rectF = android.graphics.RectF(
            0f,
            0f,
            bitmap.width * 1.0f,
            bitmap.height * 1.0f
        )
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0) // 设置一个透明的矩形类画布
        paint.color = android.graphics.Color.BLACK
        // The black rounded rectangle acts as a mask. With SRC_IN set next, source pixels are kept
        // only where this shape was drawn, so the corners stay transparent.
        canvas.drawRoundRect(rectF, radius, radius, paint)
        paint.xfermode = android.graphics.PorterDuffXfermode(
            android.graphics.PorterDuff.Mode.SRC_IN
        )
        // Integer math truncates: alphaPercent 50 gives 255 * 50 / 100 = 127, and 100 gives 255.
        paint.alpha = 255 * alphaPercent / 100 // (255为不透明, 0为透明)
        // src serves as both source and destination rect, so the bitmap is copied 1:1 without
        // scaling.
        canvas.drawBitmap(bitmap, src, src, paint)
        return output
    }

    /**
     * Forces an exact width × height measure and a layout at the origin, so even a view that was
     * never laid out has a size, then draws it into a fresh bitmap of those dimensions.
     */
    fun captureView(view: View, width: Int, height: Int): Bitmap {
        view.measure(
            android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(height, android.view.View.MeasureSpec.EXACTLY)
        )
        // layout must come after measure because it reads measuredWidth and measuredHeight. A view
        // that was never laid out has zero size and draws nothing.
        view.layout(
            0,
            0,
            view.measuredWidth,
            view.measuredHeight
        )
        val bitmap =
            android.graphics.Bitmap.createBitmap(
                width,
                height,
                android.graphics.Bitmap.Config.ARGB_8888
            )
        val canvas = android.graphics.Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    fun getWidgetSize(context: Context, type: String): IntArray {
        // Callers read index 0 as the width and index 1 as the height.
        return SizeUtils2.getPaddingDimens(
            context,
            type
        )
    }

    fun getWidgetSizeFor(
        context: Context,
        type: ExecConfig,
    ): IntArray {
        // The ExecConfig's category string is the size key.
        return getWidgetSize(context, type.category)
    }

    fun applyAlpha(alpha: Float, color: Int): Int {
        val alphaInt = (255 * alpha).toInt()
        val alphaClamp = Math.min(255, Math.max(0, alphaInt))
        // Replaces the alpha byte with 255 * alpha clamped to 0..255 and keeps the RGB bits: alpha
        // 0.5 on 0xFF336699 gives 127 shl 24, so 0x7F336699; alpha 1.5 clamps to 255.
        return (alphaClamp shl 24) or (color and 0x00FFFFFF)
    }

    fun launchMiniProgram() {
        // Creates the API object with the application context and a decoded id. It then sends a
        // launch request naming a decoded user name, with miniprogramType 0 passed as is; the
        // result of sendReq is not read.
        val api = WXAPIFactory.createWXAPI(MainApplication.instance!!.applicationContext, StringDecoder.decode(""))
        val req = WXLaunchMiniProgram.Req()
        req.userName = StringDecoder.decode("")
        req.miniprogramType = 0
        api.sendReq(req)
    }

    // 通过反射调用系统方法判断
    private fun isHuaweiFlagSet(): Boolean {
        // Stays false unless the reflected no-argument method returns a value equal to the decoded
        // string. Any lookup or invoke failure is printed and treated as false.
        var isHuawei = false
        try {
            val c = Class.forName(StringDecoder.decode(""))
            val method = c.getMethod(StringDecoder.decode(""))
            // The Class object is passed as the receiver; a static method ignores it.
            isHuawei = StringDecoder.decode("") == method.invoke(c)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isHuawei
    }

    // 通过反射调用系统方法读取版本
    private fun readSystemProperty(): String {
        // Returns the reflected result cast to String, or an empty string on any exception. A null
        // result also fails the cast and gives an empty string.
        return try {
            val c = Class.forName(StringDecoder.decode(""))
            val method = c.getMethod(StringDecoder.decode(""))
            method.invoke(c) as String
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Returns the first capture group of a decoded pattern, cut at the first match of a second
     * decoded regex. If nothing matches, or the group is null, it returns an empty string.
     */
    private fun parseVersion(version: String): String {
        val pattern = Pattern.compile(StringDecoder.decode(""))
        val matcher = pattern.matcher(version)
        return if (matcher.find()) {
            val result = matcher.group(1)
            result?.let { Regex(StringDecoder.decode("")).split(it, 0).firstOrNull() }
                ?: ""
        } else {
            ""
        }
    }

    fun getRomVersionInfo(): String {
        // The first branch needs both the RomUtils check and the reflected flag. Otherwise the
        // when tests run in the order shown and the first true one wins. Only the isVivo branch
        // returns the version without a prefix, and other ROMs give an empty string.
        return if (RomUtils.isHuawei() && isHuaweiFlagSet()) {
            StringDecoder.decode("") + readSystemProperty()
        } else {
            val romInfo = RomUtils.getRomInfo()
            when {
                RomUtils.isHuawei() -> StringDecoder.decode("") + romInfo.version
                RomUtils.isXiaomi() -> StringDecoder.decode("") + parseVersion(romInfo.version)
                RomUtils.isOppo() -> StringDecoder.decode("") + romInfo.version
                RomUtils.isVivo() -> romInfo.version
                else -> ""
            }
        }
    }

    fun buildViewIntent(): android.content.Intent {
        // The action and the data URI both come from decoded strings; the intent is only built
        // here, not started.
        return Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("")))
    }

    fun buildViewUriIntent(): android.content.Intent {
        return Intent(
            StringDecoder.decode(""),
            Uri.parse(StringDecoder.decode(""))
        )
    }

    fun buildComponentIntent(): android.content.Intent {
        val intent = Intent()
        // Explicit target from the decoded package and class pair; the action is set afterwards.
        intent.component = ComponentName(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        intent.action = StringDecoder.decode("")
        return intent
    }

    fun buildNewTaskIntent(): android.content.Intent {
        val intent = Intent(StringDecoder.decode(""))
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
        // activity, such as a widget click.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    fun buildAppIntent(): android.content.Intent {
        val intent = Intent(StringDecoder.decode(""))
        intent.setPackage(StringDecoder.decode(""))
        // setAction replaces the action given to the constructor, and assigning flags replaces any
        // earlier flags, so only CLEAR_TOP is set.
        intent.setAction(StringDecoder.decode(""))
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        return intent
    }

    fun buildUriIntent(): android.content.Intent {
        return Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("")))
    }

    fun buildFlagIntent(): android.content.Intent {
        // Same shape as buildNewTaskIntent, with its own decoded action.
        val intent = Intent(StringDecoder.decode(""))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }
    fun getLayoutParams(context: Context, type: ExecConfig): ViewGroup.LayoutParams {
        val size = getWidgetSizeFor(context, type)
        // Width comes from index 0 and height from index 1 of the widget size.
        val params = ViewGroup.LayoutParams(size[0], size[1])
        return params
    }

    fun getLayoutParamsFor(context: Context, type: String): ViewGroup.LayoutParams {
        val size = getWidgetSize(context, type)
        return ViewGroup.LayoutParams(size[0], size[1])
    }

    @SuppressLint("WrongConstant")
    fun buildSettingsIntent(): android.content.Intent {
        val intent = Intent(StringDecoder.decode(""))
        intent.component = ComponentName(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        intent.putExtra(StringDecoder.decode(""), true)
        // Both flags are combined with or and assigned together. The boolean extra uses a decoded
        // key.
        intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    /**
     * Finds the app that handles a view intent for a decoded URI and returns that app's launcher
     * intent. It returns null if nothing resolves or the app has no launcher activity.
     */
    fun getResolvedViewIntent(): Intent? {
        val url = Uri.parse(StringDecoder.decode(""))
        val intent = Intent(StringDecoder.decode(""), url)
        val pkgName =
            resolvePackageName(intent)
        if (pkgName.isEmpty()) {
            return null
        }
        return buildShortcutIntent(pkgName)
    }

    fun wrapInLinearLayout(context: Context, view: View): View {
        val layout = LinearLayout(context)
        // The wrapper takes the widget size for a decoded size key and centers the view on both
        // axes.
        val layoutParams = getLayoutParamsFor(context, StringDecoder.decode(""))
        layout.layoutParams = layoutParams
        layout.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
        layout.addView(view)

        return layout
    }

    fun setClickIntent(
        rv: RemoteViews,
        context: Context,
        viewId: Int,
        requestCode: Int,
        intent: Intent?
    ) {
        // A null intent leaves the view without a click action.
        if (intent == null) return
        // Apps targeting Android 12 or later must state mutability. FLAG_UPDATE_CURRENT makes a
        // later call with the same requestCode and a matching intent update the stored extras, so
        // separate buttons need separate requestCodes.
        val flags =
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val pendingIntent = PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            flags
        )
        rv.setOnClickPendingIntent(viewId, pendingIntent)
    }

    fun getAppLaunchIntent(): Intent? {
        // Same resolve-then-launch path as getResolvedViewIntent, starting from an intent that
        // carries only an action.
        val intent = Intent(StringDecoder.decode(""))
        val pkgName =
            resolvePackageName(intent)
        if (pkgName.isEmpty()) {
            return null
        }
        return buildShortcutIntent(pkgName)
    }

    private fun resolvePackageName(intent: Intent): String {
        val pm = MainApplication.instance!!.applicationContext.packageManager
        // Asks for the activity that would handle the intent under MATCH_DEFAULT_ONLY and returns
        // its package. No match gives an empty string, which every caller in this object turns
        // into null.
        return pm.resolveActivity(
            intent,
            android.content.pm.PackageManager.MATCH_DEFAULT_ONLY
        )?.activityInfo?.packageName
            ?: ""
    }

    fun buildShortcutIntent(pkgName: String): Intent? {
        // Looks up the package's launcher activity through ShortcutsManager. An empty class name
        // yields null; otherwise the result is an explicit new-task intent to that activity.
        val className = ShortcutsManager
            .getLauncherActivity(MainApplication.instance!!.applicationContext, pkgName)
        if (className.isNotEmpty()) {
            val intent = Intent(StringDecoder.decode(""))
            intent.addCategory(StringDecoder.decode(""))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setComponent(
                ComponentName(
                    pkgName,
                    className
                )
            )
            return intent
        }
        return null
    }

    fun getGalleryIntent(): Intent? {
        // Starting from MediaStore's external images URI makes the resolved package the default
        // handler for viewing images.
        val intent = Intent(StringDecoder.decode(""), MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        val pkgName =
            resolvePackageName(intent)

        if (pkgName.isEmpty()) {
            return null
        }

        return buildShortcutIntent(pkgName)
    }

    /**
     * Decodes a plain file path, or converts a URI through UriUtils first when the path has the
     * decoded prefix. It returns true even when decodeFile gives null, which clears the image
     * view, and false only when an exception is caught.
     */
    fun setImageFromPath(path: String, imageView: ImageView): Boolean {
        return try {
            var bitmap: Bitmap? = null
            if (path.startsWith(StringDecoder.decode(""))) {
                val uri = Uri.parse(path)
                val file = UriUtils.uri2File(uri)
                bitmap = BitmapFactory.decodeFile(file.path)
            } else {
                bitmap = BitmapFactory.decodeFile(path)
            }
            imageView.setImageBitmap(bitmap)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun getHomeIntent(): Intent? {
        // Same resolve-then-launch path, built on a decoded action only.
        val intent = Intent(StringDecoder.decode(""))
        val pkgName =
            resolvePackageName(intent)
        if (pkgName.isEmpty()) {
            return null
        }

        return buildShortcutIntent(pkgName)
    }

    fun getBrowserIntent(): Intent? {
        // Resolves the default handler of a view intent on a decoded URL, then returns its
        // launcher intent.
        val url = Uri.parse(StringDecoder.decode(""))
        val intent = Intent(StringDecoder.decode(""), url)
        val pkgName =
            resolvePackageName(intent)

        if (pkgName.isEmpty()) {
            return null
        }
        return buildShortcutIntent(pkgName)
    }

    fun captureViewWithSize(view: View, type: ExecConfig): Bitmap {
        val widgetSize =
            getWidgetSizeFor(
                view.context,
                type
            )
        // Renders the view at the exact widget size for type, so the snapshot matches the size
        // getLayoutParams gives.
        return captureView(view, widgetSize[0], widgetSize[1])
    }

    fun formatFileSize(sizeInBytes: Long): String {
        val units = arrayOf(
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        var size = sizeInBytes.toDouble()
        var unitIndex = 0

        // Divides by 1024 while the size is at least 1024 and a larger unit remains, so the last
        // unit absorbs anything bigger. For 1,572,864 bytes: 1536.0, then 1.5 with unitIndex 2;
        // the decoded format then joins 1.5 and units[2].
        while (size >= 1024 && unitIndex < units.size - 1) {
            size /= 1024
            unitIndex++
        }

        return String.format(StringDecoder.decode(""), size, units[unitIndex])
    }

    fun getViewBitmap(view: View): Bitmap {
        // Unlike captureView, this forces no measure or layout here; sizing is left to
        // ViewSnapshot.
        return ViewSnapshot.capture(view)
    }
    fun captureRoundedView(view: View, type: ExecConfig, radius: Float = view.context.resources.getDimensionPixelSize(
        R.dimen.zvoo).toFloat(), alphaPercent: Int = 100): Bitmap {
        // radius defaults to the zvoo dimension in pixels, and alphaPercent to 100, which keeps
        // full opacity.
        val widgetSize = getWidgetSizeFor(view.context, type)
        val capturedBitmap = captureView(view, widgetSize[0], widgetSize[1])
        return roundBitmap(capturedBitmap, radius, alphaPercent)
    }

    fun getRoundedBitmap(view: View, width: Int, height: Int, radius: Float = view.context.resources.getDimensionPixelSize(
        R.dimen.zvoo).toFloat(), alphaPercent: Int = 100): Bitmap {
        // Same as captureRoundedView, but takes explicit pixel width and height instead of a
        // widget type.
        val capturedBitmap = captureView(view, width, height)
        return roundBitmap(capturedBitmap, radius, alphaPercent)
    }

    /**
     * Appends every TextView under root to collection in depth-first child order. It returns the
     * number of views visited that are not ViewGroups, TextView or not. A null root returns 0, and
     * a lone non-group root counts 1. For example, a group holding a TextView, an ImageView and a
     * subgroup with one TextView adds two TextViews and returns 3.
     */
    fun collectTextViews(root: View?, collection: MutableList<TextView>): Int {
        var count = 0

        if (root == null) {
            return 0
        }

        if (root !is ViewGroup) {
            if (root is TextView) {
                collection.add(root)
            }
            count++
        } else {
            val vg = root
            for (i in 0 until vg.childCount) {
                var neighbor = vg.getChildAt(i)
                if (neighbor is ViewGroup) {
                     count += collectTextViews(vg.getChildAt(i), collection)
                } else {
                    if (neighbor is TextView) {
                        collection.add(neighbor)
                    }
                    count++
                }
            }
        }

        return count
    }

    fun getSpanCount(type: ExecConfig, empty: Int): Int {
        // Types are matched by code, and unlisted values fall back to 4. Quick_Start_Grid_42 with
        // empty 5 gives 2, Grid_44 with 7 gives 7, and Grid_22 with 5 gives 4.
        return when (type.code) {
            WidgetType.Quick_Start_Grid_22.code -> when (empty) {
                2 -> 2
                3 -> 3
                else -> 4
            }

            WidgetType.Quick_Start_Grid_42.code -> when (empty) {
                4 -> 1
                5 -> 2
                6 -> 3
                else -> 4
            }

            WidgetType.Quick_Start_Grid_44.code -> if (empty == 7) 7 else 4
            else -> 4
        }
    }

    fun isPinWidgetSupported(): Boolean {
        val manager =
            AppWidgetManager.getInstance(MainApplication.instance!!)
        // All three must hold: API 26 or newer; a ROM accepted by RomUtils or whose name equals
        // the decoded string; and pin support reported by the manager. && short-circuits, so the
        // API 26 property is only read once the version check has passed.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                (RomUtils.isHuawei() || RomUtils.isOppo() || (StringDecoder.decode("") == RomUtils.getRomInfo().name)) &&
                manager.isRequestPinAppWidgetSupported
    }

    fun buildWidgetIntent(): Intent {
        // Explicit new-task intent to this app's MyLauncherActivity, carrying WidgetFragment's
        // class name as an extra under a decoded key.
        val intent = Intent(StringDecoder.decode(""))
        intent.addCategory(StringDecoder.decode(""))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(
            StringDecoder.decode(""),
            WidgetFragment::class.java.name
        )
        val component = ComponentName(
            MainApplication.instance!!.applicationContext.packageName,
            MyLauncherActivity::class.java.name
        )
        intent.setComponent(component)
        return intent
    }
}
