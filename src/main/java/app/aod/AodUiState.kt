/*
 * Holds one snapshot of the AOD and keyguard display state, and rebuilds it from a Bundle only
 * when that Bundle carries all five fields.
 */
package app.aod

import android.os.Bundle

class AodUiState(
    val type: Int = -1,
    val state: Int, //0：消失，1：息屏，2：亮屏，3：亮屏到息屏，4：息屏到亮屏
    val process: Float, //0--->1, 从hidden到显示的过程
    private val subProcess: Float = 1f,//0--->1, 从合拢/展开的过程
    private val from: String,
) {

    companion object Factory {
        private val initialState: AodUiState = AodUiState(state = 1, process = 0f, from = "init")

        /**
         * Covers codes 5 to 7 as well as the 0 to 4 listed on state; any other code, such as 9,
         * shows as unknown.
         */
        fun stateName(state: Int): String {
           return when (state) {
               0 -> "hidden"
               1 -> "aod"
               2 -> "keyguard"
               3 -> "keyguard_to_aod"
               4 -> "aod_to_keyguard"
               5 -> "launcher_keyguard_ready"
               6 -> "launcher_keyguard_aod"
               7 -> "launcher_keyguard_aod_back"
               else -> "unknown"
           }
        }

        fun fromBundle(bundle: Bundle?): AodUiState? {
            if (bundle == null) {
                return null
            }
            var aodUiState: AodUiState? = null
            // All five keys must be present, including type and subProcess despite their defaults;
            // if any one is missing, the result is null.
            if (bundle.containsKey("type") && bundle.containsKey("state") && bundle.containsKey("process") && bundle.containsKey(
                    "from"
                ) && bundle.containsKey("subProcess")
            ) {
                // A from key that is present but holds null becomes unknown.
                aodUiState = AodUiState(
                    bundle.getInt("type"),
                    bundle.getInt("state"),
                    bundle.getFloat("process"),
                    bundle.getFloat("subProcess"),
                    bundle.getString("from") ?: "unknown"
                )
            }
            return aodUiState
        }
    }

    /**
     * These checks read only state, so a transition matches at any process value; for example,
     * state 3 with process 0.2 is keyguard-to-AOD.
     */
    val isAod:Boolean
        get() = (state == 1)

    val isKeyguard:Boolean
        get() = (state == 2)

    val isKeyguardToAod:Boolean
        get() = (state == 3)

    val isAodToKeyguard:Boolean
        get() = (state == 4)

    val isTypeThree:Boolean
        get() = (type == 3)

    override fun toString(): String =
        "AodUiState(type=$type, state=${stateName(state)}, process=$process, subProcess=$subProcess, from=$from)"


}
