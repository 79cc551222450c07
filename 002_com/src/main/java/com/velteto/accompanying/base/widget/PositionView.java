/*
 * Frame layout that serves as a fragment container. It gives itself a fixed id in its constructor,
 * and once a FragmentManager is set, showFragment adds a fragment into it with slide-from-right
 * animations for entering, exiting and popping.
 */
package com.velteto.accompanying.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velteto.accompanying.base.R;

public class PositionView extends FrameLayout {

    public static final int LEFT = 1;
    public static final int TOP = 2;
    public static final int RIGHT = 3;
    public static final int BOTTOM = 4;

    /**
     * Fixed id that lets fragment transactions target this container.
     */
    private static final int CURRENT_ID = 222222;
    private FragmentManager fragmentManager;

    public PositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setId(CURRENT_ID);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void showFragment(Fragment fragment) {
        // Before setFragmentManager is called, fragments passed here are silently dropped.
        if (null == fragmentManager) return;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out,
                R.anim.slide_right_in, R.anim.slide_right_out);
        // Uses add rather than replace, so earlier fragments stay beneath the new one.
        fragmentTransaction.add(CURRENT_ID, fragment);
        fragmentTransaction.commit();
    }

}
