/*
 * Binds QuestionScreenDialog to its inflated layout through Butter Knife. The constructor looks up
 * the two required views and wires the close icon to closeQ through a debouncing listener, and
 * unbind undoes all of it.
 */
package com.velteto.accompanying.live.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.live.R;

public class QuestionScreenDialog_ViewBinding implements Unbinder {
    private QuestionScreenDialog target;
    private View qCloseView;
    @UiThread
    public QuestionScreenDialog_ViewBinding(final QuestionScreenDialog target, View source){
        this.target = target;
        target.ll_q = Utils.findRequiredViewAsType(source, R.id.ll_q, "field 'll_q'", RelativeLayout.class);
        target.qFrame = Utils.findRequiredViewAsType(source, R.id.qFrame, "field 'qFrame'", FrameLayout.class);
        // The close view is kept in a field so that unbind can detach its listener later.
        qCloseView = Utils.findRequiredView(source,R.id.iv_q_close, "method 'closeQ'");
        qCloseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeQ();
            }
        });
    }
    @Override
    public void unbind() {{
        QuestionScreenDialog target = this.target;
        // unbind may run only once. A second call finds target already cleared and throws.
        if (target == null)throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ll_q = null;
        target.qFrame = null;
        qCloseView.setOnClickListener(null);
        qCloseView = null;
        }
    }
}
