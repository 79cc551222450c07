/*
 * Order-summary fragment for a repurchase cart in which each item has a shop-pay count and a
 * bonus-points count. getInstence puts isShop, the freight threshold yfxz and the freight amount
 * yf into the arguments. onCreate copies the two freight values into static fields and starts a
 * new cart. Each updateView, run from onCreateView and from onResume, builds a new Caculator from
 * the cart and the freight-free product set, clears the container and adds one text line per
 * total. Caculator sums money and PV separately for each count, then works out the freight.
 */
package com.velteto.android.oa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.oa.activity.SelectProductActivity;
import com.velteto.android.oa.model.DoubleRepoCart;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Set;

public class DoubleRepoGoodFragment extends Fragment
{
    DoubleRepoCart shoppingCart;
    ViewGroup container;
    Caculator caculator;
    /**
     * The set is empty by default so freight checks work before setSpecialProducts is called; a
     * product counts as freight-free when its name() is in this set.
     */
    Set<String> mFreightFreeProducts = Collections.emptySet();
    
    public static DoubleRepoGoodFragment getInstence(boolean isShop,String yfxz,String yf){
        DoubleRepoGoodFragment frag = new DoubleRepoGoodFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShop", isShop);
        bundle.putString("yfxz", yfxz);
        bundle.putString("yf", yf);
        frag.setArguments(bundle);
        return frag;
    }
    
