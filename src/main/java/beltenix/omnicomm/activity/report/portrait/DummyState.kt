/*
 * Mode of the placeholder: update maps a value to text; onClick handles clicks.
 */
package beltenix.omnicomm.activity.report.portrait

interface DummyState<T> {
    val onClick: () -> Unit
    fun update(value: T): String
}
