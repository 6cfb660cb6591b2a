/*
 * Models a workflow module as Gson builds it from the workflow JSON, down to its sections,
 * components, validation rules and handlers. Every parameter has a default, so each class has a
 * no-argument constructor and keys absent from the JSON keep these defaults. All of them are
 * Serializable because a module's sections go into the form fragment's arguments as a list.
 */
package co.belrabex.hyperkyc.data.models

import java.io.Serializable

/**
 * One step of a workflow. [next] names the module that follows, or, when no module has that id, the status the
 * flow ends with. Flags such as `required`, `enabled` and `visible` are "yes", "no" or a rule.
 */
data class WorkflowModule(
    val id: String = "",
    val type: String = "",
    val subType: String? = null,
    var next: String? = null,
    val properties: Properties? = null
) : Serializable {

    data class Properties(val sections: List<Section> = emptyList()) : Serializable {

        data class Section(val id: String? = null, val components: List<Component> = emptyList()) : Serializable {

            /**
             * Texts such as value may hold {MODULE_ID.COMPONENT_ID.KEY} or {inputs.KEY} variables,
             * which MainVM.injectFromVariables fills in.
             */
            data class Component(
                val id: String = "",
                val type: String = "",
                val subType: String? = null,
                val title: String? = null,
                val hint: String? = null,
                val helperText: String? = null,
                val required: String? = null,
                val enabled: String? = null,
                val visible: String? = null,
                val validation: List<ValidationRule>? = null,
                val onValidated: Handler? = null,
                val onChange: Handler? = null,
                val onClick: Handler? = null,
                val value: String? = null,
                val keyboard: String? = null,
                val secure: String? = null,
                val lines: Int = 1,
                val items: List<String>? = null,
                val labels: Map<String, String>? = null,
                val format: String? = null,
                val dateRange: DateRange? = null,
                val text: String? = null
            ) : Serializable {

                /** [type] "regex" matches [value] against the input; "rule" evaluates it. */
                data class ValidationRule(
                    val type: String = "",
                    val value: String = "",
                    val errorText: String? = null
                ) : Serializable

                /** Bounds of a date, in months from today. */
                data class DateRange(val startDate: Int? = null, val endDate: Int? = null) : Serializable

                /**
                 * nextStep names the module to move to, and reloadComponents lists the ids of
                 * components to build again, as for a field whose change refreshes another field
                 * that shows its value.
                 */
                data class Handler(
                    val nextStep: String? = null,
                    val reloadComponents: List<String>? = null
                ) : Serializable
            }
        }
    }
}
