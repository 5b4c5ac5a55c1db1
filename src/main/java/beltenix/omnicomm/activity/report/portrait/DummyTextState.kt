/*
 * Text mode: update returns its string unchanged, and clicks do nothing.
 */
package beltenix.omnicomm.activity.report.portrait

class DummyTextState : DummyState<String> {
    override val onClick: () -> Unit
        get() = {}
    override fun update(value: String): String {
        return value
    }
}
