/*
 * Keeps a shopping cart in the "cart" preferences file, one string entry per product keyed by its
 * product number, and reads entries back as Item views. getShoppingCart creates a ShoppingCartImpl
 * bound to a ShoppingType code; the setProduct overloads write four-, five- or six-field
 * comma-joined strings, and getItem and iterator split them with the layout that the type selects.
 * Each instance registers on the same preferences, so any write to the file reaches its
 * onSharedPreferenceChanged and then its single CartCountListener.
 */
package com.velteto.android.oa.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.model.Product;

import java.util.Iterator;
import java.util.List;

public abstract class ShoppingCart implements Iterable<ShoppingCart.Item> {
    /**
     * Returns a new instance on each call. type must be non-null, since getItem and the iterator
     * call type.equals on it and would throw NullPointerException.
     */
    public static ShoppingCart getShoppingCart(String type) {
        return new ShoppingCartImpl(type);

    }

    /**
     * Read-only view of one stored entry; each implementation returns null for the accessors its
     * layout has no field for, so callers must know which counts their cart type fills.
     */
    public static interface Item {
        public String name();

        public String price();

        public String pv();

        public String count();

        public String pCount();

        public String jCount();

        public String personCount();
    }

    public abstract Item getItem(String id);

    public abstract boolean isEmpty();

    public abstract Iterator<Item> iterator();

    public abstract void clear();

    public abstract boolean contain(Product product);

    public abstract void removeProduct(Product p);

    /**
     * The overloads store four, five or six fields; use the one matching the layout the cart's
     * type reads, or reading the entry throws ArrayIndexOutOfBoundsException.
     */
    public abstract void setProduct(Product p, String count);

    public abstract void setProduct(Product p, String pCount, String jCount);

    public abstract void setProduct(Product p, String pCount, String jCount, String personCount);

    public abstract List<GoodEntity> toList();

    public abstract void addCartCountListener(CartCountListener listener);

    /**
     * The type is fixed at construction and picks the Item class on every read, while writes
     * ignore it and store whatever field count the chosen overload builds.
     */
    private final static class ShoppingCartImpl extends ShoppingCart implements SharedPreferences.OnSharedPreferenceChangeListener {
        SharedPreferences preference;
        String type;


        ShoppingCartImpl(String type) {
            this.type = type;
            preference = MainApp.getInstance().getSharedPreferences("cart", Context.MODE_PRIVATE);
            // Registration makes every commit to the "cart" file, through this cart or any other
            // holder of it, call onSharedPreferenceChanged.
            preference.registerOnSharedPreferenceChangeListener(this);
        }

        private String createItem(Product p, String count) {
            return p.varProductNO + "," + p.mnyProductPrice + "," + p.mnyProductPV + "," + count;
        }

        /**
         * Example: product A01, price 10.5, PV 3, pCount 2 and jCount 1 give A01,10.5,3,2,1, which
         * ItemImpl2 reads as pCount 2 and jCount 1. A comma inside any part would shift the later
         * fields.
         */
        private String createItem(Product p, String pCount, String jCount) {
            return p.varProductNO + "," + p.mnyProductPrice + "," + p.mnyProductPV + "," + pCount + "," + jCount;
        }

        private String createItem(Product p, String pCount, String jCount, String personCount) {
            return p.varProductNO + "," + p.mnyProductPrice + "," + p.mnyProductPV + "," + pCount + "," + jCount + "," + personCount;
        }

        @Override
        public Item getItem(String id) {
            Log.i("solmelix", "type = " + type);
            // Types 1, 2, 3, 4 and sa read five fields, type 8 reads six, and every other code,
            // including ex, 11, 12 and 9, reads four. A missing id yields a default of matching
            // length, so name() returns the text null and each count 0.
            if (type.equals(ShoppingType.newFriend) || type.equals(ShoppingType.reConsume) || type.equals(ShoppingType.budan) || type.equals(ShoppingType.bubao) || type.equals(ShoppingType.upgrade)) {
                return new ItemImpl2(preference.getString(id, "null,0,0,0,0"));
            } else if (type.equals(ShoppingType.doubleSaleDingDan)) {
                return new ItemImpl3(preference.getString(id, "null,0,0,0,0,0"));
            } else if (type.equals(ShoppingType.exchange) || type.equals(ShoppingType.rewardProcuct) || type.equals(ShoppingType.reward10Procuct)) {
                return new ItemImpl(preference.getString(id, "null,0,0,0"));
            } else {
                return new ItemImpl(preference.getString(id, "null,0,0,0"));
            }
        }

        @Override
        public boolean isEmpty() {
            // True only when the file holds no key at all, so entries written under another cart
            // type or by DoubleRepoCart keep this false.
            return preference.getAll().size() == 0;
        }

        @Override
        public Iterator<Item> iterator() {
            Log.i("solmelix", "type = " + type);
            return new IteratorImpl(preference, type);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                              String key) {
            // The changed key is ignored; any change is passed on, but only if a listener was set.
            this.notifyCartCountChange();
        }

        @Override
        public void clear() {
            preference.edit().clear().commit();
        }

        @Override
        public boolean contain(Product product) {
            return preference.contains(product.varProductNO);
        }

