/*
 * Builds the order summary and totals for the shopping cart of type "8", in which each item
 * carries three counts, one per payment source. The fragment fills the template hooks: it creates
 * the cart for its type, wraps the cart in a Caculator, and bindOrderInfo reads that Caculator's
 * totals into labelled lines. The Caculator does all its work in its constructor, so a new one has
 * to be built to reflect cart changes. Its getters only return what that single pass stored.
 */
package com.velteto.android.oa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.oa.activity.SignleShoppingActivity;
import com.velteto.android.oa.model.ShoppingCart;

import java.math.BigDecimal;
import java.util.Iterator;

public class NewDoubleConsompFragment extends GoodFragmentTemplete {

	private boolean isShop = false;

	/**
	 * Stores the arguments that onCreate reads back. A fragment built any other way has no
	 * arguments bundle, so the call to getArguments() in onCreate would fail.
	 */
	public static NewDoubleConsompFragment newInstance(String type, boolean isShop) {
		NewDoubleConsompFragment f = new NewDoubleConsompFragment();
		Bundle args = new Bundle();
		args.putSerializable("type", type);
		args.putBoolean("isShop", isShop);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isShop = getArguments().getBoolean("isShop");
	}

	@Override
	protected void bindOrderInfo() {

		// isShop only changes the wording of the first source's two labels; the amounts come from
		// the same p totals either way.
		String paymentMoneyLabel = isShop ? "店支付金额￥：" : "支付账户金额￥：";
		String paymentPvLabel = isShop ? "店支付金额PV：" : "支付账户金额PV：";
		addInfo(paymentMoneyLabel + StringUtils.getTwoFormat(getCaculator().pTotalMoney()));
		addInfo(paymentPvLabel + StringUtils.getTwoFormat(getCaculator().pTotalPv()));

		addInfo("奖励积分金额￥：" + StringUtils.getTwoFormat(getCaculator().jTotalMoney()));
		addInfo("奖励积分金额PV：" + StringUtils.getTwoFormat(getCaculator().jTotalPv()));

		addInfo("个人钱包金额￥：" + StringUtils.getTwoFormat(getCaculator().personTotalMoney));
		addInfo("个人钱包PV：" + StringUtils.getTwoFormat(getCaculator().personTotalPv));

		// The three money sources are passed separately to StringUtils.getTwoFormat instead of
		// passing totalMoney(), which already holds their sum; the PV line below works the same
		// way.
		addInfo("总金额￥：" + StringUtils.getTwoFormat(getCaculator().pTotalMoney(), getCaculator().jTotalMoney(),
				getCaculator().personTotalMoney));
		addInfo("总PV：" + StringUtils.getTwoFormat(getCaculator().pTotalPv(), getCaculator().jTotalPv(), getCaculator().personTotalPv));
	}

	@Override
	protected TextView createInfoView(String text) {
		TextView tv = new TextView(getActivity());
		tv.setText(text);
		return tv;
	}

	@Override
	protected void add() {
		Intent intent = new Intent(getActivity(), SignleShoppingActivity.class);
		intent.putExtra("type", getType());
		startActivity(intent);
	}

	@Override
	protected String getType() {
		return "8";
	}

	@Override
	public Caculator getCaculator() {
		return (Caculator) super.getCaculator();
	}

	@Override
	protected Caculator createCaculator() {
		return new Caculator(getShoppingCart());
	}

	@Override
	protected void createShoppingCart() {
		// Registers the cart in the inherited map under "8", the same type key that add() passes
		// to the shopping screen.
		shoppingCartMap.put(getType(), ShoppingCart.getShoppingCart(getType()));
	}

	/**
	 * Totals a cart in one pass over its items: money and PV for each payment source, plus
	 * comma-joined columns of names, counts, prices and PVs.
	 */
	public static final class Caculator extends GoodFragmentTemplete.Caculator {
		/**
		 * caculateFreight compares totalMoney() against this threshold. For example, a cart
		 * totalling 7000 gets FREIGHT of 50, while a cart totalling 7960 or more gets 0.
		 */
		private static final BigDecimal PV_NEED_PAY_FREIGHT = new BigDecimal(7960);
		private static final BigDecimal FREIGHT = new BigDecimal(50);
		StringBuilder pIntQTYs = new StringBuilder();
		StringBuilder jIntQTYs = new StringBuilder();

		StringBuilder pCounts = new StringBuilder();
		StringBuilder jCounts = new StringBuilder();
		StringBuilder personCounts = new StringBuilder();
		/**
		 * These are overwritten for every item in caculate(), so after construction they hold the
		 * last item's counts, or 0 for an empty cart.
		 */
		public int pCount = 0;
		public int jCount = 0;
		public int personCount = 0;

