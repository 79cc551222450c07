/*
 * Lets the user pick products and order quantities from a drawer list of categories and a main
 * list of products, both filled through bindProductCategory and bindProduct. Choosing a category
 * checks that row, sets the title, closes the drawer and then notifies the SelectProductPresenter.
 * Tapping a product opens ConfrimAddFragment, which reads the product's two counts from the
 * presenter through the activity. The dialog writes the edited counts back through setProduct.
 * GoodAdapter draws each row and shows both counts as count1/count2. The counts are always read
 * from and written to the presenter and never stored in these classes.
 */
package com.velteto.android.oa.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.ArrayAdapter;
import com.velteto.android.emalltone.commen.BitmapManager;
import com.velteto.android.emalltone.model.Product;
import com.velteto.android.emalltone.model.ProductStyle;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.oa.presenter.SelectProductPresenter;

import java.util.List;

public class SelectProductActivity extends SessionActivity {
    @InjectView(R.id.product_list)
    ListView mProductList;
    @InjectView(R.id.product_category)
    ListView mProductCategory;
    @InjectView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    /**
     * Lets the action bar home button open and close the drawer; it is registered as the drawer
     * listener in onCreate and synced in onPostCreate.
     */
    ActionBarDrawerToggle mDrawerToggle;

    SelectProductPresenter presenter;

