/*
 * Turns the shopping cart for one type string into order summary lines, and sometimes reports item
 * counts to the host activity or posts bus events. createShoppingCart registers the cart under the
 * type. createCaculator builds a Caculator, which totals every cart item once in its constructor.
 * bindOrderInfo then reads those totals and picks labels according to the type and the isShop
 * flag. Types "1", "2", "3", "4" and "sa" track two quantities per item (p and j). Types "ex",
 * "11", "12" and any others use a single count per item.
 */
package com.velteto.android.oa.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.oa.activity.AddFriendActivity;
import com.velteto.android.oa.activity.AddFriend_PersonActivity;
import com.velteto.android.oa.activity.ConsumeFormActivity;
import com.velteto.android.oa.activity.ConsumeForm_PersonActivity;
import com.velteto.android.oa.activity.SignleShoppingActivity;
import com.velteto.android.oa.event.ReConsumeAdd;
import com.velteto.android.oa.event.ShowBottomEvent;
import com.velteto.android.oa.model.ShoppingCart;

import java.math.BigDecimal;

public class GoodFragment extends GoodFragmentTemplete {
    /**
     * Chooses the shop-payment labels over the account-payment labels, and for types "1" and "3"
     * decides which activity class the host is cast to.
     */
    private boolean isShop = false;

