package com.velteto.accompanying.live.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteto.accompanying.live.R;

public class BeautyUpFragment_ViewBinding implements Unbinder {
    private BeautyUpFragment target;

    public BeautyUpFragment_ViewBinding(BeautyUpFragment target, View source) {
        this.target = target;

        target.styleRecyclerview = Utils.findRequiredViewAsType(source, R.id.styleRecyclerview, "field 'styleRecyclerview'", RecyclerView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    }

    @Override
    public void unbind() {
        BeautyUpFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.styleRecyclerview = null;
        target.tv_title = null;
    }
}
