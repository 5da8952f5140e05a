/*
 * Empty fragment with only a no-argument constructor and no view.
 */
package com.lx.bd.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * 保单维护
 *
 */
public class MaintainFragment extends Fragment {

    public MaintainFragment() {}
}
