/*
 * Marker interface for any element that a composite tree can hold, nodes included.
 */
package beltenix.omnicomm.pattern.composite

interface Leaf
