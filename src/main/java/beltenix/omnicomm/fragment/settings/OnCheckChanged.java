/*
 * Callback that receives a boolean checked state, for example a switch position.
 */
package beltenix.omnicomm.fragment.settings;

interface OnCheckChanged {
    void setChecked(boolean status);
}
