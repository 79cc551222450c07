/*
 * Chooses the add-to-cart confirmation dialog for a product from the "type" string that the
 * launching intent carries, and writes the chosen quantities into the shopping cart. Listed types
 * get a two-count dialog, doubleSaleDingDan gets a three-count dialog, and every other type,
 * including exchange and the reward types, gets the single-count dialog. The addProduct overloads
 * take one, two or three counts, store them as strings, and remove the product only when every
 * count given is zero.
 */
package com.velteto.android.oa.activity;

import android.util.Log;

import com.velteto.android.emalltone.model.Product;
import com.velteto.android.oa.fragment.DoubleConfrimAddFragment;
import com.velteto.android.oa.fragment.SingleConfrimAddFragment;
import com.velteto.android.oa.fragment.ThreeConfrimAddFragment;
import com.velteto.android.oa.model.ShoppingType;

public class SignleShoppingActivity extends ShoppingActivity {

	@Override
	public void onAddGood(Product product) {
		// The type is read once for the log, and getType() is called again for each comparison;
		// the intent must carry a "type" extra, since a null value would make the equals calls
		// throw.
		String type = getType();
		Log.i("shoplog", "type = " + type);
		if (getType().equals(ShoppingType.newFriend) || getType().equals(ShoppingType.budan)
				|| getType().equals(ShoppingType.reConsume) || getType().equals(ShoppingType.bubao)
				|| getType().equals(ShoppingType.upgrade)) {
			// The two- and three-count dialogs also receive the user's isChrIsShop flag, which the
			// single-count dialog never gets.
			DoubleConfrimAddFragment fragment = DoubleConfrimAddFragment
					.newInstance(product, getUser_2().isChrIsShop());
			fragment.show(getSupportFragmentManager(), "confirm");
		} 
		else if (getType().equals(ShoppingType.doubleSaleDingDan)) {
			ThreeConfrimAddFragment fragment = ThreeConfrimAddFragment
					.newInstance(product, getUser_2().isChrIsShop());
			fragment.show(getSupportFragmentManager(), "confirm");
		} else if (getType().equals(ShoppingType.exchange)) {
			SingleConfrimAddFragment fragment = SingleConfrimAddFragment
					.newInstance(product);
			fragment.show(getSupportFragmentManager(), "confirm");
		} else if (getType().equals(ShoppingType.rewardProcuct) || getType().equals(ShoppingType.reward10Procuct)) {
			SingleConfrimAddFragment fragment = SingleConfrimAddFragment
					.newInstance(product);
			fragment.show(getSupportFragmentManager(), "confirm");
		}else{
			SingleConfrimAddFragment fragment = SingleConfrimAddFragment
					.newInstance(product);
			fragment.show(getSupportFragmentManager(), "confirm");
		}
	}

	@Override
	protected String getType() {
		return getIntent().getStringExtra("type");
	}

	public void addProduct(Product product, int count) {
		// A zero count takes the product out of the cart instead of storing "0"; any other value,
		// negative included, is stored as its decimal string.
		if (count == 0) {
			getShoppingCart().removeProduct(product);
		} else {
			getShoppingCart().setProduct(product, String.valueOf(count));
		}

	}

	public void addProduct(Product product, int pCount, int jCount) {
		// The product is removed only when both counts are zero, so 0 and 3 still stores the pair
		// "0", "3".
		if (pCount == 0 && jCount == 0) {
			getShoppingCart().removeProduct(product);
		} else {
			getShoppingCart().setProduct(product, String.valueOf(pCount),
					String.valueOf(jCount));
		}

	}

	public void addProduct(Product product, int pCount, int jCount, int personCount) {
		// All three counts must be zero for removal; otherwise the three values are stored as
		// strings in the same order.
		if (pCount == 0 && jCount == 0 && personCount == 0) {
			getShoppingCart().removeProduct(product);
		} else {
			getShoppingCart().setProduct(product, String.valueOf(pCount),
					String.valueOf(jCount), String.valueOf(personCount));
		}
		
	}
	
}
