/*
 * Maps an event code to a drawable icon through a fixed table that is filled once, when the
 * companion object is first initialized. The class itself cannot be created, so callers go through
 * the companion, which implements Factory. EventType.resourceId is one such caller. Several codes
 * share the same icon, and a code with no entry, such as 10 or 21, gives 0, which is never a valid
 * Android resource id.
 */
package beltenix.omnicomm.system.report.notifications

import java.util.HashMap

import beltenix.omnicomm.pattern.factory.Factory

import ru.cydelio.omnicomm.R

/**
 * The abstract class and private constructor leave the companion as the only usable entry point.
 */
abstract class NotificationTypeToIcon private constructor() {
  companion object : Factory<Int, Int> {
    /**
     * Keys are event codes and values are drawable resource ids. It is written only in init below
     * and afterwards only read by get.
     */
    private val typeToIconMap = HashMap<Int, Int>()

    /**
     * Runs once, when the companion is initialized, so the table is complete before the first
     * lookup.
     */
    init {
      // Codes 1, 2, 17 and 18 share one icon, and 3, 4, 19 and 20 share another.
      typeToIconMap[1] = R.drawable.ic_notification_1_17
      typeToIconMap[2] = R.drawable.ic_notification_1_17
      typeToIconMap[3] = R.drawable.ic_notification_3_19
      typeToIconMap[4] = R.drawable.ic_notification_3_19
      typeToIconMap[5] = R.drawable.ic_notification_5
      typeToIconMap[6] = R.drawable.ic_notification_6
      typeToIconMap[7] = R.drawable.ic_notification_21
      typeToIconMap[8] = R.drawable.ic_notification_20
      typeToIconMap[9] = R.drawable.ic_notification_9
      typeToIconMap[13] = R.drawable.ic_notification_14_97
      typeToIconMap[15] = R.drawable.ic_notification_6_1
      typeToIconMap[16] = R.drawable.ic_notification_6_1
      typeToIconMap[17] = R.drawable.ic_notification_1_17
      typeToIconMap[18] = R.drawable.ic_notification_1_17
      typeToIconMap[19] = R.drawable.ic_notification_3_19
      typeToIconMap[20] = R.drawable.ic_notification_3_19
      typeToIconMap[22] = R.drawable.ic_notification_22
      typeToIconMap[23] = R.drawable.ic_notification_23
      typeToIconMap[24] = R.drawable.ic_notification_17
      typeToIconMap[25] = R.drawable.ic_notification_17
      typeToIconMap[26] = R.drawable.ic_notification_3
      typeToIconMap[27] = R.drawable.ic_notification_3
      typeToIconMap[28] = R.drawable.ic_notification_11
      typeToIconMap[29] = R.drawable.ic_notification_11
      typeToIconMap[31] = R.drawable.ic_notification_18
      typeToIconMap[34] = R.drawable.ic_notification_11
      typeToIconMap[35] = R.drawable.ic_notification_35
      typeToIconMap[36] = R.drawable.ic_notification_36
      typeToIconMap[38] = R.drawable.ic_notification_22_1
      // Insertion order has no effect on lookups, but a key entered twice would keep only the
      // later icon.
      typeToIconMap[44] = R.drawable.ic_notification_14
      typeToIconMap[42] = R.drawable.ic_notification_42
      typeToIconMap[45] = R.drawable.ic_notification_14
      typeToIconMap[48] = R.drawable.ic_notification_14
      typeToIconMap[52] = R.drawable.ic_notification_19
      typeToIconMap[53] = R.drawable.ic_notification_53
      typeToIconMap[79] = R.drawable.ic_notification_79
      typeToIconMap[80] = R.drawable.ic_notification_80
      typeToIconMap[90] = R.drawable.ic_notification_26
      typeToIconMap[91] = R.drawable.ic_notification_26
      typeToIconMap[92] = R.drawable.ic_notification_26
      typeToIconMap[93] = R.drawable.ic_notification_30
      typeToIconMap[94] = R.drawable.ic_notification_31
      // Code 13 shares this icon with 97, 98 and 99.
      typeToIconMap[97] = R.drawable.ic_notification_14_97
      typeToIconMap[98] = R.drawable.ic_notification_14_97
      typeToIconMap[99] = R.drawable.ic_notification_14_97
      // Codes 122–125, 222–225 and 322–325 repeat the icons of 22–25. For example, 124, 224 and
      // 324 all resolve like 24.
      typeToIconMap[122] = R.drawable.ic_notification_22
      typeToIconMap[123] = R.drawable.ic_notification_23
      typeToIconMap[124] = R.drawable.ic_notification_17
      typeToIconMap[125] = R.drawable.ic_notification_17
      typeToIconMap[222] = R.drawable.ic_notification_22
      typeToIconMap[223] = R.drawable.ic_notification_23
      typeToIconMap[224] = R.drawable.ic_notification_17
      typeToIconMap[225] = R.drawable.ic_notification_17
      typeToIconMap[322] = R.drawable.ic_notification_22
      typeToIconMap[323] = R.drawable.ic_notification_23
      typeToIconMap[324] = R.drawable.ic_notification_17
      typeToIconMap[325] = R.drawable.ic_notification_17
      // This is the largest code in the table, and any code above it has no icon.
      typeToIconMap[1200] = R.drawable.ic_notification_1200
    }

    // 0 when the type has no icon
    override fun get(request: Int): Int = typeToIconMap[request] ?: 0
  }
}
