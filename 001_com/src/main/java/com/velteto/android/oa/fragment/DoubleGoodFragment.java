/*
 * Order-summary fragment for a cart whose items each have one count, built on
 * GoodFragmentTemplete. The type string from newInstance selects the cart through
 * ShoppingCart.getShoppingCart, keys its entry in shoppingCartMap, and is sent as an extra when
 * add opens SignleShoppingActivity. The nested Caculator walks the cart once at construction. It
 * sums price times count into total money and total PV, and comma-joins product names, counts,
 * prices and PVs.
 */
package com.velteto.android.oa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.oa.activity.SignleShoppingActivity;
import com.velteto.android.oa.model.ShoppingCart;

import java.math.BigDecimal;

public class DoubleGoodFragment extends GoodFragmentTemplete
{
    public static DoubleGoodFragment newInstance(String type)
    {
    	DoubleGoodFragment fragment = new DoubleGoodFragment();
        Bundle args = new Bundle();
        // The type is stored with putSerializable but read back with getString in getType; this
        // works because the stored value is a String.
        args.putSerializable("type", type);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    protected void bindOrderInfo()
    {
    	addInfo("总金额￥："+StringUtils.getTwoFormat(getCaculator().totalMoney()));
    	addInfo("总PV："+StringUtils.getTwoFormat(createCaculator().totalPv()));
    }
    
    @Override
    protected TextView createInfoView(String info)
    {
        TextView textView = new TextView(getActivity());
        textView.setText(info);
        return textView ;
    }
    
    
    @Override
    protected void add()
    {
        Intent intent = new Intent(getActivity(),SignleShoppingActivity.class);
        intent.putExtra("type",getType());
        startActivity(intent);
    }
    
    @Override
    protected String getType()
    {
        return getArguments().getString("type");
    }
    
    
    /**
     * The totals are fixed when the object is built, so later cart changes need a new Caculator.
     */
    public static final class Caculator extends GoodFragmentTemplete.Caculator {
		
		StringBuilder varProductNOs = new StringBuilder();
		StringBuilder intQTYs = new StringBuilder();
		StringBuilder intQTYPs = new StringBuilder();
		StringBuilder mnyPrices = new StringBuilder();
		StringBuilder mnyPVs = new StringBuilder();
		BigDecimal totalMoney = BigDecimal.ZERO;
		BigDecimal totalPv = BigDecimal.ZERO;
		ShoppingCart cart;
		
		public Caculator(ShoppingCart cart) {
			this.cart = cart;
			caculate();
		}
		
		/**
		 * Example: an item priced "9.90" with count "2" and an item priced "5" with count "1" give
		 * totalMoney 24.80, varProductNOs "A,B" for names A and B, and intQTYs "2,1".
		 */
		private void caculate() {
			for(ShoppingCart.Item p : cart){
				int count = StringUtils.toInt(p.count());
				totalMoney = addTo(totalMoney, p.price(), count);
				totalPv = addTo(totalPv, p.pv(), count);
				appendTo(varProductNOs, p.name());
				appendTo(intQTYs, p.count());
				appendTo(mnyPrices,p.price());
				appendTo(mnyPVs,p.pv());
			}
		}

		/**
		 * new BigDecimal throws NumberFormatException if price is not numeric text.
		 */
		private BigDecimal addTo(BigDecimal sum,String price,int count) {
			return sum.add(new BigDecimal(price).multiply(BigDecimal.valueOf(count)));
		}
		
		/**
		 * A null value is appended as the text "null" because of String.valueOf.
		 */
		private void appendTo(StringBuilder stringBuilder,Object value){
			if(stringBuilder.length() > 0)
				stringBuilder.append(",");
			stringBuilder.append(String.valueOf(value));
		}

		public BigDecimal totalMoney() {
			return totalMoney;
		}

		public BigDecimal totalPv() {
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
    
    @Override
    protected void createShoppingCart()
    {
        shoppingCartMap.put(getType(), ShoppingCart.getShoppingCart(getType()));
    }
    
    /**
     * The cast succeeds only if the object held by the base class is a
     * DoubleGoodFragment.Caculator.
     */
    @Override
    public Caculator getCaculator()
    {
        return (Caculator) super.getCaculator();
    }
    
    @Override
    protected Caculator createCaculator()
    {
        return new Caculator(getShoppingCart());
    }
}
