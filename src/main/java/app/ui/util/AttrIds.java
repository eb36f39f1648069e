/*
 * Holds two constant int arrays of attribute ids: themeAttrs with one entry and styleAttrs with
 * thirteen.
 */
package app.ui.util;

public final class AttrIds {
    public static final int[] themeAttrs = new int[]{2130968988};
    public static final int[] styleAttrs = new int[]{2130968622, 2130968623, 2130968670, 2130968847, 2130968997, 2130969099, 2130969100, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969482};
}
