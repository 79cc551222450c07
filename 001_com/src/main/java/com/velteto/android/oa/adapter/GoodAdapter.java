/*
 * Shows products with an image, name, price and PV, plus a quantity text whose format depends on
 * type, with counts read from an optional ShoppingCart. The constructor registers the adapter as
 * the cart's count listener, so cart changes redraw all rows through onCartCountChange. getView
 * recycles rows through a ViewHolder tag and passes each product to bindProduct. Images are loaded
 * from PicURL joined with the product's small picture name, through a BitmapManager built around
 * the decoded default_ig bitmap.
 */
package com.velteto.android.oa.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.ArrayAdapter;
import com.velteto.android.emalltone.commen.BitmapManager;
import com.velteto.android.emalltone.model.Product;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.oa.model.ShoppingCart;

import java.util.List;

public class GoodAdapter extends ArrayAdapter<Product> implements
        ShoppingCart.CartCountListener {
    /**
     * Chooses both the hidden block and the quantity format. It is compared with equals, so it
     * must not be null.
     */
    String type;
    /**
     * May be null. Every use below checks for null first, and a null cart shows zero counts.
     */
    ShoppingCart shoppingCart;
    private Context mCotext;

    private LayoutInflater layoutInflater;

    private String PicURL;
    private BitmapManager bitmapManager;
    private ShoppingListener listener;

    public GoodAdapter(Context context, List<Product> objects, String PicURL, ShoppingListener listener, ShoppingCart shoppingCart, String type) {
        super(context, 0, objects);
        this.type = type;
        this.mCotext = context;
        this.shoppingCart = shoppingCart;
        // Only a non-null cart is registered, so that cart count changes reach onCartCountChange.
        if (shoppingCart != null)
            shoppingCart.addCartCountListener(this);

        layoutInflater = LayoutInflater.from(mCotext);
        this.PicURL = PicURL;
        bitmapManager = new BitmapManager(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_ig));

        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_order_goods, null);
            viewHolder = new ViewHolder();
            viewHolder.product_iv = (ImageView) convertView.findViewById(R.id.adapter_order_goods_imageview);
            viewHolder.product_name = (TextView) convertView.findViewById(R.id.adapter_order_goods_name);
            viewHolder.product_prict = (TextView) convertView.findViewById(R.id.adapter_order_goods_price);
            viewHolder.product_pv = (TextView) convertView.findViewById(R.id.adapter_order_goods_pv);
            viewHolder.number = (TextView) convertView.findViewById(R.id.adapter_order_goods_edit);
            viewHolder.miniNum = (TextView) convertView.findViewById(R.id.min_number);
            viewHolder.miniNumlable = (TextView) convertView.findViewById(R.id.min_number_lable);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Types ex, 11 and 12 hide the minimum-number block. type is fixed for the adapter, so a
        // recycled row needs no branch that shows it again.
        if (type.equals("ex") || type.equals("11") || type.equals("12")) {
            convertView.findViewById(R.id.min_number_layout).setVisibility(View.GONE);
        }
        bindProduct(viewHolder, getItem(position));
        return convertView;
    }

    private void bindProduct(ViewHolder viewHolder, Product item) {
        bitmapManager.loadBitmap(PicURL + item.varSmallPic, viewHolder.product_iv);
        viewHolder.product_name.setText(item.varProductName);
        // Concatenating with "" turns the formatted value into a String for setText.
        viewHolder.product_prict.setText("" + StringUtils.getTwoFormat(item.mnyProductPrice));
        viewHolder.product_pv.setText("" + StringUtils.getTwoFormat(item.mnyProductPV));

        // These types show pCount/jCount from the product's cart entry, such as 2/1, or 0/0 when
        // the cart doesn't hold the product.
        if (type.equals("1") || type.equals("4") || type.equals("3") || type.equals("sa") || type.equals("2")) {
            if (shoppingCart != null && shoppingCart.contain(item)) {
                viewHolder.number.setText(shoppingCart.getItem(item.varProductNO).pCount() + "/" + shoppingCart.getItem(item.varProductNO).jCount());
            } else {
                viewHolder.number.setText("0/0");
            }

        } else if (type.equals("8") || type.equals("9")) {
            viewHolder.miniNumlable.setVisibility(View.GONE);
            if (shoppingCart != null && shoppingCart.contain(item)) {
                viewHolder.number.setText(shoppingCart.getItem(item.varProductNO).pCount() + "/" + shoppingCart.getItem(item.varProductNO).jCount() + "/" + shoppingCart.getItem(item.varProductNO).personCount());
            } else {
                viewHolder.number.setText("0/0/0");
            }
        } else if (type.equals("11") || type.equals("12")) {
            if (checkNvrMemo(item.nvrMemo)) {
                viewHolder.number.setText(item.nvrMemo);
            } else {
                if (shoppingCart != null && shoppingCart.contain(item)) {
                    viewHolder.number.setText(shoppingCart.getItem(item.varProductNO).count());
                } else {
                    viewHolder.number.setText("0");
                }
            }
        }
    }

    /**
     * True only for text that parses as an int of 1 or more: "5" gives true, while "0", "", null
     * or "abc" give false.
     */
    private boolean checkNvrMemo(String nvrMemo) {
        boolean isMax = false;
        if (!(nvrMemo == null || nvrMemo.equals(""))) {
            try {
                int max = Integer.parseInt(nvrMemo);
                if (max >= 1) {
                    isMax = true;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return isMax;
    }

    /**
     * Redraws the visible rows so the quantities follow the cart.
     */
    public void onCartCountChange() {
        notifyDataSetChanged();
    }

    public interface ShoppingListener {

        public void onAddGood(Product product);
    }

    static final class ViewHolder {
        ImageView product_iv;
        TextView product_name;
        TextView product_prict;
        TextView product_pv;
        TextView number;
        TextView miniNum;
        TextView miniNumlable;
    }

}
