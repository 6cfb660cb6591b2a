/*
 * Renders a workflow form screen from fragment arguments, either as a fixed yes/no question with
 * two buttons or as dynamic sections whose components are built at runtime. In dynamic forms each
 * component becomes a CompView subclass. Each one inflates its view, applies its enabled and
 * visible flags, fills and styles the view, and then attaches it to the content layout tagged with
 * the component id. Every value the user enters is written to the shared MainVM form data under a
 * key of the form "<componentId>.<suffix>". The value is then validated, and its handlers may move
 * the flow forward or reload other components.
 */
package co.belrabex.hyperkyc.ui.form

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.graphics.ColorUtils
import androidx.core.text.parseAsHtml
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.core.eval
import co.belrabex.hyperkyc.data.models.WorkflowModule.Properties.Section
import co.belrabex.hyperkyc.data.models.WorkflowModule.Properties.Section.Component
import co.belrabex.hyperkyc.data.models.WorkflowModule.Properties.Section.Component.Handler
import co.belrabex.hyperkyc.databinding.HkFragmentFormBinding
import co.belrabex.hyperkyc.ui.custom.delegates.viewBinding
import co.belrabex.hyperkyc.ui.viewmodels.MainVM
import co.belrabex.hyperkyc.utils.extensions.ANON_CLASS_PATTERN
import co.belrabex.hyperkyc.utils.extensions.Margin
import co.belrabex.hyperkyc.utils.extensions.addMargin
import co.belrabex.hyperkyc.utils.extensions.asColorStateList
import co.belrabex.hyperkyc.utils.extensions.dp
import co.belrabex.hyperkyc.utils.extensions.isRelease
import co.belrabex.hyperkyc.utils.extensions.isValidHexColor
import co.belrabex.hyperkyc.utils.extensions.nullIfBlank
import co.belrabex.hyperkyc.utils.extensions.resName
import co.belrabex.hypersnapsdk.model.UIColors
import co.belrabex.hypersnapsdk.model.UIConfig
import co.belrabex.hypersnapsdk.model.UIFont
import co.belrabex.hypersnapsdk.model.UIFontWeight
import co.belrabex.hypersnapsdk.utils.HyperSnapUIConfigUtil
import com.google.android.material.button.MaterialButton
import com.google.android.material.color.MaterialColors
import com.google.android.material.datepicker.MaterialStyledDatePickerDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

internal class FormFragment : Fragment(R.layout.hk_fragment_form) {

    /**
     * Scoped to the activity, so the form data, variables and workflow config read and written
     * here are shared with the rest of the flow.
     */
    internal val mainVM: MainVM by activityViewModels()
    private val binding by viewBinding(HkFragmentFormBinding::bind)
    /**
     * The module id, type and subtype must be present in the arguments; because of the !!, a
     * missing one throws on first access.
     */
    private val moduleId by lazy { arguments?.getString(ARG_MODULE_ID)!! }
    private val moduleType by lazy { arguments?.getString(ARG_TYPE)!! }
    private val subType by lazy { arguments?.getString(ARG_SUBTYPE)!! }

    /**
     * This map is read only by the legacy form, on first use. A missing entry or one that is not a
     * Map<String, String> ends in a NullPointerException, so legacy callers must always pass it.
     */
    @Suppress("UNCHECKED_CAST")
    private val textConfigs: Map<String, String> by lazy {
        (arguments?.get(ARG_KEY_TEXT_CONFIGS) as? Map<String, String>)?.toMap()!!
    }

