/*
 * Keeps app-wide strings and a few settings in one process-wide object, where setters store values
 * and four getters read some of them back. The getter names don't match the fields they read, so
 * callers must fill a value through the setter its getter reads. Anything read before its setter
 * runs comes back as the empty-string, false or 0 default.
 */
package unnamed

/** Filing ("case") number texts of the app, filled once in MainApplication.attachBaseContext. */
object CaseNumberProvider {
    private var enabled = false
    private var targetClass = ""
    private var appName = ""
    private var dimension = 0
    private var title = ""
    private var subtitle = ""
    private var description = ""
    private var buttonText = ""
    private var hint = ""
    private var tag = ""
    private var label = ""
    private var action = ""
    private var url = ""
    private var prefix = ""
    private var suffix = ""
    private var format = ""
    private var pattern = ""
    private var style = ""
    private var color = ""
    private var icon = ""
    private var path = ""

    fun setEnabled(value: Boolean) { enabled = value }
    fun setTargetClass(value: String) { targetClass = value }
    fun setAppName(value: String) { appName = value }
    fun setDimension(value: Int) { dimension = value }
    fun setTitle(value: String) { title = value }
    fun setSubtitle(value: String) { subtitle = value }
    fun setDescription(value: String) { description = value }
    fun setButtonText(value: String) { buttonText = value }
    fun setHint(value: String) { hint = value }
    fun setTag(value: String) { tag = value }
    fun setLabel(value: String) { label = value }
    fun setAction(value: String) { action = value }
    fun setUrl(value: String) { url = value }
    fun setPrefix(value: String) { prefix = value }
    fun setSuffix(value: String) { suffix = value }
    fun setFormat(value: String) { format = value }
    fun setPattern(value: String) { pattern = value }
    fun setStyle(value: String) { style = value }
    fun setColor(value: String) { color = value }
    fun setIcon(value: String) { icon = value }
    fun setPath(value: String) { path = value }

    /**
     * The case number is whatever setTitle stored, so setTitle is the setter that fills it.
     */
    fun caseNumber() = title
    /**
     * The fallback number reads the value from setSubtitle.
     */
    fun fallbackCaseNumber() = subtitle
    /**
     * The logged-in text is the value from setPrefix.
     */
    fun getLoggedInText() = prefix
    /**
     * The logged-out text is the value from setSuffix.
     */
    fun getLoggedOutText() = suffix
}
