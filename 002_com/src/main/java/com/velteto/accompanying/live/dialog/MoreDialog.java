package com.velteto.accompanying.live.dialog;

import android.os.Bundle;

import butterknife.OnClick;

import com.velteto.accompanying.base.fragment.NewBaseBottomSheetDialogFragment;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;

/**
 * 直播间"更多": 举报 / 关闭
 */
public class MoreDialog extends NewBaseBottomSheetDialogFragment {

    public static MoreDialog getInstance() {
        return new MoreDialog();
    }

    @OnClick(R2.id.warningLayout)
    void warningLayoutClick() {
        WarningDialog.getInstance().show(getParentFragmentManager(), "WarningDialog");
        dismiss();
    }

    @OnClick(R2.id.closeBtn)
    void dismissClick() {
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_more;
    }

    @Override
    public void init(Bundle savedInstanceState) {
    }
}