    /**
     * Holds the CompViews of the section being built. processHandler searches it by component id,
     * so it must be assigned before any component renders.
     */
    private lateinit var compViews: List<CompView<*, *>>


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logging here and below runs only in non-release builds.
        if (!isRelease) info("onViewCreated() called with: view = [$view], savedInstanceState = [$savedInstanceState]")
        initViews()
    }

    private fun initViews() {
        if (!isRelease) binding.debug("initViews() called")
        binding.includeBranding.llBrandingRoot.visibility =
            if (mainVM.shouldShowBranding()) View.VISIBLE else View.GONE
        binding.ivBack.setOnClickListener { requireActivity().onBackPressed() }

        // Only these two module types are handled; any other type leaves the screen without the
        // legacy question and without sections.
        when (moduleType) {
            "form" -> showLegacyForm()
            "dynamicForm" -> render()
        }

    }

    @Deprecated("use dynamicForms")
    private fun showLegacyForm() {
        // The legacy layout takes the place of the dynamic content container.
        binding.clLegacyUI.visibility = View.VISIBLE
        binding.llContent.visibility = View.GONE

        /**
         * to ensure that even if user configures an empty string for some of these, we rely on default
         * value
         */
        fun getText(key: String, default: String): Spanned =
            (textConfigs[key] ?: default).ifEmpty { default }.parseAsHtml()

        // The subtype only picks the default texts; a non-empty configured text overrides the
        // default for its key.
        when (subType) {
            "digilocker_form" -> {
                binding.tvTitle.text =
                    getText("form_titleText", "Is your Aadhaar linked with your phone number?")
                binding.tvSubTitle.text = getText(
                    "form_descriptionText",
                    "If they are linked, you can use the Digilocker flow for faster approval"
                )
                binding.btnPositive.text =
                    getText("form_positiveButtonText", "Yes, take me to Digilocker flow")
                binding.btnNegative.text =
                    getText("form_negativeButtonText", "No they are not linked")
            }
            "aadhaar_xml_form" -> {
                binding.tvTitle.text =
                    getText("form_titleText", "Is your Aadhaar linked with your phone number?")
                binding.tvSubTitle.text = getText(
                    "form_descriptionText",
                    "If they are linked, you can use the Aadhaar OKYC flow for faster approval"
                )
                binding.btnPositive.text =
                    getText("form_positiveButtonText", "Yes, take me to Aadhaar OKYC flow")
                binding.btnNegative.text =
                    getText("form_negativeButtonText", "No they are not linked")
            }
            else -> TODO("not implemented yet for $subType")
        }

        // Both buttons share this listener. The clicked view's resName() followed by "Clicked"
        // becomes the form key with the value "true", so the next step can tell which answer was
        // chosen. For example, a view whose resName() returns btnNo stores btnNoClicked = true,
        // and then flowForward is asked to move on.
        val clickListener: (View) -> Unit = {
            val map = mapOf<String, String>("${it.resName()}Clicked" to "true")
            mainVM.updateFormData(moduleId, map)
            val handled = mainVM.flowForward()
            if (!isRelease) binding.debug("initViews: clickListener for ${it.resName()} | flowForward handled: $handled")
        }
        binding.btnPositive.setOnClickListener(clickListener)
        binding.btnNegative.setOnClickListener(clickListener)
    }

    private fun render() {
        if (!isRelease) debug("render() called")
        // The sections argument must hold a serializable List<Section>; if it is absent, the !!
        // throws.
        @Suppress("UNCHECKED_CAST")
        val sections = arguments?.getSerializable(ARG_SECTIONS)!! as List<Section>
        createSections(binding.llContent, sections)
    }

    /**
     * Expands variable placeholders through MainVM. asBoolean and the "rule" validations pass true
     * so that empty variables are quoted before eval.
     */
    internal fun String.injectFromVariables(addQuotesIfEmpty: Boolean = false): String =
        mainVM.injectFromVariables(this, addQuotesIfEmpty)

    private fun createSections(parent: LinearLayout, sections: List<Section>) {
        if (!isRelease) parent.debug("createSections() called with: sections = [$sections]")
        // Every section is added to the same parent layout, one after another.
        sections.forEach {
            // Assigned before the section's views render, because rendering sets preset values
            // whose onChange handlers read compViews.
            compViews = createComponents(parent, it.components)
            compViews.forEach {
                it.render()
            }
        }

    }

    private fun createComponents(
        parent: LinearLayout,
        children: List<Component>
    ): List<CompView<*, *>> {
        if (!isRelease) parent.debug("createComponents() called with: children = [$children]")
        // Components whose id already tags a view under parent are skipped, because addToParent
        // tags each view with its id. A repeated id, in the same section or a later one, is
        // therefore built only once.
        return children.filter {
            parent.findViewWithTag<View>(it.id) == null
        }.map {
            when (it.type) {
                "button" -> Button(parent, it)
                "dropdown" -> Dropdown(parent, it)
                "date" -> Date(parent, it)
                "text" -> Text(parent, it)
                "label" -> Label(parent, it)
                "checkbox" -> Checkbox(parent, it)
                else -> TODO("Type ${it.type} is not supported in Phase 1")
            }
        }
    }

    /**
     * Literal "yes" and "no" map directly to true and false, and null or blank returns the
     * default. Anything else is treated as an expression: it is expanded with quotes for empty
     * variables and evaluated. The match is exact, so "Yes" goes to eval rather than to true.
     */
    internal fun String?.asBoolean(default: Boolean): Boolean {
        return when {
            this == "yes" -> true
            this == "no" -> false
            this.isNullOrBlank() -> default
            else -> this.injectFromVariables(true).eval()
        }
    }

    /**
     * Recomputed on every read. The configured colour is used only if it passes isValidHexColor;
     * otherwise the UIColors default is used, then a fixed fallback. The check keeps a malformed
     * string away from Color.parseColor, which throws on bad input.
     */
    internal val primaryBtnBgColor: Int
        get() = Color.parseColor(
            mainVM.uiConfigData?.colors?.primaryButtonBackgroundColor?.takeIf {
                it.isValidHexColor()
            } ?: UIColors().primaryButtonBackgroundColor ?: "#554EF1"
        )

    /**
     * f and fw choose which font field and which weight field to read, so one method serves every
     * text role; with no UI config, a default UIConfig supplies both.
     */
    private fun getFont(f: UIFont.() -> String, fw: UIFontWeight.() -> String): Typeface {
        val uiConfigWithDefaultValues: UIConfig = mainVM.uiConfigData ?: UIConfig()
        return HyperSnapUIConfigUtil.getFont(
            requireContext(),
            uiConfigWithDefaultValues.font.f(),
            uiConfigWithDefaultValues.fontWeight.fw()
        )
    }

    internal val primaryButtonFont: Typeface
        get() = getFont(UIFont::getPrimaryButtonFont, UIFontWeight::getPrimaryButtonFontWeight)

    /**
     * Masks the edit text with the given id and adds the show/hide end icon; when secure is false
     * it leaves the layout as it is.
     */
    internal fun TextInputLayout.makeSecure(secure: Boolean, etId: Int) {
        if (secure) {
            findViewById<TextInputEditText>(etId)
                .transformationMethod = PasswordTransformationMethod.getInstance()
            endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        }
    }

    /**
     * The title becomes the floating hint. It gets " *" only when the component is both required
     * and enabled, each defaulting to true. For example, "Name" that is required but has enabled =
     * "no" stays "Name". The helper text is parsed as HTML.
     */
    internal fun TextInputLayout.setTitleHintAndHelperText(component: Component) {
        component.title?.let {
            hint =
                it.appendRequired(component.required.asBoolean(true) && component.enabled.asBoolean(true))
        }
        if (!component.hint.isNullOrBlank()) {
            placeholderText = component.hint
            // With the expanded hint turned off, the title stays above the box, so the placeholder
            // is visible while the field is empty.
            isExpandedHintEnabled = false
        }
        component.helperText?.let { helperText = it.parseAsHtml() }
    }

    internal fun String.appendRequired(required: Boolean) = "$this${if (required) " *" else ""}"

    internal val descTextFont: Typeface
        get() = getFont(UIFont::getDescTextFont, UIFontWeight::getDescTextFontWeight)

    /**
     * Base of every form component: ViewType is the Android view shown and ValueType is what the
     * user picks. Subclasses supply inflate and update, and render must run once before updateView
     * can reach the view.
     */
    abstract inner class CompView<ViewType : View, ValueType>(
        open val parent: LinearLayout,
        open val component: Component
    ) {
        lateinit var view: ViewType
        var children: List<CompView<*, *>>? = null

        // A non-null assignment first stores and validates the value through onChange and only
        // then sets the field. Assigning null skips both, so the form data keeps the last non-null
        // value.
        var value: ValueType? = null
            set(newValue) {
                newValue?.let { onChange(it) }
                field = newValue
            }

        // Set by validate to the failing rule's text or to the blank-field fallback, and set to
        // null when the value passes; subclasses show it through updateError.
        var errorMessage: String? = null

        // The setter writes the flag to form data under KEY_IS_VALID before keeping it.
        var isValid: Boolean = false
            set(newValue) {
                updateIsValid(newValue)
                field = newValue
            }

        // Flags and content are applied while the view is still detached; the view is then
        // attached with a 24dp top margin.
        fun render() {
            if (!isRelease) debug("render() called for ${component.id}(${component.type})")
            view = inflate()
            updateView()
            addToParent(parent, view, Margin(top = 24.dp))
        }

        abstract fun inflate(): ViewType
        abstract fun update()
        open fun updateError() {}

        // Also used for reloads, so enabled and visible are evaluated afresh from the component's
        // expressions each time, followed by a full update().
        private fun updateView() {
            if (::view.isInitialized) {
                view.run {
                    if (!isRelease) debug("updateView() called for ${component.id}(${component.type})")
                    isEnabled = component.enabled.asBoolean(true)
                    visibility = if (component.visible.asBoolean(true)) View.VISIBLE else View.GONE
                }
                update()
            } else {
                if (!isRelease) warn("view is not initialised")
            }
        }

        private fun addToParent(parent: LinearLayout, view: View, margin: Margin? = null) {
            if (!isRelease) debug("addToParent() called with: margin = [$margin]  for ${component.id}(${component.type})")
            // createComponents looks for this tag to skip repeated ids.
            view.tag = component.id
            parent.addView(view)
            view.addMargin(margin)
        }

        // Checks the string form of the value just stored. When rules are configured they replace
        // the required check, so a blank value passes if every rule matches it.
        private fun String.validate(): Boolean {
            if (!isRelease) debug("validate() called for $this for ${component.id}(${component.type})")
            val required = component.required.asBoolean(true)

            // stops at the first validation that fails
            val valid = if (component.validation != null) {
                // Each rule overwrites errorMessage. After the loop it holds the failing rule's
                // text (or null if that rule has none), or null when all rules matched. A "regex"
                // rule must match the whole string: for example, [0-9]{4} accepts 1234 but rejects
                // 12345.
                component.validation!!.all { (type, value, errorText) ->
                    val matches = when (type) {
                        "regex" -> value.toPattern().matcher(this).matches()
                        "rule" -> value.injectFromVariables(true).eval()
                        else -> TODO("invalid validation type: $type")
                    }
                    if (!isRelease) debug("validate: showError valid: $matches,  errorMsg: $errorText")
                    errorMessage = if (errorText != null && !matches) {
                        errorText.injectFromVariables()
                    } else null
                    matches
                }
            } else if (required) {
                // fallback message (if server not configured one)
                val notBlank = isNotBlank()
                errorMessage = if (!notBlank) "This field cannot be blank" else null
                notBlank
            } else true
            // Validity is stored as yes or no under the isValid key.
            updateIsValid(valid)

            // A passing value clears the shown error at once, while a failing one is shown only
            // after the field loses focus.
            if (valid) updateError()
            // onValidated runs after every validation, whether it passed or failed.
            component.onValidated?.let {
                processHandler(it)
            }
            return valid
        }

        private fun updateIsValid(value: Boolean) =
            updateData(value, KEY_IS_VALID, false)


        // Stores the value under "<componentId>.<key>"; for example, component pan with the
        // default key writes "pan.value". Booleans become "yes" and "no", the same literals
        // asBoolean reads back. isValid writes pass validate = false, because validate itself
        // calls updateIsValid and validating that write would recurse.
        private fun <T> updateData(value: T, key: String = KEY_VALUE, validate: Boolean = true) {
            if (!isRelease) debug("updateData() called for: componentId = [${component.id}], value = [$value], key = [$key]")
            val newValue: String = when (value) {
                is Boolean -> if (value) "yes" else "no"
                else -> value.toString()
            }
            mainVM.updateFormData(moduleId, mapOf("${component.id}.$key" to newValue))
            if (validate) {
                newValue.validate()
            }
        }

        /**
         * saves the new value in the form data and triggers the [Component.onChange] handler
         */
        private fun onChange(newValue: ValueType) {
            // Storing also validates, so the handler runs with the form data and isValid flag
            // already updated.
            updateData(newValue)
            component.onChange?.let {
                processHandler(it)
            }
        }

        internal fun processHandler(handler: Handler) {
            if (!isRelease) debug("processHandler() called with: handler = [$handler] for ${component.id}(${component.type})")
            // A nextStep overwrites the next field of this module in the workflow config and then
            // calls flowForward; the reloads below still run afterwards.
            handler.nextStep?.let {
                mainVM.hyperKycConfig.workflowConfig.modules?.find { it.id == moduleId }?.next =
                    handler.nextStep
                mainVM.flowForward()
            }
            val reloadComponents = handler.reloadComponents
            // Each listed component found in compViews re-runs updateView, which reapplies its
            // flags and refills its content from the component config.
            if (!reloadComponents.isNullOrEmpty()) {
                compViews.filter { reloadComponents.contains(it.component.id) }.forEach {
                    it.updateView()
                }
            }
        }

        protected fun TextInputLayout.updateStyling(et: EditText? = null) {
            val primaryColor = primaryBtnBgColor
            // The dropdown arrow is shown only while the component is enabled.
            if (et is AutoCompleteTextView) {
                endIconMode =
                    if (component.enabled.asBoolean(true)) TextInputLayout.END_ICON_DROPDOWN_MENU
                    else TextInputLayout.END_ICON_NONE
            }

            et?.typeface = primaryButtonFont
            val colorOnSurface = MaterialColors.getColor(
                this,
                R.attr.colorOnSurface
            )
            et?.setTextColor(colorOnSurface.asColorStateList())
            defaultHintTextColor = colorOnSurface.asColorStateList()
            // Stroke colours per state, taken from the first row that matches. Enabled and
            // unfocused uses the primary colour at alpha 25 of 255, about 10%. Disabled and
            // focused uses fully transparent onSurface. Enabled and focused uses the full primary
            // colour.
            val states = arrayOf(
                intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_focused),
                intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_focused),
                intArrayOf(android.R.attr.state_enabled, android.R.attr.state_focused)
            )
            boxStrokeColorStateList = ColorStateList(
                states,
                intArrayOf(
                    ColorUtils.setAlphaComponent(primaryColor, 25),
                    ColorUtils.setAlphaComponent(colorOnSurface, 0),
                    primaryColor
                )
            )
        }
    }

    inner class Label(
        override val parent: LinearLayout,
        override val component: Component
    ) : CompView<MaterialTextView, Any?>(parent, component) {
        override fun inflate(): MaterialTextView {
            if (!isRelease) debug("Label inflate() called")
            // subType chooses the layout here, and update applies the matching text styling.
            return layoutInflater.inflate(
                when (component.subType) {
                    "title" -> R.layout.hk_view_textview_title
                    "textBlock" -> R.layout.hk_view_textview_textblock
                    "subTitle" -> R.layout.hk_view_textview_subtitle
                    else -> TODO("Style ${component.subType} is not supported")
                }, null, false
            ) as MaterialTextView
        }

        override fun update() = view.run {
            if (!isRelease) debug("Label update() called")
            // The text may hold HTML; LinkMovementMethod makes its link spans tappable.
            text = component.text?.parseAsHtml()
            movementMethod = LinkMovementMethod.getInstance()
            // "title" takes the title text settings, while "textBlock" and "subTitle" share the
            // description text settings.
            when (component.subType) {
                "title" -> {
                    HyperSnapUIConfigUtil.setTitleTextColor(view)
                    HyperSnapUIConfigUtil.setTitleTextSize(view)
                    HyperSnapUIConfigUtil.setTitleTextAlignment(view)
                    HyperSnapUIConfigUtil.setTitleTextFont(view, requireContext())
                }
                "textBlock", "subTitle" -> {
                    HyperSnapUIConfigUtil.setDescTextColor(view)
                    HyperSnapUIConfigUtil.setDescTextSize(view)
                    HyperSnapUIConfigUtil.setDescTextAlignment(view)
                    HyperSnapUIConfigUtil.setDescTextFont(view, requireContext())
                }
                else -> TODO("Style ${component.subType} is not supported")
            }
        }
    }

    inner class Text(
        override val parent: LinearLayout,
        override val component: Component
    ) : CompView<TextInputLayout, String?>(parent, component) {

        /**
         * Kept so that the next update() can detach it before adding a new one.
         */
        var textWatcher: TextWatcher? = null

        override fun inflate(): TextInputLayout {
            if (!isRelease) debug("Text inflater() called")
            return layoutInflater.inflate(
                R.layout.hk_view_text_input_layout,
                null,
                false
            ) as TextInputLayout
        }

        override fun update() = view.run {
            if (!isRelease) debug("Text update() called")
            makeSecure(component.secure.asBoolean(false), R.id.textInputEditText)
            setTitleHintAndHelperText(component)
            // Reflects the errorMessage from the last validation, which ran before this update's
            // preset is stored.
            isErrorEnabled = !errorMessage.isNullOrBlank()

            val et = findViewById<TextInputEditText>(R.id.textInputEditText)
            // keyboard selects the input class; a null or unknown keyboard gives plain text.
            et.inputType = when (component.keyboard) {
                "number" -> InputType.TYPE_CLASS_NUMBER
                "phone" -> InputType.TYPE_CLASS_PHONE
                "email" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                else -> InputType.TYPE_CLASS_TEXT
            }
            // multiLine discards the keyboard choice. It sets a flag-only inputType, then a
            // plain-text raw type, no IME action, and wrapping over component.lines rows.
            if (component.subType == "multiLine") {
                et.gravity = Gravity.TOP
                et.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE
                et.imeOptions = EditorInfo.IME_ACTION_NONE
                et.setRawInputType(InputType.TYPE_CLASS_TEXT)
                et.setHorizontallyScrolling(false)
                et.setSingleLine(false)
                et.setLines(component.lines)
            } else {
                et.setLines(1)
                et.setSingleLine(true)
            }
            // A blank preset becomes null, which leaves the field empty and skips onChange.
            val value = component.value?.injectFromVariables().nullIfBlank()
            // update() runs again on every reload; the old watcher is removed so neither the preset
            // nor typed text is reported once per past reload.
            textWatcher?.let { et.removeTextChangedListener(it) }
            et.setText(value)
            // Assigned here because the new watcher is attached only afterwards; a non-null preset
            // is stored and validated at this point.
            this@Text.value = value

            textWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Each edit stores the full current text. An emptied field gives "" rather
                    // than null, so it is stored and checked; with no rules, a required field then
                    // gets "This field cannot be blank".
                    this@Text.value = s?.toString()
                }
            }.also {
                et.addTextChangedListener(it)
            }

            // the error is only shown once the field loses focus
            et.setOnFocusChangeListener { _, hasFocus ->
                if (!isRelease) et.debug("update: focus changed, ${component.id}: $hasFocus")
                // Only losing focus shows a pending error; validate clears it as soon as the input
                // becomes valid.
                if (!hasFocus && errorMessage != null) {
                    updateError()
                }
            }
            updateStyling(et)
        }

        override fun updateError() {
            if (!isRelease) debug("updateError() called with: errorMessage: [$errorMessage]")
            // A non-null message shows the error under the field, and null removes it.
            view.error = errorMessage
        }
    }

    inner class Dropdown(
        override val parent: LinearLayout,
        override val component: Component
    ) : CompView<TextInputLayout, String?>(parent, component) {

        override fun inflate(): TextInputLayout {
            if (!isRelease) debug("Dropdown inflate() called")
            return layoutInflater.inflate(
                R.layout.hk_view_til_dropdown,
                null,
                false
            ) as TextInputLayout
        }

        override fun update() = view.run {
            if (!isRelease) debug("Dropdown update() called")
            setTitleHintAndHelperText(component)
            val actv = findViewById<AutoCompleteTextView>(R.id.actvDropdown)
            // items and labels must both be configured; a null for either throws here.
            val actualItems = component.items!!
            val labels = component.labels!!
            // Only labels whose keys are in items are shown, in the order of the labels map.
            val updatedLabels = labels.filterKeys { actualItems.contains(it) }

            actv.setAdapter(
                ArrayAdapter(
                    requireContext(),
                    android.R.layout.simple_list_item_1,
                    updatedLabels.values.toTypedArray()
                )
            )

            // Position i in the shown labels is read as position i in items, so labels must hold
            // one label per item in the same order. For example, items [m, f] with labels {m:
            // Male, f: Female}: tapping Female (i = 1) stores f.
            actv.setOnItemClickListener { _, _, i, _ ->
                value = actualItems[i]
            }

            // The preset is an item key. Its label is displayed, and false stops setText from
            // filtering or opening the list; the key, not the label, is stored as the value.
            val selected = component.value?.injectFromVariables().nullIfBlank()
            if (selected != null) {
                actv.setText(updatedLabels[selected], false)
            }
            value = selected

            actv.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus && errorMessage != null) {
                    updateError()
                }
            }
            updateStyling(actv)
        }

        override fun updateError() {
            if (!isRelease) debug("updateError() called with: errorMessage: [$errorMessage]")
            view.error = errorMessage
        }
    }

    inner class Date(
        override val parent: LinearLayout,
        override val component: Component
    ) : CompView<TextInputLayout, String?>(parent, component) {

        override fun inflate(): TextInputLayout {
            if (!isRelease) debug("Date inflate() called")
            return layoutInflater.inflate(R.layout.hk_view_til_date, null, false) as TextInputLayout
        }

        override fun update() = view.run {
            if (!isRelease) debug("Date update() called")
            setTitleHintAndHelperText(component)
            val etDate = findViewById<TextInputEditText>(R.id.etDate)
            // TYPE_NULL keeps the soft keyboard from opening, so the date is entered only through
            // the picker opened on click.
            etDate.inputType = InputType.TYPE_NULL
            val value = component.value?.injectFromVariables().nullIfBlank()
            etDate.setText(value)
            this@Date.value = value
            etDate.run {
                setOnClickListener {
                    // The picker opens on the current date each time, not on the date already
                    // shown.
                    val cal = Calendar.getInstance()
                    cal.run {
                        MaterialStyledDatePickerDialog(
                            requireActivity(),
                            { _, year, month, dayOfMonth ->
                                cal.set(year, month, dayOfMonth)
                                // Uses component.format when set, otherwise DATE_FORMAT; for
                                // example, day 5 of the first month formats as "05:01:" followed
                                // by the four-digit year. The picker's month is zero-based, as
                                // Calendar.set expects.
                                val sdf = SimpleDateFormat(
                                    component.format ?: DATE_FORMAT,
                                    Locale.getDefault()
                                )
                                val formattedDate = sdf.format(cal.time)
                                setText(formattedDate)
                                this@Date.value = formattedDate
                            },
                            get(Calendar.YEAR),
                            get(Calendar.MONTH),
                            get(Calendar.DAY_OF_MONTH)
                        ).apply {
                            // Bounds are month offsets from now, each at the current day and time
                            // of day. For example, (-12, 0) limits picking to between a year ago
                            // and now. A null bound leaves that side open.
                            component.dateRange?.let { (startDate, endDate) ->
                                startDate?.let {
                                    datePicker.minDate = monthAdjustedDate(it)
                                }
                                endDate?.let {
                                    datePicker.maxDate = monthAdjustedDate(it)
                                }
                            }
                        }
                    }.run {
                        show()
                    }
                }
                setOnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus && errorMessage != null) {
                        updateError()
                    }
                }
                view.updateStyling(this)
            }
        }

        /**
         * Only the month field is shifted, and the Calendar carries any overflow into the year.
         * For example, month index 10 plus 3 gives 13, which is read as index 1 of the following
         * year. If the current day does not exist in the target month, it rolls into the next
         * month.
         */
        private fun monthAdjustedDate(numMonths: Int): Long {
            val targetCal = Calendar.getInstance()
            targetCal.set(
                Calendar.MONTH,
                targetCal[Calendar.MONTH] + numMonths
            )
            return targetCal.timeInMillis
        }

        override fun updateError() {
            if (!isRelease) debug("updateError() called with: errorMessage: [$errorMessage]")
            view.error = errorMessage
        }
    }

    inner class Button(
        override val parent: LinearLayout,
        override val component: Component
    ) : CompView<MaterialButton, Any?>(parent, component) {

        override fun inflate(): MaterialButton {
            if (!isRelease) debug("inflate() called")
            return layoutInflater.inflate(
                when (component.subType) {
                    "primary" -> R.layout.hk_view_button_primary
                    "secondary" -> R.layout.hk_view_button_secondary
                    else -> TODO("subType ${component.subType} is not supported")
                }, null, false
            ) as MaterialButton
        }

        override fun update() = view.run {
            if (!isRelease) debug("update() called")
            text = component.text
            // onClick must be configured; a button without one throws when tapped.
            setOnClickListener {
                processHandler(component.onClick!!)
            }
            // Each subtype takes its background, border, text colour, font, size and corner radius
            // from the UI config through HyperSnapUIConfigUtil.
            when (component.subType) {
                "primary" -> {
                    HyperSnapUIConfigUtil.setPrimaryButtonBackgroundColor(view)
                    HyperSnapUIConfigUtil.setPrimaryButtonBorderColor(view)
                    HyperSnapUIConfigUtil.setPrimaryButtonTextColor(view)
                    HyperSnapUIConfigUtil.setPrimaryButtonFont(view, requireContext())
                    HyperSnapUIConfigUtil.setPrimaryButtonTextSize(view)
                    HyperSnapUIConfigUtil.setPrimaryButtonBorderRadius(view)
                }
                "secondary" -> {
                    HyperSnapUIConfigUtil.setSecondaryButtonBackgroundColor(view)
                    HyperSnapUIConfigUtil.setSecondaryButtonBorderColor(view)
                    HyperSnapUIConfigUtil.setSecondaryButtonTextColor(view)
                    HyperSnapUIConfigUtil.setSecondaryButtonFont(view, requireContext())
                    HyperSnapUIConfigUtil.setSecondaryButtonTextSize(view)
                    HyperSnapUIConfigUtil.setSecondaryButtonBorderRadius(view)
                }
                else -> TODO("subType ${component.subType} is not supported")
            }
        }
    }

    inner class Checkbox(
        override val parent: LinearLayout,
        override val component: Component
    ) : CompView<CheckBox, Boolean>(parent, component) {

        override fun inflate(): CheckBox {
            if (!isRelease) debug("inflate() called")
            // Built in code rather than from a layout, so all of its text, font and tint come from
            // update.
            return CheckBox(requireContext())
        }

        override fun update() = view.run {
            if (!isRelease) debug("update() called")
            component.text?.run {
                // Gets " *" whenever the component is required, whether or not it is enabled.
                val output = appendRequired(component.required.asBoolean(true))
                text = output.parseAsHtml()
            }
            // The preset may be "yes", "no" or an expression, and defaults to unchecked. Assigning
            // value stores it as yes or no and validates that string.
            isChecked = component.value.asBoolean(false)
            value = isChecked
            // On first render no listener is attached yet, so the preset is stored once, through
            // the assignment above.
            setOnCheckedChangeListener { _, isChecked ->
                value = isChecked
            }
            movementMethod = LinkMovementMethod.getInstance()
            typeface = descTextFont
            // The box tint follows the primary button background colour.
            buttonTintList = primaryBtnBgColor.asColorStateList()
        }
    }

    companion object {
        const val ARG_KEY_TEXT_CONFIGS = "textConfigs"
        const val ARG_MODULE_ID = "moduleId"
        const val ARG_TYPE = "type"
        const val ARG_SUBTYPE = "subtype"
        const val ARG_SECTIONS = "sections"
        /**
         * Suffixes appended after the component id in form data keys.
         */
        const val KEY_VALUE = "value"
        const val KEY_IS_VALID = "isValid"
        /**
         * Used by Date when component.format is null; day, month and year are separated by colons.
         */
        const val DATE_FORMAT = "dd:MM:yyyy"
    }
}

