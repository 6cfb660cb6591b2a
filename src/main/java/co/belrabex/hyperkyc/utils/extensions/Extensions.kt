/*
 * Small helpers for view margins and names, colours, dp sizes and blank strings.
 */
package co.belrabex.hyperkyc.utils.extensions

import android.content.res.ColorStateList
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import java.util.regex.Pattern

/** This build logs its debug messages. */
internal const val isRelease = false

/** The `$1`, `$2$1`… that anonymous and lambda classes add to a class name. */
internal val ANON_CLASS_PATTERN: Pattern = Pattern.compile("(\\$\\d+)+$")

/**
 * matches needs the whole string: "#1A2B3C" and an 8-digit form pass, while "#FFF" and a colour
 * without '#' fail.
 */
private val HEX_COLOR = Regex("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})")

internal data class Margin(val left: Int = 0, val top: Int = 0, val right: Int = 0, val bottom: Int = 0)

/** Adds [margin] to the margins the view's layout params already have. */
internal fun View.addMargin(margin: Margin?) {
    if (margin == null) return
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.setMargins(
            it.leftMargin + margin.left, it.topMargin + margin.top,
            it.rightMargin + margin.right, it.bottomMargin + margin.bottom
        )
        // Setting layoutParams again makes the view lay out with the new margins.
        layoutParams = it
    }
}

internal fun Int.asColorStateList(): ColorStateList = ColorStateList.valueOf(this)

/**
 * Uses the system display density, so 10.dp at density 2.75 is round(27.5) = 28 pixels.
 */
internal val Int.dp: Int
    get() = Math.round(this * Resources.getSystem().displayMetrics.density)

internal fun String.isValidHexColor(): Boolean = HEX_COLOR.matches(this)

internal fun String?.nullIfBlank(): String? = if (isNullOrBlank()) null else this

/** The entry name of the view's id, such as "btnPositive". */
internal fun View.resName(): String = resources.getResourceEntryName(id)
