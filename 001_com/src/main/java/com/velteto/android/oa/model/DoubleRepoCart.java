/*
 * Stores cart lines in the "cart" preferences file as comma-joined strings keyed by product
 * number, each holding product number, price, PV and two counts. setProduct builds and commits an
 * entry, while getItem and iterator read entries back and split them into Item, whose accessors
 * pick fields by position. Every entry in the file is read with this five-field layout, whoever
 * wrote it.
 */
package com.velteto.android.oa.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.model.Product;

import java.util.Iterator;

public class DoubleRepoCart implements SharedPreferences.OnSharedPreferenceChangeListener, Iterable<DoubleRepoCart.Item> {
    SharedPreferences preference;

    public DoubleRepoCart() {
        // The file name is the same one ShoppingCart uses, so both see and
        // clear the same entries.
        preference = MainApp.getInstance().getSharedPreferences("cart", Context.MODE_PRIVATE);
        preference.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Example: product A01, price 10.5, PV 3 and counts 2 and 1 give A01,10.5,3,2,1.
     */
    private String createItem(Product p, String count1, String count2) {
        return p.varProductNO + "," + p.mnyProductPrice + "," + p.mnyProductPV + "," + count1 + "," + count2;
    }

    public Item getItem(String id) {
        // An absent id yields the default string, so name() returns the text null and every other
        // field 0.
        return new Item(preference.getString(id, "null,0,0,0,0"));
    }

    public boolean isEmpty() {
        // Counts every key in the file, including entries stored through ShoppingCart.
        return preference.getAll().size() == 0;
    }

    public Iterator<Item> iterator() {
        return new IteratorImpl(preference);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
    }

    public void clear() {
        preference.edit().clear().commit();
    }

    public boolean contain(Product product) {
        return preference.contains(product.varProductNO);
    }

    public void removeProduct(Product p) {
        preference.edit().remove(p.varProductNO).commit();
    }

    public void setProduct(Product p, String count1, String count2) {
        // commit writes synchronously and replaces any entry with the same product number.
        preference.edit().putString(p.varProductNO, createItem(p, count1, count2)).commit();
    }

    private final static class IteratorImpl implements Iterator<Item> {
        Iterator<String> values;

        public IteratorImpl(SharedPreferences preference) {
            // Each stored value must be a String, or next() throws ClassCastException when it
            // wraps it.
            values = (Iterator<String>) preference.getAll().values().iterator();
        }

        @Override
        public boolean hasNext() {
            return values.hasNext();
        }

        @Override
        public Item next() {
            return new Item(values.next());
        }

        @Override
        public void remove() {
        }
    }

    public final static class Item {
        String[] values;

        /**
         * params: name,price,pv,count1,count2
         *
         * @param value
         */
        Item(String value) {
            // An entry with fewer than five fields, such as a four-field one or one whose last
            // count is empty and so dropped by split, makes the later accessors throw
            // ArrayIndexOutOfBoundsException.
            this.values = value.split(",");
        }

        public String name() {
            return values[0];
        }

        public String count1() {
            return values[3];
        }

        public String count2() {
            return values[4];
        }

        public String price() {
            return values[1];
        }

        public String pv() {
            return values[2];
        }
    }
}
