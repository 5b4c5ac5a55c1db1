/*
 * Base type for formatters that turn a value into display text.
 */
package beltenix.omnicomm.fragment.statistics.formatters

import beltenix.omnicomm.pattern.factory.Factory

abstract class ValueFormatter<in T>() : Factory<T, String>
