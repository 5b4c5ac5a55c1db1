package beltenix.omnicomm.system.report.statistics

/**
 * One line of a statistics list: a caption and its formatted value, or a section header (value is
 * then usually empty). The view shows name and value; header rows get their own background.
 */
data class StatisticsRow(
    val key: String,
    val value: String,
    val isHeader: Boolean
) {
    val name: String
        get() = key
}
