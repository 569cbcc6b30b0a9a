/*
 * Integer resource IDs for views such as the alert box panels, title, message, spacers and
 * buttons, used to find those views in inflated layouts.
 */
package com.valrino.SpellPixLib;

public final class ViewIds {
    public static final int alertTitle = 0x7f050007;
    /**
     * The button IDs aren't ordered by name: button3 falls between button1 and button2, so code
     * has to use the names and not arithmetic on the values.
     */
    public static final int button1 = 0x7f05000e;
    public static final int button2 = 0x7f050010;
    public static final int button3 = 0x7f05000f;
    public static final int buttonPanel = 0x7f05000c;
    public static final int contentPanel = 0x7f050009;
    public static final int height = 0x7f050001;
    public static final int leftSpacer = 0x7f05000d;
    public static final int message = 0x7f05000b;
    public static final int none = 0x7f050002;
    public static final int parentPanel = 0x7f050005;
    public static final int rightSpacer = 0x7f050011;
    public static final int scrollView = 0x7f05000a;
    public static final int titleDivider = 0x7f050008;
    public static final int topPanel = 0x7f050006;
    public static final int width = 0x7f050000;
}
