/*
 * Lets Kotlin assign a TextInputLayout's box stroke colour list as a property.
 */
package co.belrabex.hyperkyc.ui.form

import android.content.res.ColorStateList
import com.google.android.material.textfield.TextInputLayout

/** The box's stroke colours by state; TextInputLayout only sets them. */
internal var TextInputLayout.boxStrokeColorStateList: ColorStateList
    /**
     * The hidden getter makes the property write-only, so code that reads it does not compile.
     */
    @Deprecated("TextInputLayout has no getter for it", level = DeprecationLevel.HIDDEN)
    get() = throw UnsupportedOperationException()
    set(value) = setBoxStrokeColorStateList(value)
