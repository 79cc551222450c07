/*
 * Dialog that lets the user set two counts for one product and passes them to the hosting shopping
 * activity. newInstance stores the product and the isShop flag in the arguments, and onCreate
 * reads them back. onCreateDialog inflates and injects the view, picks the label text from isShop,
 * and once the dialog is shown fills both counts from the cart entry, if there is one. Confirming
 * dismisses the dialog and calls addProduct with the two parsed counts.
 */
package com.velteto.android.oa.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.Product;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.oa.activity.SignleShoppingActivity;

public class DoubleConfrimAddFragment extends DialogFragment
{
    @InjectView(R.id.numberPicker1)
    TextView             numberPicker1;
    @InjectView(R.id.numberPicker2)
    TextView             numberPicker2;
    Product              product;
    SignleShoppingActivity activity;
    @InjectView(R.id.lable)
    TextView lable;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // getArguments must not be null here, so the fragment has to be created through
        // newInstance or this line throws NullPointerException.
        product = (Product) getArguments().getSerializable("product");
        isShop  = getArguments().getBoolean("isShop");
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast throws if the host is not a SignleShoppingActivity; the reference is set to
        // null again in onDetach.
        this.activity = (SignleShoppingActivity) activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(createView())
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener()
                {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        DoubleConfrimAddFragment.this.dismiss();
                        confrim();
                    }
                })
                .create();
        // lable can be set here only because setView(createView()) above has already injected the
        // views; moving this before the builder would leave it null.
        if(isShop)
            lable.setText("店支付订货数量");
        else
            lable.setText("支付账户订货数量");
        
        // The counts are filled when the dialog is shown rather than when it is built, so they
        // match the cart's state at the moment it appears.
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog)
            {
                updateView();
            }
        });
        return dialog;
    }

    private View createView()
    {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_double_confirm_add, null);
        ButterKnife.inject(this, view);
        return view;
    }

    private void updateView()
    {
        String pCountStr = null;
        String jCountStr = null;
        // When the product is not in the cart, both fields get null text, which a TextView shows
        // as empty.
        if(activity.getShoppingCart().contain(product))
        {
            pCountStr = activity.getShoppingCart().getItem(product.varProductNO).pCount();
            jCountStr = activity.getShoppingCart().getItem(product.varProductNO).jCount();
        }
        numberPicker1.setText(pCountStr);
        numberPicker2.setText(jCountStr);
    }

    protected void confrim()
    {
        // StringUtils.toInt converts the entered text, and the two counts go to addProduct in
        // pCount, jCount order, matching the first and second picker.
        int pCount = StringUtils.toInt(numberPicker1.getText());
        int jCount = StringUtils.toInt(numberPicker2.getText());
        activity.addProduct(product,pCount,jCount);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        activity = null;
    }
    
    boolean isShop = false;
    
    public static DoubleConfrimAddFragment newInstance(Product p,boolean isShop)
    {
        DoubleConfrimAddFragment fragment = new DoubleConfrimAddFragment();
        Bundle args = new Bundle();
        args.putSerializable("product", p);
        args.putBoolean("isShop", isShop);
        fragment.setArguments(args);
        return fragment;
    }
    
}
