/*
 * Shows nothing: its view is a new empty FrameLayout built from the container's context, with no
 * layout inflated.
 */
package com.velteto.accompanying.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class EmptyFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(container.getContext());
    }
}
