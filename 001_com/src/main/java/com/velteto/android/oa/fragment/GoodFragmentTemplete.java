/*
 * Base fragment for a goods panel, where subclasses supply a type key, a cart, a calculator and
 * the rows shown in a container. The cart is looked up in shoppingCartMap by getType(). The
 * fragment registers as that cart's count listener, and each count change rebuilds the rows
 * through updateView.
 */
package com.velteto.android.oa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velteto.android.emalltone.R;
import com.velteto.android.oa.model.ShoppingCart;

import java.util.HashMap;
import java.util.Map;

public abstract class GoodFragmentTemplete extends Fragment implements ShoppingCart.CartCountListener {
    public static class Caculator {

    }

    ViewGroup container;
    Caculator caculator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the first getShoppingCart call, because shoppingCartMap starts empty
        // and HashMap.get gives null for a key with no entry. A fresh start (no saved state)
        // empties the cart, while a restore keeps its contents.
        createShoppingCart();
        if (savedInstanceState == null) {
            getShoppingCart().clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_good, null);

        this.container = (ViewGroup) view.findViewById(R.id.container);

        ButterKnife.inject(this, view);
        getShoppingCart().addCartCountListener(this);

        // container and addBtn must already be set, because updateView clears container and
        // selectBtnColor restyles addBtn.
        updateView();
        selectBtnColor();
        return view;
    }

    private void selectBtnColor(){
        if (getArguments() != null && getType().equals("ex")) {
            addBtn.setBackgroundResource(R.drawable.bg_btn_small_luckdraw);
        }
    }

    void updateView() {
        // A new calculator is made on every rebuild, so the lazy creation in getCaculator only
        // matters before the first updateView.
        caculator = createCaculator();

        container.removeAllViews();

        bindOrderInfo();
    }

    public Caculator getCaculator() {
        if (caculator == null) {
            caculator = createCaculator();
        }

        return caculator;
    }


    protected void addInfo(String info) {
        container.addView(createInfoView(info));
    }

    /**
     * Unlike the one-argument form, this sets the text itself, and a null info shows as an empty
     * string.
     */
    protected void addInfo(String info, int color) {
        TextView textView = createInfoView(info);
        textView.setTextColor(color);
        textView.setText(info == null ? "" : info);
        container.addView(textView);
    }

    protected abstract Caculator createCaculator();

    protected abstract String getType();

    protected abstract void bindOrderInfo();

    protected abstract TextView createInfoView(String info);

    protected abstract void createShoppingCart();

    @InjectView(R.id.add)
    Button addBtn;

    @OnClick(R.id.add)
    void onShoppingClick() {
        add();
    }

    protected abstract void add();

    @Override
    public void onCartCountChange() {
        // getActivity() is null once the fragment is detached, and an activity that is finishing
        // gets no rebuild.
        if (getActivity() != null && !getActivity().isFinishing()) {
            updateView();
        }
    }

    Map<String, ShoppingCart> shoppingCartMap = new HashMap<>();


    public boolean isEmpty(){
        return getShoppingCart().isEmpty();
    }

    public ShoppingCart getShoppingCart() {
        return shoppingCartMap.get(getType());
    }
}
