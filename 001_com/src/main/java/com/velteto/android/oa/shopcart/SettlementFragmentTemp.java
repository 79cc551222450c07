package com.velteto.android.oa.shopcart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 结算区域的基类：视图是一个竖直的容器，子类把结算内容放进 container。
 */
public class SettlementFragmentTemp extends Fragment {
    protected ViewGroup container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        container = layout;
        return layout;
    }
}