/**
 * Logs with a tag built from the calling class; inlined so that the first stack frame is the caller.
 */
@Suppress("NOTHING_TO_INLINE")
private inline fun Any.log(priority: Int, message: String?) {
    // The tag is the simple class name from the first stack frame, falling back to the receiver's
    // canonical name when there is no frame.
    var tag = Throwable().stackTrace.firstOrNull()?.className?.substringAfterLast('.')
        ?: javaClass.canonicalName
    // Whatever ANON_CLASS_PATTERN matches is removed from the tag.
    val matcher = ANON_CLASS_PATTERN.matcher(tag)
    if (matcher.find()) {
        tag = matcher.replaceAll("")
    }
    // Before API 26, tags longer than 23 characters are cut to 23.
    if (tag.length > 23 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        tag = tag.substring(0, 23)
    }
    // A null message is logged as "null", and every message gets a trailing space.
    Log.println(priority, tag, "${message ?: "null "} ")
}

/**
 * Fixed-priority wrappers over log, called across the fragment behind !isRelease checks.
 */
@Suppress("NOTHING_TO_INLINE")
private inline fun Any.debug(message: String?) = log(Log.DEBUG, message)

@Suppress("NOTHING_TO_INLINE")
private inline fun Any.info(message: String?) = log(Log.INFO, message)

@Suppress("NOTHING_TO_INLINE")
private inline fun Any.warn(message: String?) = log(Log.WARN, message)
