/*
 * Lets the user pick goods for a shopping cart from products grouped into categories, with a
 * subclass-supplied type string steering every branch. onCreate either fills a side drawer with
 * categories or, for type "4", loads one product list at once. Picking a category fetches its
 * products, and the response is bound into GoodAdapter rows tied to the cart for the same type.
 * Views are injected in onCreate, and every click and response handler after that relies on those
 * injected fields.
 */
package com.velteto.android.oa.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.ArrayAdapter;
import com.velteto.android.emalltone.model.Product;
import com.velteto.android.emalltone.model.ProductStyle;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.NOP;
import com.velteto.android.oa.adapter.GoodAdapter;
import com.velteto.android.oa.model.ShoppingCart;
import com.velteto.android.oa.model.ShoppingType;
import com.velteto.android.oa.webservice.Webservice;

import java.util.List;

public abstract class ShoppingActivity extends SessionActivity implements GoodAdapter.ShoppingListener {
    /**
     * Created in onCreate after injection and synced in onPostCreate; onOptionsItemSelected asks
     * it first, so the home button toggles the drawer.
     */
    ActionBarDrawerToggle mDrawerToggle;
    @InjectView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @InjectView(R.id.product_category)
    ListView productCateogory;
    @InjectView(R.id.product_list)
    ListView productList;

    /**
     * Type "8" loads through loadDoubleProduct and other types through loadProduct. The row is
     * then checked (the list is single-choice from onCreate), its category name becomes the title
     * and the drawer closes, all before the asynchronous products arrive.
     */
    @OnItemClick(R.id.product_category)
    void itemClicked(int position) {
        ProductStyle productStyle = (ProductStyle) productCateogory.getAdapter().getItem(position);
        if (getType().equals(ShoppingType.doubleSaleDingDan)) {
            loadDoubleProduct(productStyle);
        } else {
            loadProduct(productStyle);
        }
        productCateogory.setItemChecked(position, true);
        setTitle(productStyle.varCateGory);
        mDrawerLayout.closeDrawer(productCateogory);
    }

    //不能参与的商品
    @OnItemClick(R.id.product_list)
    void onProductClicked(int position) {
        // The product reaches onAddGood only when checkNvrMemo returns false, so tapping a row
        // whose memo parses to 1 or more does nothing.
        Product product = (Product) productList.getAdapter().getItem(position);
        boolean isChecked = checkNvrMemo(product.nvrMemo);
        if (!isChecked) {
            onAddGood(product);
        }
    }

    /**
     * Returns true only for a memo that parses to an integer of at least 1. For example "2" gives
     * true, while "0", "-1", "abc", an empty string or null all give false; the catch turns a
     * parse failure into false instead of letting it escape the click handler.
     */
    private boolean checkNvrMemo(String nvrMemo) {
        boolean flag = true;
        if (nvrMemo == null || nvrMemo.equals("")) {
            flag = false;
        } else {
            try {
                int memo = Integer.parseInt(nvrMemo);
                flag = memo >= 1;
            } catch (Exception e) {
                return false;
            }
        }
        return flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it.
        if (getType().equals(ShoppingType.exchange)) {
            setTheme(R.style.LuckDrawTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pick_good);
        // Injection has to follow setContentView, since the bound views exist only once the layout
        // is inflated.
        ButterKnife.inject(this);
        productCateogory.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, 0, 0);
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Type "4" skips the category drawer and fetches one product list in the background,
        // choosing the shop or personal service call from the user's isChrIsShop flag.
        if (getType().equals(ShoppingType.budan)) {
            execute(new MainTask<Result>() {
                @Override
                public Result doInBackground() {
                    return getUser_2().isChrIsShop() ?
                            Webservice.GetUserGradeUpdateProduct(getUser_2().getVarUID()) :
                            Webservice.GetUserGradeUpdateProduct_Personal(getUser_2().getVarUID());
                }

                @Override
                public void postResult(Result result) {
                    handleProductListResponse(result);
                }
            });
        } else {
            Api.GetProStyle(new TaskCallback() {
                @Override
                public void onTaskComplete(Task task, Result result) {
                    handleProductCategoryResponse(result);
                }
            });
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Aligns the drawer indicator with the drawer's state after the activity state has been
        // restored.
        mDrawerToggle.syncState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_shopping, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            // handled by the drawer toggle
        } else if (item.getItemId() == R.id.complete) {
            finish();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Fills the drawer with the categories and opens it, prompting the user to pick one.
     */
    public void bindProductCategory(Result response) {
        productCateogory.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1,
                response.ProductStyleList));
        mDrawerLayout.openDrawer(productCateogory);
    }

