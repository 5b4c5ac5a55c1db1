/*
 * Models a recursive group tree read by Gson, where each group holds child groups of the same type
 * plus a list of Leaf objects, with snake_case keys mapped to camelCase properties. Because
 * children is a constructor property, equals and hashCode walk the whole subtree.
 */
package beltenix.omnicomm.data.entities.tree

import com.google.gson.annotations.SerializedName

data class TreeGroup(
        @SerializedName("autocheck_id") val autocheckId: Int,
        @SerializedName("children") var children: MutableList<TreeGroup>,
        @SerializedName("id") val id: String,
        @SerializedName("name") val name: String,
        @SerializedName("objects") var objects: MutableList<Leaf>
) {
    /**
     * An immutable end node of the tree, with terminal_id read as Int and terminal_type as String.
     */
    data class Leaf(
            @SerializedName("name") val name: String,
            @SerializedName("terminal_id") val terminalId: Int,
            @SerializedName("terminal_type") val terminalType: String,
            @SerializedName("uuid") val uuid: String
    )
}
