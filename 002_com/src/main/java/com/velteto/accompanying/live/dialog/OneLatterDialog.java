package com.velteto.accompanying.live.dialog;

import android.os.Bundle;

import butterknife.OnClick;

import com.velteto.accompanying.base.fragment.NewBaseBottomSheetDialogFragment;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;

/**
 * 直播间"一封信"
 */
public class OneLatterDialog extends NewBaseBottomSheetDialogFragment {

    public static OneLatterDialog getInstance() {
        return new OneLatterDialog();
    }

    @OnClick(R2.id.close)
    void closeDialog() {
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_one_latter;
    }

    @Override
    public void init(Bundle savedInstanceState) {
    }
}