    /**
     * Takes ProductByStyleList when it has entries and otherwise falls back to ProductList, so
     * either response shape fills the list. A new GoodAdapter replaces the old one on each call,
     * carrying the picture URL, this activity as listener and the cart for the current type.
     */
    public void bindProduct(Result response) {
        List<Product> productGroup = NOP.ensureList(response.ProductByStyleList);
        if (productGroup.isEmpty()) {
            productGroup = NOP.ensureList(response.ProductList);
        }
        GoodAdapter adapter = new GoodAdapter(this, productGroup, response.PicUrl,
                this, getShoppingCart(), getType());
        productList.setAdapter(adapter);
    }

    public void bindProduct(Result response, String varCateNO) {
        List<Product> productGroup = NOP.ensureList(response.ProductByStyleList);
        if (productGroup.isEmpty()) {
            productGroup = NOP.ensureList(response.ProductList);
        }
        GoodAdapter adapter = new GoodAdapter(this, productGroup, response.PicUrl,
                this, getShoppingCart(), getType());
        productList.setAdapter(adapter);
    }

    protected abstract String getType();

    public ShoppingCart getShoppingCart() {
        // The cart is looked up by type, so the adapter and the add actions work with the cart for
        // the same type.
        return ShoppingCart.getShoppingCart(getType());
    }

    /**
     * The list is rebound even when the call failed, so the old products are replaced before the
     * error is shown.
     */
    private void handleProductListResponse(Result response) {
        dismissProgress();
        bindProduct(response);
        if (!response.isSuccess()) showToast(response.getMessage());
    }

    private void handleProductListResponse(Result response, String varCateNO) {
        dismissProgress();
        bindProduct(response, varCateNO);
        if (!response.isSuccess()) showToast(response.getMessage());
    }

    /**
     * Unlike the product handlers, a failed category response leaves the drawer as it is and only
     * shows the message.
     */
    private void handleProductCategoryResponse(Result response) {
        dismissProgress();
        if (response.bSuccess) {
            bindProductCategory(response);
        } else {
            showToast(response.getMessage());
        }
    }

    private String checkShopType() {
        String shoppingType = getType();
        if (shoppingType.equals(ShoppingType.doubleSaleDingDan)) {
            shoppingType = "9";
        }
        return shoppingType;
    }

    //加载商品
    public void loadProduct(final ProductStyle productStyle) {
        // Types "11" and "12" fetch through the rewards service on a background task, which also
        // needs the user's UID. Other types use the asynchronous Api lookup by category number and
        // type.
        if (getType().equals(ShoppingType.rewardProcuct) ||
                getType().equals(ShoppingType.reward10Procuct)) {
            execute(new MainTask<Result>() {
                @Override
                public Result doInBackground() {
                    return Webservice.GetProByTypeForRewards(productStyle.varCateNO,
                            getType(), getUser_2().getVarUID());
                }

                @Override
                public void postResult(Result result) {
                    handleProductListResponse(result, productStyle.varCateNO);
                }
            });
        } else {
            Api.getProByType(productStyle.varCateNO, getType(), new TaskCallback() {
                @Override
                public void onTaskComplete(Task task, Result result) {
                    handleProductListResponse(result);
                }
            });
        }

    }

    /**
     * Used for type "8": it makes the same Api lookup as the general branch of loadProduct, but
     * hands the result to the two-argument handler.
     */
    public void loadDoubleProduct(ProductStyle productStyle) {
        Api.getProByType(productStyle.varCateNO, getType(), new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, Result result) {
                handleProductListResponse(result, productStyle.varCateNO);
            }
        });
    }
}
