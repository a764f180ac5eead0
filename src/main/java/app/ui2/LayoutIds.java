package app.ui2;

import xiix.eu.licitak.R;

/**
 * ID prvků layoutu používaná v kódu.
 */
public abstract class LayoutIds {
    // ID layoutu s obsahem
    public static final int contentLayout = R.id.content_layout;
}
