package com.lx.bd.ui.enumClass;

import com.lx.bd.R;
import com.lx.bd.ui.fragment.CheckFragment;
import com.lx.bd.ui.fragment.MobLinkInfoFragment;

/**
 * SimpleBackActivity 承载的界面
 */
public enum SimpleBackPage {

    MOBLINK(1, R.string.moblink_title, MobLinkInfoFragment.class),
    CHECK(2, R.string.app_name, CheckFragment.class);

    private final int value;
    private final int title;
    private final Class<?> clz;

    SimpleBackPage(int value, int title, Class<?> clz) {
        this.value = value;
        this.title = title;
        this.clz = clz;
    }

    public int getValue() {
        return value;
    }

    public int getTitle() {
        return title;
    }

    public Class<?> getClz() {
        return clz;
    }

    public static SimpleBackPage getPageByValue(int val) {
        for (SimpleBackPage p : values()) {
            if (p.getValue() == val) return p;
        }
        return null;
    }
}
