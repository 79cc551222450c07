/*
 * Shows one product card: the constructors inflate the card layout and wire its clicks, and
 * setAllView fills in the image, name, price, explanation badge and promotion tags from a Product.
 * Clicks report to a SkillToDetailListener with an action code, the product ids, and either
 * "close" or the product serialized to JSON. Clicks are ignored until both a listener and a
 * product are set.
 */
package com.velteto.accompanying.live.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velteto.accompanying.base.listener.SkillToDetailListener;
import com.velteto.accompanying.base.model.bean.Product;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.live.R;

public class SkillLayout extends RelativeLayout {

    LinearLayout ll_title;
    ImageView iv_close;
    RelativeLayout rl_skill;
    TextView tv_price;
    TextView tv_name;
    TextView tv_explain;
    TextView tv_skill;
    TextView tv_gift;
    TextView tv_m;
    TextView tv_t;
    RelativeLayout rl_root;
    ImageView head;


    private Context mContext;
    private Product product;


    SkillToDetailListener mSkillToDetailListener;

    public void setSkillToDetailListener(SkillToDetailListener skillToDetailListener) {
        mSkillToDetailListener = skillToDetailListener;
    }

    public SkillLayout(Context context) {
        super(context);
        addView(context);
    }

    public SkillLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(context);
    }

    public SkillLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(context);
    }


    /**
     * Overloads ViewGroup.addView with a Context parameter and is called from every constructor;
     * inflating with a null parent drops the layout root's layout_ attributes, so the card is
     * added with this layout's default parameters.
     */
    public void addView(Context context) {

        mContext = context;

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_skill_item, null);
        addView(inflate);

        ll_title = inflate.findViewById(R.id.ll_title);
        iv_close = inflate.findViewById(R.id.iv_close);

        rl_skill = inflate.findViewById(R.id.rl_skill);
        tv_price = inflate.findViewById(R.id.tv_price);
        tv_name = inflate.findViewById(R.id.tv_name);
        tv_explain = inflate.findViewById(R.id.tv_explain);
        tv_skill = inflate.findViewById(R.id.tv_skill);
        tv_gift = inflate.findViewById(R.id.tv_gift);
        tv_m = inflate.findViewById(R.id.tv_m);
        tv_t = inflate.findViewById(R.id.tv_t);

        rl_root = inflate.findViewById(R.id.rl_root);
        head = inflate.findViewById(R.id.head);

        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSkillToDetailListener != null && product != null) {
                    // Action code 1 marks closing the card.
                    mSkillToDetailListener.toSkillToDetail(1, product.c_id, product.c_no, "close");
                }
            }
        });
        rl_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSkillToDetailListener != null && product != null) {
                    // Action code 2 opens details; the rl_skill click below sends the same
                    // payload.
                    mSkillToDetailListener.toSkillToDetail(2, product.c_id, product.c_no, CheckTextUtil.getGson().toJson(product));
                }
            }
        });
        rl_skill.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSkillToDetailListener != null && product != null) {
                    mSkillToDetailListener.toSkillToDetail(2, product.c_id, product.c_no, CheckTextUtil.getGson().toJson(product));
                }
            }
        });
    }


    /**
     * Uses the views inflated at construction, and a null product throws at the first field read.
     * An empty image URL or name leaves that view as it was, which matters when the card is reused
     * for another product.
     */
    public void setAllView(Product product) {

        this.product = product;

        if (!TextUtils.isEmpty(product.img_url)) {
            Glide.with(mContext).load(product.img_url)
                    .centerCrop()
                    .into(head);
        }
        if (!TextUtils.isEmpty(product.name)) {
            tv_name.setText(product.name);
        }

        // The sale price needs skill_status 1 and a non-empty skill_info, and it uses the first
        // entry; with status 1 but no entries, the regular price shows and tv_m hides, yet
        // tv_skill below still shows.
        if (product.skill_status == 1 && product.skill_info != null && product.skill_info.size() > 0) {
            // Shows two decimals after the currency sign, so 12.5 becomes 12.50; String.format
            // uses the default locale, so the decimal separator can differ.
            tv_price.setText(String.format("\uffe5%.2f", product.skill_info.get(0).price));
            tv_m.setVisibility(VISIBLE);
        } else {
            tv_price.setText(String.format("\uffe5%.2f", product.price));
            tv_m.setVisibility(GONE);
        }
        if (product.explain_status == 1) {
            tv_explain.setVisibility(VISIBLE);
        } else {
            tv_explain.setVisibility(GONE);
        }
        // 即买即赠
        //限时秒杀
        tv_t.setText("");
        if (product.gift_status == 1) {
            tv_gift.setVisibility(VISIBLE);
            tv_t.setText("即买即赠");
        } else {
            tv_gift.setVisibility(GONE);
        }
        if (product.skill_status == 1) {
            tv_skill.setVisibility(VISIBLE);
            if (product.gift_status == 1) {
                tv_t.setText("即买即赠 | 限时秒杀");
            } else {
                tv_t.setText("限时秒杀");
            }
        } else {
            tv_skill.setVisibility(GONE);
        }

    }

}
