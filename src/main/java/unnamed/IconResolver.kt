/*
 * Looks up an Android mipmap resource ID for a code string in three separate tables, and maps
 * codes onto a smaller set of codes. Each function is a stateless when over keys produced by
 * StringDecoder.decode, so the keys are computed on every call and branches are tried from top to
 * bottom. Every lookup ends in an else branch, so an unknown code yields a default value rather
 * than failing.
 */
package unnamed

import com.vellalia.dddtbz.R

object IconResolver {

    /**
     * Unmatched codes fall back to R.mipmap.mqlcoo, the same resource one explicit branch returns,
     * so a miss and that match give identical results.
     */
    fun getIconResId(code: String): Int {
        return when (code) {
            StringDecoder.decode("") -> R.mipmap.mqmtui
            StringDecoder.decode("") -> R.mipmap.mqmtwn
            StringDecoder.decode("") -> R.mipmap.mqlcee
            StringDecoder.decode("") -> R.mipmap.mqlcrr
            StringDecoder.decode("") -> R.mipmap.mqlcxr
            StringDecoder.decode("") -> R.mipmap.mqlcoo
            StringDecoder.decode("") -> R.mipmap.mqmtkk
            StringDecoder.decode("") -> R.mipmap.mqmt2l
            StringDecoder.decode("") -> R.mipmap.mqmt_1
            StringDecoder.decode("") -> R.mipmap.mqmt0f
            StringDecoder.decode("") -> R.mipmap.mqmtq0
            StringDecoder.decode("") -> R.mipmap.mqmt82
            StringDecoder.decode("") -> R.mipmap.mqmtzd
            StringDecoder.decode("") -> R.mipmap.mqmt3o
            else -> R.mipmap.mqlcoo
        }
    }

    /**
     * Several keys share a resource here (mqmthh, mqmtce, mqmtao), and mqmtao is also the else
     * default; because the first matching branch wins, reordering branches changes results only
     * when two keys decode to the same string.
     */
    fun getNightIconResId(code: String): Int {
        return when (code) {
            StringDecoder.decode("") -> R.mipmap.mqmt9j
            StringDecoder.decode("") -> R.mipmap.mqmt6a
            StringDecoder.decode("") -> R.mipmap.mqmtsc
            StringDecoder.decode("") -> R.mipmap.mqmtdj
            StringDecoder.decode("") -> R.mipmap.mqmtce
            StringDecoder.decode("") -> R.mipmap.mqmtib
            StringDecoder.decode("") -> R.mipmap.mqmtp4
            StringDecoder.decode("") -> R.mipmap.mqmthh
            StringDecoder.decode("") -> R.mipmap.mqmthh
            StringDecoder.decode("") -> R.mipmap.mqmtce
            StringDecoder.decode("") -> R.mipmap.mqmtjt
            StringDecoder.decode("") -> R.mipmap.mqmtmt
            StringDecoder.decode("") -> R.mipmap.mqmtao
            StringDecoder.decode("") -> R.mipmap.mqmtgc
            StringDecoder.decode("") -> R.mipmap.mqmtys
            StringDecoder.decode("") -> R.mipmap.mqmtao
            StringDecoder.decode("") -> R.mipmap.mqmtce
            StringDecoder.decode("") -> R.mipmap.mqmtlc
            StringDecoder.decode("") -> R.mipmap.mqmtvt
            StringDecoder.decode("") -> R.mipmap.mqmt74
            else -> R.mipmap.mqmtao
        }
    }

    /**
     * Same shape as the night table with twenty branches; repeated results include gohh, golc and
     * go3o, and go3o is also the default for unknown codes.
     */
    fun getDayIconResId(code: String): Int {
        return when (code) {
            StringDecoder.decode("") -> R.mipmap.go41
            StringDecoder.decode("") -> R.mipmap.go5c
            StringDecoder.decode("") -> R.mipmap.godj
            StringDecoder.decode("") -> R.mipmap.goib
            StringDecoder.decode("") -> R.mipmap.golc
            StringDecoder.decode("") -> R.mipmap.gomt
            StringDecoder.decode("") -> R.mipmap.go82
            StringDecoder.decode("") -> R.mipmap.gohh
            StringDecoder.decode("") -> R.mipmap.gohh
            StringDecoder.decode("") -> R.mipmap.golc
            StringDecoder.decode("") -> R.mipmap.gop4
            StringDecoder.decode("") -> R.mipmap.go_1
            StringDecoder.decode("") -> R.mipmap.go3o
            StringDecoder.decode("") -> R.mipmap.goys
            StringDecoder.decode("") -> R.mipmap.gokk
            StringDecoder.decode("") -> R.mipmap.go3o
            StringDecoder.decode("") -> R.mipmap.golc
            StringDecoder.decode("") -> R.mipmap.gogc
            StringDecoder.decode("") -> R.mipmap.go2l
            StringDecoder.decode("") -> R.mipmap.go74
            else -> R.mipmap.go3o
        }
    }

    /**
     * The three keys at the top share one result, and any unmatched code returns the
     * caller-supplied fallback unchanged, so the caller decides the default.
     */
    fun normalizeCode(code: String, fallback: String): String {
        return when (code) {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> fallback
        }
    }
}