    /**
     * Replaced on every bindProduct call and refreshed by setProduct, which is reached only after
     * a product row was tapped, so a list bound here is needed first.
     */
    GoodAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pick_good);
        // Views must be injected before they are configured below; injection also wires the two
        // item-click handlers.
        ButterKnife.inject(this);
        // Single choice lets setItemChecked in itemClicked keep exactly one category highlighted.
        mProductCategory.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, 0, 0);
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // The presenter is created after every view and the drawer toggle exist, because
        // bindProductCategory and bindProduct use those views.
        presenter = initPresenter(SelectProductPresenter.class);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle's indicator with the drawer's open or closed state once the activity's
        // state has been restored.
        mDrawerToggle.syncState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_shopping, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets first chance at the item, the complete action closes the screen,
        // and anything else goes to the superclass, whose answer is returned.
        boolean handle = true;
        if (!mDrawerToggle.onOptionsItemSelected(item)) {
            if (item.getItemId() == R.id.complete) {
                finish();
            } else
                handle = super.onOptionsItemSelected(item);

        }
        return handle;
    }

    public void bindProductCategory(List<ProductStyle> productCateogorys) {
        mProductCategory.setAdapter(new ArrayAdapter<ProductStyle>(this, android.R.layout.simple_list_item_1, productCateogorys));
        // The drawer opens as soon as categories are bound so that the list is in view right away.
        mDrawerLayout.openDrawer(mProductCategory);
    }

    public void bindProduct(List<Product> products, String picUrl) {
        adapter = new GoodAdapter(this, products, picUrl);
        mProductList.setAdapter(adapter);
    }

    @OnItemClick(R.id.product_category)
    void itemClicked(int position) {
        // The item comes from the adapter set by bindProductCategory, so it is a ProductStyle.
        ProductStyle productStyle = (ProductStyle) mProductCategory.getAdapter().getItem(position);
        mProductCategory.setItemChecked(position, true);
        setTitle(productStyle.varCateGory);
        mDrawerLayout.closeDrawer(mProductCategory);
        // The presenter is told last, after the check mark, the title and the drawer are already
        // updated.
        presenter.onCategorySelected(productStyle);
    }


    @OnItemClick(R.id.product_list)
    void productClicked(int position) {
        Product product = (Product) mProductList.getAdapter().getItem(position);
        // The dialog gets the product and whether the current user pays as a shop, and that flag
        // picks its quantity label.
        ConfrimAddFragment fragment = ConfrimAddFragment.newInstance(product, getUser_2().isChrIsShop());

        fragment.show(getSupportFragmentManager(), "confirm");
    }

    void setProduct(Product product, int count1, int count2) {
        adapter.notifyDataSetChanged();
        presenter.setProduct(product, count1, count2);
    }

    /**
     * Counts come back from the presenter as strings, ready for the dialog's text fields.
     */
    String getCount1(Product product) {
        return presenter.getCount1(product);
    }

    String getCount2(Product product) {
        return presenter.getCount2(product);
    }


    /**
     * Dialog that edits a product's two quantities. The product and isShop travel in the argument
     * Bundle built by newInstance and are read back in onCreate. The host activity is held only
     * between onAttach and onDetach.
     */
    public static class ConfrimAddFragment extends DialogFragment {
        @InjectView(R.id.numberPicker1)
        TextView numberPicker1;
        @InjectView(R.id.numberPicker2)
        TextView numberPicker2;
        @InjectView(R.id.lable)
        TextView lable;
        SelectProductActivity activity;
        Product product;
        boolean isShop = false;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setCancelable(true);
            product = (Product) getArguments().getSerializable("product");
            isShop = getArguments().getBoolean("isShop");
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // The cast ties the fragment to SelectProductActivity; any other host throws
            // ClassCastException here.
            this.activity = (SelectProductActivity) activity;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // createView runs inside this builder chain, so the injected fields, lable included,
            // are set before the label text below is chosen.
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setView(createView())
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismiss();
                            confrim();
                        }
                    }).create();
            // The label asks for the shop-payment quantity when the user is a shop, and for the
            // payment-account quantity otherwise.
            if (isShop)
                lable.setText("店支付订货数量");
            else
                lable.setText("支付账户订货数量");
            // Counts are filled when the dialog is shown rather than when it is built, so they
            // reflect the presenter's values at that moment.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    updateView();
                }
            });
            return alertDialog;
        }

        private View createView() {
            View root = LayoutInflater.from(getActivity()).inflate(R.layout.frag_double_confirm_add, null);
            // Binds the two quantity fields and the label to this fragment from the inflated
            // dialog root.
            ButterKnife.inject(this, root);
            return root;
        }

        private void updateView() {
            numberPicker1.setText(activity.getCount1(product));
            numberPicker2.setText(activity.getCount2(product));
        }

        protected void confrim() {
            // Parses both fields with StringUtils.toInt and hands them to the activity, which
            // refreshes the list and passes them on to the presenter.
            activity.setProduct(product, StringUtils.toInt(numberPicker1.getText()), StringUtils.toInt(numberPicker2.getText()));
        }

        @Override
        public void onDetach() {
            super.onDetach();
            // Dropping the reference keeps a detached fragment from holding on to the old
            // activity.
            activity = null;
        }

        /**
         * The Bundle keys set here must match the ones read back in onCreate.
         */
        public static ConfrimAddFragment newInstance(Product product, boolean isShop) {
            ConfrimAddFragment confrimAddFragment = new ConfrimAddFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("product", product);
            bundle.putBoolean("isShop", isShop);
            confrimAddFragment.setArguments(bundle);
            return confrimAddFragment;
        }
    }

    /**
     * An inner rather than static class, so rows can read counts and the special-product flag from
     * the enclosing activity's presenter.
     */
    public class GoodAdapter extends ArrayAdapter<Product> {
        private BitmapManager bitmapManager;
        private LayoutInflater layoutInflater;
        private String PicURL;

        public GoodAdapter(Context context, List<Product> products, String picURL) {
            // Layout id 0 is passed because getView inflates its own row layout.
            super(context, 0, products);
            layoutInflater = LayoutInflater.from(context);
            PicURL = picURL;
            // The default_ig bitmap is decoded once per adapter rather than once per row and
            // handed to BitmapManager.
            bitmapManager = new BitmapManager(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_ig));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled view; a recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.adapter_order_goods, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            bindProduct(holder, getItem(position));
            return convertView;
        }

        private void bindProduct(ViewHolder holder, Product product) {
            // The image address is the shared prefix plus the product's small-picture name, for
            // example a prefix ending in a slash followed by a.jpg.
            bitmapManager.loadBitmap(PicURL + product.varSmallPic, holder.mAdapterOrderGoodsImageview);
            holder.mAdapterOrderGoodsName.setText(productName(product));
            holder.mAdapterOrderGoodsPrice.setText("" + StringUtils.getTwoFormat(product.mnyProductPrice));
            holder.mAdapterOrderGoodsPv.setText("" + StringUtils.getTwoFormat(product.mnyProductPV));
            holder.minNumber.setText(String.valueOf(product.intMinQuantity));
            // Both counts share one field: a presenter holding 2 and 1 shows 2/1.
            String string =String.format("%s/%s", presenter.getCount1(product), presenter.getCount2(product));
            holder.mAdapterOrderGoodsEdit.setText(string);
        }

        class ViewHolder {
            @InjectView(R.id.adapter_order_goods_imageview)
            ImageView mAdapterOrderGoodsImageview;
            @InjectView(R.id.adapter_order_goods_name)
            TextView mAdapterOrderGoodsName;
            @InjectView(R.id.adapter_order_goods_price)
            TextView mAdapterOrderGoodsPrice;
            @InjectView(R.id.min_number)
            TextView minNumber;
            @InjectView(R.id.adapter_order_goods_pv)
            TextView mAdapterOrderGoodsPv;
            @InjectView(R.id.adapter_order_goods_edit)
            TextView mAdapterOrderGoodsEdit;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }

        private CharSequence productName(Product product) {
            // Special products get a buy-one-get-one suffix, and the whole name is drawn in the
            // RedTextAppreance style.
            if (presenter.isSpecialProduct(product)) {
                return formatString(getContext(), product.varProductName + "(买1赠1)", R.style.RedTextAppreance);
            }
            return product.varProductName;
        }

        private SpannableString formatString(Context context, String string, int id) {
            SpannableString spannableString = new SpannableString(string);
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(context, id);
            // The span covers the whole string, from 0 to its length, with no span flags.
            spannableString.setSpan(textAppearanceSpan, 0, string.length(), 0);
            return spannableString;
        }

    }

}
