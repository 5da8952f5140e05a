/*
 * Empty fragment with only a no-argument constructor and no view.
 */
package com.lx.bd.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * 保单界面
 *
 */
public class InsuranceFragment extends Fragment {

    public InsuranceFragment() {
    }
}