		BigDecimal personTotalMoney = BigDecimal.ZERO;
		BigDecimal personTotalPv = BigDecimal.ZERO;
		BigDecimal jTotalMoney = BigDecimal.ZERO;
		BigDecimal jTotalPv = BigDecimal.ZERO;

		BigDecimal pTotalMoney = BigDecimal.ZERO;
		BigDecimal pTotalPv = BigDecimal.ZERO;

		StringBuilder varProductNOs = new StringBuilder();
		StringBuilder intQTYs = new StringBuilder();
		StringBuilder intQTYPs = new StringBuilder();
		StringBuilder mnyPrices = new StringBuilder();
		StringBuilder mnyPVs = new StringBuilder();
		BigDecimal totalMoney = BigDecimal.ZERO;
		BigDecimal totalPv = BigDecimal.ZERO;
		BigDecimal freight = BigDecimal.ZERO;
		ShoppingCart cart;

		/**
		 * caculate() has to run first because freight is decided from the totalMoney it sets; if
		 * the order were reversed, every non-empty cart would compare 0 and be charged.
		 */
		public Caculator(ShoppingCart cart) {
			this.cart = cart;
			caculate();
			freight = caculateFreight();
		}

		// Freight is charged when the cart is not empty and the total is below the threshold
		private BigDecimal caculateFreight() {
			if (cart.isEmpty()) return BigDecimal.ZERO;
			// totalMoney is the sum of the three payment sources, set by caculate().
			return totalMoney().compareTo(PV_NEED_PAY_FREIGHT) == -1 ? FREIGHT : BigDecimal.ZERO;
		}

		public BigDecimal freight() {
			return freight;
		}

		private void caculate() {
			Iterator<ShoppingCart.Item> iterator = cart.iterator();
			while (iterator.hasNext()) {
				ShoppingCart.Item item = iterator.next();

				pCount = StringUtils.toInt(item.pCount());
				pTotalMoney = addTo(pTotalMoney, item.price(), pCount);
				pTotalPv = addTo(pTotalPv, item.pv(), pCount);

				jCount = StringUtils.toInt(item.jCount());
				jTotalMoney = addTo(jTotalMoney, item.price(), jCount);
				jTotalPv = addTo(jTotalPv, item.pv(), jCount);

				personCount = StringUtils.toInt(item.personCount());
				personTotalMoney = addTo(personTotalMoney, item.price(), personCount);
				personTotalPv = addTo(personTotalPv, item.pv(), personCount);

				// Each item appends exactly one entry to each of these builders, so the nth entry
				// of every column belongs to the same item.
				appendTo(varProductNOs, item.name());
				appendTo(pCounts, item.pCount());
				appendTo(jCounts, item.jCount());
				appendTo(personCounts, item.personCount());
				appendTo(pIntQTYs, item.pCount());
				appendTo(jIntQTYs, item.jCount());
				appendTo(mnyPrices, item.price());
				appendTo(mnyPVs, item.pv());
			}
			totalMoney = pTotalMoney.add(jTotalMoney).add(personTotalMoney);
		}

		/**
		 * Adds price × count exactly. For example, orign 10, price "12.50" and count 3 give 47.50.
		 * A price string that BigDecimal can't parse throws NumberFormatException.
		 */
		private BigDecimal addTo(BigDecimal orign, String price, int count) {
			return orign.add(new BigDecimal(price).multiply(BigDecimal.valueOf(count)));
		}

		/**
		 * Puts a comma before every entry except the first, so "A" then "B" gives "A,B". An empty
		 * cart leaves every builder empty and the getters return "".
		 */
		private void appendTo(StringBuilder stringBuilder, Object object) {
			if (stringBuilder.length() > 0) stringBuilder.append(",");
			stringBuilder.append(String.valueOf(object));
		}

		public BigDecimal pTotalMoney() {
			return pTotalMoney;
		}

		public BigDecimal jTotalMoney() {
			return jTotalMoney;
		}

		/**
		 * Sum of the p and j money only; it leaves out the personal-wallet money that totalMoney()
		 * includes.
		 */
		public BigDecimal doubleTotalMoney() {
			return pTotalMoney.add(jTotalMoney);
		}

		public BigDecimal pTotalPv() {
			return pTotalPv;
		}

		public BigDecimal jTotalPv() {
			return jTotalPv;
		}

		public String pCount() {
			return pCounts.toString();
		}

		public String jCount() {
			return jCounts.toString();
		}

		public String personCount() {
			return personCounts.toString();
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
}
