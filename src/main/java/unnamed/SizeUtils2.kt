/*
 * Translates a ratio key string into layout data: a width-to-height Size, a pair of padding pixel
 * sizes, scale factors, and mapped code and name strings. Every lookup compares the input against
 * strings from StringDecoder with a when, which tests branches top to bottom and takes the first
 * equal one. Any unmatched input falls to a default. getDimensionsOrDefault builds on
 * getPaddingDimens.
 */
package unnamed

import android.content.Context
import android.util.Size
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2

object SizeUtils2 {
    /**
     * The second branch yields Size(16, 9), the fifth 2 wide by 1 high and the sixth 1 by 2; every
     * other match and any unknown key yield 1 by 1.
     */
    fun ratioToSize(ratio: String): Size {
        return when (ratio) {
            StringDecoder.decode("") -> Size(1, 1)
            StringDecoder.decode("") -> Size(16, 9)
            StringDecoder.decode("") -> Size(1, 1)
            StringDecoder.decode("") -> Size(1, 1)
            StringDecoder.decode("")-> Size(2, 1)
            StringDecoder.decode("") -> Size(1, 2)
            else -> Size(1, 1)
        }
    }

    /**
     * Returns two pixel sizes resolved from dimension resources. The fourth and fifth branches use
     * the rf41 and xozd resources in swapped order, and unmatched keys get rf41 twice.
     */
    fun getPaddingDimens(context: Context, ratio: String): IntArray {
        return when (ratio) {
            StringDecoder.decode("") -> intArrayOf(context.getDimensionPixelSize2(R.dimen.wwgc), context.getDimensionPixelSize2(R.dimen.rfao))
            StringDecoder.decode("") -> intArrayOf(context.getDimensionPixelSize2(R.dimen.wwgc), context.getDimensionPixelSize2(R.dimen.wwrr))
            StringDecoder.decode("") -> intArrayOf(context.getDimensionPixelSize2(R.dimen.wwgc), context.getDimensionPixelSize2(R.dimen.gojt))
            StringDecoder.decode("") -> intArrayOf(context.getDimensionPixelSize2(R.dimen.rf41), context.getDimensionPixelSize2(R.dimen.xozd))
            StringDecoder.decode("") -> intArrayOf(context.getDimensionPixelSize2(R.dimen.xozd), context.getDimensionPixelSize2(R.dimen.rf41))
            else -> intArrayOf(context.getDimensionPixelSize2(R.dimen.rf41), context.getDimensionPixelSize2(R.dimen.rf41))
        }
    }

    /**
     * True when the ratio equals any of three decoded keys; the || chain stops at the first match.
     */
    fun isSpecialRatio(ratio: String): Boolean {
        return ratio == StringDecoder.decode("") ||
                ratio == StringDecoder.decode("") ||
                ratio == StringDecoder.decode("")
    }

    // Two of the bean's ratios also match one extra requested ratio; otherwise the ratios must be equal.
    fun isSameRatio(bean: BaseEvent, bb: String): Boolean {
        // For example, if the bean's ratio matches the second key and bb matches the third, the
        // result is true although the two strings differ.
        return if ((bean.getRatio() == StringDecoder.decode("")
                    || bean.getRatio() == StringDecoder.decode(""))
            && bb == StringDecoder.decode("")
        ) {
            true
        } else {
            bean.getRatio() == bb
        }
    }

    fun toRatioCode(origin: String): String {
        return when (origin) {
            // Each branch returns straight out of the function. The else branch instead becomes
            // the value of the when, which the outer return hands back, so both paths return a
            // string.
            StringDecoder.decode("") -> {
                return StringDecoder.decode("")
            }
            StringDecoder.decode("") -> {
                return StringDecoder.decode("")
            }
            StringDecoder.decode("") -> {
                return StringDecoder.decode("")
            }
            StringDecoder.decode("") -> {
                return StringDecoder.decode("")
            }
            StringDecoder.decode("") -> {
                return StringDecoder.decode("")
            }
            StringDecoder.decode("") -> {
                return StringDecoder.decode("")
            }
            else -> {
                StringDecoder.decode("")
            }
        }
    }

    fun getScaleFactors(ratio: String): FloatArray {
        // FloatArray starts as [0f, 0f], so a ratio matching no branch comes back as zeros rather
        // than a default scale.
        val scales = FloatArray(2)
        when (ratio) {
            StringDecoder.decode("") -> {
                scales[0] = 0.457f
                scales[1] = 0.457f
            }
            StringDecoder.decode("") -> {
                // Both entries get the same factor in every branch, e.g. 0.443 here, so width and
                // height scale uniformly.
                scales[0] = 0.443f
                scales[1] = 0.443f
            }
            StringDecoder.decode("") -> {
                scales[0] = 0.407f
                scales[1] = 0.407f
            }
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") -> {
                scales[0] = 0.457f
                scales[1] = 0.457f
            }
        }
        return scales
    }

    fun toRatioName(origin: String): String {
        // Maps the key to its display string across six branches; unmatched input gets the decoded
        // else value.
        return when (origin) {
            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }
            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }
            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }
            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }
            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }
            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }
            else -> {
                StringDecoder.decode("")
            }
        }
    }

    // Three ratios use the square default; all others fall back to the padding dimensions.
    fun getDimensionsOrDefault(context: Context, s: String): IntArray {
        // For a key outside the three, the result is exactly getPaddingDimens(context, s), which
        // itself returns rf41 twice when nothing matches there either.
        return when (s) {
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") -> intArrayOf(
                    context.getDimensionPixelSize2(R.dimen.rf41),
                    context.getDimensionPixelSize2(R.dimen.rf41)
            )
            else -> getPaddingDimens(
                    context,
                    s
            )
        }
    }

}
