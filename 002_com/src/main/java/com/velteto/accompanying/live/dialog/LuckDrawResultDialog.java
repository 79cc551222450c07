/*
 * Shows the outcome of one draw from a LuckDrawItem passed in the fragment arguments, and on
 * either button returns control to the hosting NineLuckDrawDialog before closing. getInstance
 * stores the item as a Parcelable, onCreate reads it back, and init fills the title, image,
 * message and hint once the views are bound. The parent fragment is looked up in init, so the
 * dialog has to be shown through the parent's child fragment manager for continueLuckDraw to be
 * reached.
 */
package com.velteto.accompanying.live.dialog;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velteto.accompanying.base.fragment.BaseDialogFragment;
import com.velteto.accompanying.base.model.bean.LuckDrawItem;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;

import java.util.Locale;

public class LuckDrawResultDialog extends BaseDialogFragment {

    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.image)
    ImageView image;
    @BindView(R2.id.message)
    TextView message;
    @BindView(R2.id.hint)
    TextView hint;
    @BindView(R2.id.resultLayout)
    RelativeLayout resultLayout;

    /**
     * Set from getParentFragment in init; when it is null the two buttons only dismiss.
     */
    private NineLuckDrawDialog nineLuckDrawDialog;
    private LuckDrawItem luckDrawItem;

    @OnClick(R2.id.close)
    void close() {
        if (nineLuckDrawDialog != null) {
            nineLuckDrawDialog.continueLuckDraw();
        }
        dismiss();
    }

    @OnClick(R2.id.sureBtn)
    void sureBtnClick() {
        if (nineLuckDrawDialog != null) {
            nineLuckDrawDialog.continueLuckDraw();
        }
        dismiss();
    }

    public static LuckDrawResultDialog getInstance(LuckDrawItem luckDrawItem) {
        LuckDrawResultDialog fragment = new LuckDrawResultDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("luckDrawItem", luckDrawItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        luckDrawItem = getArguments().getParcelable("luckDrawItem");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_luck_draw_result;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Back and outside taps cannot close the dialog, so the two buttons are the way out, and
        // both resume the parent's draw first.
        setCancelable(false);
        nineLuckDrawDialog = (NineLuckDrawDialog) getParentFragment();
        // item_type 1 is shown as a non-winning draw with a fixed local image; every other type
        // loads the prize image from img_url.
        if (luckDrawItem.item_type == 1) {
            title.setText("很遗憾");
            image.setImageResource(R.mipmap.fagting);
            message.setText("加油");
            hint.setText("换个姿势继续");
        } else {
            title.setText("中奖啦");
            Glide.with(getActivity()).load(luckDrawItem.img_url)
                    .centerCrop().into(image);
            // For item_name "Gift" and item_num 3 the message reads "Gift x 3".
            message.setText(String.format(Locale.CHINESE, "%s x %d", luckDrawItem.item_name, luckDrawItem.item_num));
            // Types 2, 3 and 4 each pick a hint about where the prize was placed; any other type
            // leaves the hint text as the layout sets it.
            switch (luckDrawItem.item_type) {
                case 2:
                    hint.setText("已放入我的麦粒中");
                    break;
                case 3:
                    hint.setText("已放入我的优惠券中");
                    break;
                case 4:
                    hint.setText("请在我的奖品中领取");
                    break;
            }
        }
    }
}
