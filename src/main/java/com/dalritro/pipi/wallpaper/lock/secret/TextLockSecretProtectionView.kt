/*
 * A RelativeLayout that lets the user either set up a security question and answer for the text
 * lock or check one against stored values. Each constructor reads a boolean style attribute into
 * verifyMode, inflates the layout, then wires the question picker and the confirm and close
 * buttons. verifyMode decides whether confirm saves the pair through TextLockManager or compares
 * it with what TextLockManager returns. The chosen IssuesEnum is kept in the tag of the issues
 * TextView, which both confirm handlers read. Results reach the host through
 * SecretProtectionListener, and showMessage reports tracking events on showing, confirming and
 * closing.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.StringDecoder
import unnamed.StringUtils2

/**
 * 密保视图
 */
class TextLockSecretProtectionView : RelativeLayout {

    private var hostContext: Context? = null

    /**
     * True means the answer is checked, false means it is saved; it must be set before
     * initIssueSelector runs, because that call binds the matching click handlers.
     */
    private var verifyMode = false

    private var listener: SecretProtectionListener? = null

    /**
     * onSuccess follows a save or a matching answer; onClose follows the user leaving the screen.
     */
    interface SecretProtectionListener {
        fun onClose()

        fun onSuccess()
    }

    /**
     * Attaches the children directly to this view, so the findViewById calls below find them.
     */
    fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_secret_protection, this, true)
    }

    /**
     * JvmOverloads provides the (context, attrs) form that XML inflation calls.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        hostContext = context

        readAttributes(attrs)

        // Inflation has to come before initIssueSelector, which looks up the inflated children.
        inflateLayout()

        initIssueSelector()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        hostContext = context

        readAttributes(attrs)

        inflateLayout()

        initIssueSelector()
    }

    fun setSecretProtectionListener(listener: SecretProtectionListener) {
        this.listener = listener
    }

    /**
     * Reads index 0 of the SecretProtectionView styleable; with null attrs or the attribute
     * missing, it falls back to false, which is setting mode.
     */
    private fun readAttributes(attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.SecretProtectionView
        )
        verifyMode = a.getBoolean(0, false)
    }

    /**
     * The popup is hidden both when it is closed and after a choice; a choice updates the shown
     * text and the tag together.
     */
    private fun initIssueSelector() {
        findViewById<IssuesPopLayout>(R.id.issuesPopLayout).setListener(object : IssuesPopLayout.IssuesPopListener {
            override fun onClose() {
                findViewById<IssuesPopLayout>(R.id.issuesPopLayout).visibility = View.GONE
            }

            override fun onIssueSelected(issues: IssuesEnum) {
                findViewById<TextView>(R.id.issues).text = issues.key
                // 为了方便拿取问题key，特意把当前选中的问题放入tag中
                findViewById<TextView>(R.id.issues).tag = issues
                findViewById<IssuesPopLayout>(R.id.issuesPopLayout).visibility = View.GONE

            }

        })
        // Seeds the text and tag with issues_1, so the casts in the confirm handlers have an
        // IssuesEnum before any choice is made.
        findViewById<TextView>(R.id.issues).text = IssuesEnum.issues_1.key
        findViewById<TextView>(R.id.issues).tag = IssuesEnum.issues_1
        findViewById<TextView>(R.id.issues).setOnClickListener {
            findViewById<IssuesPopLayout>(R.id.issuesPopLayout).visibility = View.VISIBLE

        }
        if (verifyMode) {
            bindVerifyClicks()
        } else {
            settingMode()
        }
        // The setVisibility override reports only on later calls, so a view that starts out
        // visible is reported here.
        if (visibility == View.VISIBLE) {
            showMessage("", StringDecoder.decode(""))
        }
    }

    private fun settingMode() {
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            // Removes every space, so "a b c" is stored or compared as "abc"; an answer of only
            // spaces counts as empty.
            val answer = StringUtils2.replace(
                findViewById<EditText>(R.id.answer).text.toString(),
                " ", ""
            )
            val issues = findViewById<TextView>(R.id.issues).tag as IssuesEnum
            if (TextUtils.isEmpty(answer)) {
                showMessage(
                    StringDecoder.decode(""),
                    action = StringDecoder.decode("")
                )
                //答案为空 toast提示
                ToastUtils.showLong(StringDecoder.decode(""))
                return@setOnClickListener
            }
            // Saves the question key with the stripped answer; the view does not hide itself and
            // leaves that to the listener.
            TextLockManager.saveWallpaper(issues.key, answer)
            showMessage(StringDecoder.decode(""), action = StringDecoder.decode(""))
            listener?.onSuccess()
        }
        findViewById<ImageView>(R.id.close).setOnClickListener {
            //点击关闭
            KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.answer))
            // The keyboard is hidden first; the dialog ignores back presses and outside taps, and
            // its callback is what leads to dismissAndClose.
            DialogBuilder.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    TextLockSecretProtectionHintDialog(ActivityUtils.getTopActivity()) {
                        dismissAndClose()
                    }
                )
                .show()
        }

    }

    private fun bindVerifyClicks() {
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            val issuesEnum = findViewById<TextView>(R.id.issues).tag as IssuesEnum
            val answer = StringUtils2.replace(
                findViewById<EditText>(R.id.answer).text.toString(),
                " ", ""
            )
            if (TextUtils.isEmpty(answer)) {
                showMessage(
                    disposition = StringDecoder.decode(""),
                    action = StringDecoder.decode("")
                )
                ToastUtils.showLong(StringDecoder.decode(""))
                return@setOnClickListener
            }
            showMessage(
                disposition = StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
            // Passes only when the question key equals getWallpaperPath() and the stripped answer
            // equals getLockedPage(); on a mismatch a toast appears and the view stays open.
            if (issuesEnum.key == TextLockManager.getWallpaperPath()
                && answer == TextLockManager.getLockedPage()
            ) {
                listener?.onSuccess()
            } else {
                ToastUtils.showLong(StringDecoder.decode(""))
            }

        }
        // In verify mode, closing calls onClose directly, with no dialog and no tracking event.
        findViewById<ImageView>(R.id.close).setOnClickListener {
            //点击关闭
            listener?.onClose()
        }
    }

    /**
     * A null argument is sent as the text "null", because toString is called on the nullable
     * value.
     */
    private fun showMessage(
        disposition: String?,
        button: String? = StringDecoder.decode(""),
        action: String? = ""
    ) {
        // 上报埋点
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                disposition.toString(),
                button.toString(),
                actionState = action.toString()
            )
        )

    }

    /**
     * Every call with VISIBLE sends a tracking event, even when the view was already visible.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            showMessage("", StringDecoder.decode(""))
        }
    }

    /**
     * Called only from the hint dialog's callback in setting mode.
     */
    private fun dismissAndClose() {
        //点击关闭
        showMessage(StringDecoder.decode(""))
        listener?.onClose()
    }
}