    /**
     * yf and yfxz are static and are read by Caculator's constants each time a Caculator is built,
     * so the arguments of the most recent onCreate apply.
     */
    static String yf;
    static String yfxz;
    boolean isShop = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.isShop = getArguments().getBoolean("isShop");
        yfxz = getArguments().getString("yfxz");
        yf = getArguments().getString("yf");
        shoppingCart = new DoubleRepoCart();
        shoppingCart.clear();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        updateView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.frag_good,null);
        // container must be looked up before updateView runs, because updateView clears it and
        // fills it again.
        this.container = (ViewGroup) view.findViewById(R.id.container);
        ButterKnife.inject(this, view);
        updateView();
        return view;
    }

    /**
     * The Caculator is rebuilt on every call so the totals match the cart's current contents; old
     * info lines are removed first so lines are not added twice.
     */
    void updateView()
    {
        caculator = new Caculator(shoppingCart,mFreightFreeProducts);
        container.removeAllViews();
        bindOrderInfo();
    }

    /**
     * Builds a Caculator lazily if updateView has not run yet; otherwise it returns the one built
     * by the last updateView.
     */
    public Caculator getCaculator()
    {
        if (caculator == null)
            caculator = new Caculator(shoppingCart,mFreightFreeProducts);
        return caculator;
    }
    
    /**
     * 设置免运费商品
     * @param data
     */
    public void setSpecialProducts(Set<String> data){
        // A null argument is ignored and the previous set is kept; the new set only affects totals
        // from the next updateView on.
        if(data != null)
            mFreightFreeProducts = data;
    }
    
    protected void addInfo(String info)
    {
        container.addView(createInfoView(info));
    }

    private View createInfoView(String info)
    {
        TextView textView = new TextView(getActivity());
        textView.setText(info);
        return textView;
    }
    
    @OnClick(R.id.add)
    void onShoppingClick(){
        add();
    }

    public boolean isEmpty()
    {
        return shoppingCart.isEmpty();
    }
    
    protected void add()
    {
        getActivity().startActivity(new Intent(getActivity(),SelectProductActivity.class));
    }

    protected void bindOrderInfo()
    {
        addInfo("总金额："+StringUtils.getTwoFormat(getCaculator().getTotalMoney()));
        addInfo("总PV："+StringUtils.getTwoFormat(getCaculator().getTotalPv()));
        addInfo("运费："+StringUtils.getTwoFormat(getCaculator().freight()));
        // Both branches show the same four totals; only the label wording changes with isShop.
        if(isShop){
            addInfo("店支付金额："+StringUtils.getTwoFormat(getCaculator().getShopTotalMoney()));
            addInfo("奖励积分金额："+StringUtils.getTwoFormat(getCaculator().getBonusTotalMoney()));
            addInfo("店支付PV："+StringUtils.getTwoFormat(getCaculator().getShopTotalPv()));
            addInfo("奖励积分PV："+StringUtils.getTwoFormat(getCaculator().getBonusTotalPv()));
        }else{
            addInfo("支付账户金额："+StringUtils.getTwoFormat(getCaculator().getShopTotalMoney()));
            addInfo("奖励积分金额："+StringUtils.getTwoFormat(getCaculator().getBonusTotalMoney()));
            addInfo("支付账户PV："+StringUtils.getTwoFormat(getCaculator().getShopTotalPv()));
            addInfo("奖励积分PV："+StringUtils.getTwoFormat(getCaculator().getBonusTotalPv()));
        }
    }

    /**
     * All sums are computed in the constructor, so a Caculator is a snapshot of the cart at the
     * time it was built.
     */
    public static final class Caculator extends GoodFragmentTemplete.Caculator
    {
        StringBuilder varProductNOs = new StringBuilder();
        StringBuilder intQTYs = new StringBuilder();
        StringBuilder intQTYPs = new StringBuilder();
        StringBuilder mnyPrices = new StringBuilder();
        StringBuilder mnyPVs = new StringBuilder();
        BigDecimal shopTotalMoney = BigDecimal.ZERO;
        BigDecimal shopTotalPv = BigDecimal.ZERO;
        BigDecimal bonusTotalMoney = BigDecimal.ZERO;
        BigDecimal bonusTotalPv = BigDecimal.ZERO;
        BigDecimal freight = BigDecimal.ZERO;
        DoubleRepoCart cart;
        
        /**
         * If yf or yfxz is null or not numeric when a Caculator is built, its construction throws.
         * At least one fragment's onCreate must therefore run before any Caculator is built.
         */
        private final BigDecimal FREIGHT = new BigDecimal(yf);
        /**
         * Like FREIGHT above, this initializer runs before the constructor body, so both constants
         * are set before caculate and caculateFreight use them.
         */
        private final BigDecimal PV_NEED_PAY_FREIGHT = new BigDecimal(yfxz);

        public Caculator(DoubleRepoCart cart,Set<String> freightFreeProducts)
        {
            this.cart = cart;
            caculate();
            freight = caculateFreight(freightFreeProducts);
        }

        public BigDecimal getBonusTotalPv()
        {
            return bonusTotalPv;
        }

        public BigDecimal getShopTotalPv()
        {
            return shopTotalPv;
        }

        public BigDecimal getBonusTotalMoney()
        {
            return bonusTotalMoney;
        }

        public BigDecimal getShopTotalMoney()
        {
            return shopTotalMoney;
        }

        public BigDecimal freight()
        {
            return freight;
        }

        /**
         * 总金额小于运费限制(yfxz)时需支付运费(yf)，否则不用支付运费
         * @param specialProducts  如果只有指定的某些产品拿来组成的订单，不用算运费
         * @return 运费 or 0
         */
        private BigDecimal caculateFreight(Set<String> specialProducts) {
            // Example with yf "10" and yfxz "300": total money 250 is below 300, so the freight is
            // 10, while a total of 300 or more gives 0. An empty cart, or one in which every item
            // is in specialProducts, also gives 0.
            return cart.isEmpty() ? BigDecimal.ZERO : 
                isSpecialProductOnly(specialProducts) ? BigDecimal.ZERO :getTotalMoney().compareTo(PV_NEED_PAY_FREIGHT) == -1 ? FREIGHT : BigDecimal.ZERO;
        }
        
        /**
         * Returns false at the first item whose name is not in the set, and true when all items
         * are in it, which includes an empty cart.
         */
        private boolean isSpecialProductOnly(Set<String> specialProductIds){
            for(DoubleRepoCart.Item p : cart){
                if(specialProductIds.contains(p.name()))
                    continue;
                return false;
            }
            return true;
        }
        
        /**
         * Each total combines both counts, so the freight check compares shop money plus bonus
         * money with the threshold.
         */
        public BigDecimal getTotalPv()
        {
            return getShopTotalPv().add(getBonusTotalPv());
        }

        public BigDecimal getTotalMoney()
        {
            return getShopTotalMoney().add(getBonusTotalMoney());
        }

        /**
         * count1 feeds the shop totals and intQTYs, count2 feeds the bonus totals and intQTYPs,
         * and price and PV are shared by both.
         */
        private void caculate()
        {
            for (DoubleRepoCart.Item p : cart)
            {
                shopTotalMoney = addTo(shopTotalMoney, p.price(), p.count1());
                bonusTotalMoney = addTo(bonusTotalMoney, p.price(), p.count2());
                shopTotalPv = addTo(shopTotalPv, p.pv(), p.count1());
                bonusTotalPv = addTo(bonusTotalPv, p.pv(), p.count2());
                appendTo(varProductNOs, p.name());
                appendTo(intQTYs, p.count1());
                appendTo(intQTYPs, p.count2());
                appendTo(mnyPrices, p.price());
                appendTo(mnyPVs, p.pv());
            }
        }

        /**
         * Example: price "12.5" with count "3" adds 37.5. A non-numeric or empty price or count
         * throws NumberFormatException.
         */
        private BigDecimal addTo(BigDecimal sum, String price, String count)
        {
            return sum.add(new BigDecimal(price).multiply(new BigDecimal(count)));
        }

        /**
         * Joins values with commas: the first value is appended as it is and each later one after
         * a comma, giving for example "A,B".
         */
        private void appendTo(StringBuilder stringBuilder, Object value)
        {
            if (stringBuilder.length() > 0)
                stringBuilder.append(",");
            stringBuilder.append(String.valueOf(value));
        }

        /**
         * Each of these getters returns a new String of the joined values, in the order the cart
         * was iterated.
         */
        public String varProductNOs()
        {
            return varProductNOs.toString();
        }

        public String intQTYs()
        {
            return intQTYs.toString();
        }

        public String intQTYPs()
        {
            return intQTYPs.toString();
        }

        public String mnyPrices()
        {
            return mnyPrices.toString();
        }

        public String mnyPVs()
        {
            return mnyPVs.toString();
        }
    }
}