        @Override
        public void removeProduct(Product p) {
            preference.edit().remove(p.varProductNO).commit();
        }

        @Override
        public void setProduct(Product p, String count) {
            // commit writes synchronously before returning, so a getItem right after sees the new
            // value; an existing entry for the same product number is overwritten.
            preference.edit().putString(p.varProductNO, createItem(p, count)).commit();
        }

        @Override
        public void setProduct(Product p, String pCount, String jCount) {
            preference.edit().putString(p.varProductNO, createItem(p, pCount, jCount)).commit();
        }

        @Override
        public void setProduct(Product p, String pCount, String jCount, String personCount) {
            preference.edit().putString(p.varProductNO, createItem(p, pCount, jCount, personCount)).commit();
        }

        @Override
        public void addCartCountListener(CartCountListener listener) {
            // Holds one listener: a later call replaces the earlier one, and passing null stops
            // notifications.
            cartCountListener = listener;
        }

        private CartCountListener cartCountListener;

        private void notifyCartCountChange() {
            if (cartCountListener != null) {
                cartCountListener.onCartCountChange();
            }
        }

        @Override
        public List<GoodEntity> toList() {
            return null;
        }

        /**
         * Walks the values getAll returns when the iterator is built and wraps each with the same
         * type-based choice as getItem; keys are not exposed, and each value must be a String or
         * next throws ClassCastException.
         */
        private final static class IteratorImpl implements Iterator<Item> {
            Iterator<String> values;
            String type;

            public IteratorImpl(SharedPreferences preference, String type) {
                this.type = type;
                values = (Iterator<String>) preference.getAll().values().iterator();
            }

            @Override
            public boolean hasNext() {
                return values.hasNext();
            }

            @Override
            public Item next() {
                Log.i("solmelix", "type = " + type);
                if (type.equals(ShoppingType.newFriend) || type.equals(ShoppingType.reConsume) || type.equals(ShoppingType.budan) || type.equals(ShoppingType.bubao) || type.equals(ShoppingType.upgrade)) {
                    return new ItemImpl2(values.next());
                } else if (type.equals(ShoppingType.doubleSaleDingDan)) {
                    return new ItemImpl3(values.next());
                } else if (type.equals(ShoppingType.exchange) || type.equals(ShoppingType.rewardProcuct) || type.equals(ShoppingType.reward10Procuct)) {
                    return new ItemImpl(values.next());
                } else {
                    return new ItemImpl(values.next());
                }

            }

            @Override
            public void remove() {
            }
        }

        /**
         * Four-field layout: count() gives the fourth field and the other three counts return
         * null.
         */
        private final static class ItemImpl implements Item {
            String[] values;

            /**
             * params: name,price,pv,count
             *
             * @param value
             */
            ItemImpl(String value) {
                // split drops trailing empty strings, so an entry whose last field is empty has
                // fewer elements and its last accessor throws.
                this.values = value.split(",");
            }

            @Override
            public String name() {
                // Returns the first stored field, which setProduct fills with the product number.
                return values[0];
            }

            @Override
            public String price() {
                return values[1];
            }

            @Override
            public String pv() {
                return values[2];
            }

            @Override
            public String count() {
                return values[3];
            }

            @Override
            public String pCount() {
                return null;
            }

            @Override
            public String jCount() {
                return null;
            }

            @Override
            public String personCount() {
                return null;
            }
        }

        /**
         * Five-field layout for types 1, 2, 3, 4 and sa; fields 3 and 4 are the two counts, while
         * count() and personCount() return null.
         */
        private final static class ItemImpl2 implements Item {
            String[] values;

            /**
             * params: name,price,pv,pCount,jCount
             *
             * @param value
             */
            ItemImpl2(String value) {
                this.values = value.split(",");
            }

            @Override
            public String name() {
                return values[0];
            }

            @Override
            public String price() {
                return values[1];
            }

            @Override
            public String pv() {
                return values[2];
            }

            @Override
            public String count() {
                return null;
            }

            @Override
            public String pCount() {
                return values[3];
            }

            @Override
            public String jCount() {
                return values[4];
            }

            @Override
            public String personCount() {
                return null;
            }
        }

        /**
         * Six-field layout for type 8; an entry written with fewer fields makes personCount()
         * throw ArrayIndexOutOfBoundsException.
         */
        private final static class ItemImpl3 implements Item {
            String[] values;

            /**
             * params: name,price,pv,pCount,jCount,personCount
             *
             * @param value
             */
            ItemImpl3(String value) {
                this.values = value.split(",");
            }

            @Override
            public String name() {
                return values[0];
            }

            @Override
            public String price() {
                return values[1];
            }

            @Override
            public String pv() {
                return values[2];
            }

            @Override
            public String count() {
                return null;
            }

            @Override
            public String pCount() {
                return values[3];
            }

            @Override
            public String jCount() {
                return values[4];
            }

            @Override
            public String personCount() {
                return values[5];
            }
        }
    }

    /**
     * Called after any change to the shared file; it carries no key or count, so the receiver must
     * read the cart again to learn the new state.
     */
    public static interface CartCountListener {
        public void onCartCountChange();
    }
}