    /**
     * Sets no isShop entry; Bundle.getBoolean returns false for a missing key, so onCreate treats
     * this fragment as not a shop.
     */
    public static GoodFragment newInstance(String type) {
        GoodFragment fragment = new GoodFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public static GoodFragment newInstance(String type, boolean isShop) {
        GoodFragment fragment = new GoodFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putBoolean("isShop", isShop);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShop = getArguments().getBoolean("isShop");
    }

    @Override
    protected void bindOrderInfo() {
        // The type comes from the arguments on every call; a missing "type" argument makes equals
        // throw.
        if (getType().equals("1")) {
            addInfo("奖励积分金额￥：" + StringUtils.getTwoFormat(getCaculator().jTotalMoney()));
            addInfo("奖励积分金额PV：" + StringUtils.getTwoFormat(getCaculator().jTotalPv()));
            addInfo("总金额￥：" + StringUtils.getTwoFormat(getCaculator().pTotalMoney(), getCaculator().jTotalMoney()));
            addInfo("总PV：" + StringUtils.getTwoFormat(getCaculator().pTotalPv(), getCaculator().jTotalPv()));

            // The host activity must be the class matching isShop, or the cast throws
            // ClassCastException. The counts passed are comma-joined per-item quantities.
            if (isShop) {
                addInfo("店支付金额￥：" + StringUtils.getTwoFormat(getCaculator().pTotalMoney()));
                addInfo("店支付金额PV：" + StringUtils.getTwoFormat(getCaculator().pTotalPv()));
                ((AddFriendActivity) getActivity()).setCount(getCaculator().pCounts, getCaculator().jCounts);
            } else {
                addInfo("支付账户金额￥：" + StringUtils.getTwoFormat(getCaculator().pTotalMoney()));
                addInfo("支付账户金额PV：" + StringUtils.getTwoFormat(getCaculator().pTotalPv()));
                ((AddFriend_PersonActivity) getActivity()).setCount(getCaculator().pCounts, getCaculator().jCounts);
            }
        } else if (getType().equals("4")) {
            if (isShop) {
                addInfo("店支付金额￥：" + StringUtils.getTwoFormat(getCaculator().pTotalMoney()));
                addInfo("店支付金额PV：" + StringUtils.getTwoFormat(getCaculator().pTotalPv()));
            } else {
                addInfo("支付账户金额￥：" + StringUtils.getTwoFormat(getCaculator().pTotalMoney()));
                addInfo("支付账户金额PV：" + StringUtils.getTwoFormat(getCaculator().pTotalPv()));
            }

            addInfo("奖励积分金额￥：" + StringUtils.getTwoFormat(getCaculator().jTotalMoney()));
            addInfo("奖励积分金额PV：" + StringUtils.getTwoFormat(getCaculator().jTotalPv()));
            addInfo("总金额￥：" + StringUtils.getTwoFormat(getCaculator().pTotalMoney(), getCaculator().jTotalMoney()));
            addInfo("总PV：" + StringUtils.getTwoFormat(getCaculator().pTotalPv(), getCaculator().jTotalPv()));

        } else if (getType().equals("3")) {

            if (isShop) {
                addInfo("店支付金额￥：" + StringUtils.getTwoFormat(getCaculator().pTotalMoney()));
                addInfo("店支付金额PV：" + StringUtils.getTwoFormat(getCaculator().pTotalPv()));
                ((ConsumeFormActivity) getActivity()).setCount(getCaculator().pCounts, getCaculator().jCounts);
            } else {
                addInfo("支付账户金额￥：" + StringUtils.getTwoFormat(getCaculator().pTotalMoney()));
                addInfo("支付账户金额PV：" + StringUtils.getTwoFormat(getCaculator().pTotalPv()));
                ((ConsumeForm_PersonActivity) getActivity()).setCount(getCaculator().pCounts, getCaculator().jCounts);
            }

            // Formatted once, so the shown total and the posted ReConsumeAdd event carry the same
            // string.
            String totle = StringUtils.getTwoFormat(getCaculator().pTotalMoney(), getCaculator().jTotalMoney());

            addInfo("奖励积分金额￥：" + StringUtils.getTwoFormat(getCaculator().jTotalMoney()));
            addInfo("奖励积分金额PV：" + StringUtils.getTwoFormat(getCaculator().jTotalPv()));

            addInfo("总金额￥：" + totle);
            addInfo("总PV：" + StringUtils.getTwoFormat(getCaculator().pTotalPv(), getCaculator().jTotalPv()));

            MainApp.getBus().post(new ReConsumeAdd(totle));
        } else if (getType().equals("sa")) {
            addInfo("店支付金额￥：" + StringUtils.getTwoFormat(getCaculator().pTotalMoney()));
            addInfo("店支付金额PV：" + StringUtils.getTwoFormat(getCaculator().pTotalPv()));

            addInfo("奖励积分金额￥：" + StringUtils.getTwoFormat(getCaculator().jTotalMoney()));
            addInfo("奖励积分金额PV：" + StringUtils.getTwoFormat(getCaculator().jTotalPv()));

            addInfo("总金额￥：" + StringUtils.getTwoFormat(getCaculator().pTotalMoney(), getCaculator().jTotalMoney()));
            addInfo("总PV：" + StringUtils.getTwoFormat(getCaculator().pTotalPv(), getCaculator().jTotalPv()));
        } else if (getType().equals("2")) {

            if (isShop) {
                addInfo("店支付金额￥：" + StringUtils.getTwoFormat(getCaculator().pTotalMoney()));
                addInfo("店支付金额PV：" + StringUtils.getTwoFormat(getCaculator().pTotalPv()));
            } else {
                addInfo("支付账户金额￥：" + StringUtils.getTwoFormat(getCaculator().pTotalMoney()));
                addInfo("支付账户金额PV：" + StringUtils.getTwoFormat(getCaculator().pTotalPv()));
            }


            addInfo("奖励积分金额￥：" + StringUtils.getTwoFormat(getCaculator().jTotalMoney()));
            addInfo("奖励积分金额PV：" + StringUtils.getTwoFormat(getCaculator().jTotalPv()));
            addInfo("总金额￥：" + StringUtils.getTwoFormat(getCaculator().pTotalMoney(), getCaculator().jTotalMoney()));
            addInfo("总PV：" + StringUtils.getTwoFormat(getCaculator().pTotalPv(), getCaculator().jTotalPv()));
        } else if (getType().equals("ex")) {
            // For "ex", only the single-count totals are filled, so the p and j accessors would be
            // zero here.
            addInfo("总金额￥：" + StringUtils.getTwoFormat(getCaculator().getTotalMoney()));
            addInfo("总PV：" + StringUtils.getTwoFormat(getCaculator().getTotalPv()));

            // Tells listeners whether the cart is empty, so the bottom area can react.
            MainApp.getBus().post(new ShowBottomEvent(getCaculator().cart.isEmpty()));
        } else if (getType().equals("11") || getType().equals("12")) {
            // Types "11" and "12" show a tip text in red, read from the session under different
            // keys, above the total amount.
            if (getType().equals("11"))
                addInfo(MainApp.getSession().get("strTip"), Color.RED);
            else if (getType().equals("12"))
                addInfo(MainApp.getSession().get("10strTip"), Color.RED);

            addInfo("总金额￥：" + StringUtils.getTwoFormat(getCaculator().getTotalMoney()));
        }
    }

    @Override
    protected void add() {
        // Opens the single-item shopping screen with the same type, so items are added to this
        // type's cart.
        Intent intent = new Intent(getActivity(), SignleShoppingActivity.class);
        intent.putExtra("type", getType());
        startActivity(intent);
    }

    @Override
    protected TextView createInfoView(String info) {
        TextView textView = new TextView(getActivity());
        textView.setText(info);
        return textView;
    }

    @Override
    protected String getType() {
        return getArguments().getString("type");
    }

    @Override
    public Caculator getCaculator() {
        // Narrows the base type so the split-total accessors can be used; createCaculator below
        // builds this subclass.
        return (Caculator) super.getCaculator();
    }

    @Override
    protected Caculator createCaculator() {
        return new Caculator(getShoppingCart(), getType());
    }

    @Override
    protected void createShoppingCart() {
        // Registers the cart for this type in shoppingCartMap, keyed by the type string.
        shoppingCartMap.put(getType(),ShoppingCart.getShoppingCart(getType()));
    }


    /**
     * Walks the cart once and accumulates money and PV totals with BigDecimal. It also builds
     * comma-separated strings of product names, quantities, prices and PVs, one entry per item in
     * cart order.
     */
    public static final class Caculator extends GoodFragmentTemplete.Caculator {

        StringBuilder pIntQTYs = new StringBuilder();
        StringBuilder jIntQTYs = new StringBuilder();

        StringBuilder pCounts = new StringBuilder();
        StringBuilder jCounts = new StringBuilder();
        /**
         * After caculate these fields hold the last item's counts, not sums.
         */
        public int pCount = 0;
        public int jCount = 0;

        BigDecimal jTotalMoney = BigDecimal.ZERO;
        BigDecimal jTotalPv = BigDecimal.ZERO;
        BigDecimal pTotalMoney = BigDecimal.ZERO;
        BigDecimal pTotalPv = BigDecimal.ZERO;


        StringBuilder varProductNOs = new StringBuilder();
        StringBuilder intQTYs = new StringBuilder();
        StringBuilder intQTYPs = new StringBuilder();
        StringBuilder mnyPrices = new StringBuilder();
        StringBuilder mnyPVs = new StringBuilder();

        /**
         * Filled only by the single-count branches; for split types these stay zero, and the split
         * sums come from totalMoney() and totalPv().
         */
        BigDecimal totalMoney = BigDecimal.ZERO;
        BigDecimal totalPv = BigDecimal.ZERO;

        String type;
        ShoppingCart cart;

        public Caculator(ShoppingCart shoppingCart, String type) {
            this.type = type;
            cart = shoppingCart;
            // Totals are computed only here, so later cart changes need a new Caculator.
            caculate();
        }

        private void caculate() {
            for (ShoppingCart.Item item : cart) {
                // Split branch example: price "12.50", pCount "2" and jCount "1" add 25.00 to
                // pTotalMoney and 12.50 to jTotalMoney.
                if (type.equals("1") || type.equals("4") || type.equals("3") || type.equals("sa") || type.equals("2")) {
                    pCount = StringUtils.toInt(item.pCount());
                    pTotalMoney = addTo(pTotalMoney, item.price(), pCount);
                    pTotalPv = addTo(pTotalPv, item.pv(), pCount);

                    jCount = StringUtils.toInt(item.jCount());
                    jTotalMoney = addTo(jTotalMoney, item.price(), jCount);
                    jTotalPv = addTo(jTotalPv, item.pv(), jCount);

                    appendTo(varProductNOs, item.name());
                    appendTo(pCounts, item.pCount());
                    appendTo(jCounts, item.jCount());
                    appendTo(pIntQTYs, item.pCount());
                    appendTo(jIntQTYs, item.jCount());
                    appendTo(mnyPrices, item.price());
                    appendTo(mnyPVs, item.pv());
                } else if (type.equals("ex") || type.equals("11") || type.equals("12")) {
                    int count = StringUtils.toInt(item.count());
                    totalMoney = addTo(totalMoney, item.price(), count);
                    totalPv = addTo(totalPv, item.pv(), count);
                    appendTo(varProductNOs, item.name());
                    appendTo(intQTYs, item.count());
                    appendTo(mnyPrices, item.price());
                    appendTo(mnyPVs, item.pv());
                } else {
                    int count = StringUtils.toInt(item.count());
                    totalMoney = addTo(totalMoney, item.price(), count);
                    totalPv = addTo(totalPv, item.pv(), count);
                    appendTo(varProductNOs, item.name());
                    appendTo(intQTYs, item.count());
                    appendTo(mnyPrices, item.price());
                    appendTo(mnyPVs, item.pv());
                }
            }
        }
        //累加金额
        private BigDecimal addTo(BigDecimal sum, String price, int count) {
            // Parses the price string exactly, so "19.90" times 3 gives 59.70 with no
            // floating-point drift; a non-numeric price throws NumberFormatException.
            return sum.add(new BigDecimal(price).multiply(BigDecimal.valueOf(count)));
        }

        //连接字符
        private void appendTo(StringBuilder stringBuilder, Object s) {
            // Puts a comma only between entries: appending "A" and then "B" gives "A,B", and an
            // empty cart leaves "".
            if (stringBuilder.length() > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(String.valueOf(s));
        }

        public BigDecimal pTotalMoney() {
            return pTotalMoney;
        }

        public BigDecimal jTotalMoney() {
            return jTotalMoney;
        }

        /**
         * Returns the same sum as totalMoney().
         */
        public BigDecimal doubleTotalMoney() {
            return pTotalMoney.add(jTotalMoney);
        }
        public BigDecimal doubleTotalPV(){
            return pTotalPv().add(jTotalPv());
        }

        public BigDecimal pTotalPv() {
            return pTotalPv;
        }

        public BigDecimal jTotalPv() {
            return jTotalPv;
        }
        public String pCounts(){
            return pCounts.toString();
        }

        public String jCounts(){
            return jCounts.toString();
        }

        /**
         * Adds the split totals; getTotalMoney() instead returns the single-count total.
         */
        public BigDecimal totalMoney() {
            return pTotalMoney.add(jTotalMoney);
        }

        public BigDecimal totalPv() {
            return pTotalPv.add(jTotalPv);
        }

        /**
         * The total shown for types "ex", "11" and "12".
         */
        public BigDecimal getTotalMoney() {
            return totalMoney;
        }

        public BigDecimal getTotalPv(){
            return totalPv;
        }

        public String varProductNOs() {
            return varProductNOs.toString();
        }

        public String intQTYs() {
            return intQTYs.toString();
        }

        public String intQTYPs() {
            return intQTYPs.toString();
        }

        public String mnyPrices() {
            return mnyPrices.toString();
        }

        public String mnyPVs() {
            return mnyPVs.toString();
        }
    }
}
