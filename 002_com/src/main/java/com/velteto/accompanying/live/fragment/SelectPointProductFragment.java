/*
 * Shows one page of a paged grid of point products and reports the user's choice to the dialog
 * that hosts it. getInstance packs the full product list, the page index, the mode (type) and a
 * Surface rotation constant into the arguments. onCreate reads them back and keeps only this
 * page's slice: 6 items in rotations 0 and 180, otherwise 8. init finds the parent dialog and sets
 * up a grid with 3 or 4 columns. A tap on an item calls back into selectedPointProduct, which
 * moves the selection mark within this page, forwards the product to the parent dialog and redraws
 * the grid.
 */
package com.velteto.accompanying.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velteto.accompanying.base.fragment.NewBaseFragment;
import com.velteto.accompanying.base.model.livebean.PointProduct;
import com.velteto.accompanying.base.utils.NumberUtils;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;
import com.velteto.accompanying.live.dialog.ExchangeDialog;
import com.velteto.accompanying.live.dialog.RechargeDialog;

import java.util.ArrayList;
import java.util.Locale;

public class SelectPointProductFragment extends NewBaseFragment {


    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * After onCreate this holds only the current page's items. The ArrayList copy is shallow, so
     * the PointProduct objects, and their isSelected flags, are the same objects as in the list
     * that was sliced.
     */
    private ArrayList<PointProduct> pointProductArrayList;
    private PonitProductAdapter ponitProductAdapter;
    /**
     * Picks the cost label in onBindViewHolder: 1 shows a formatted price and 2 shows a formatted
     * mailang amount; any other value never sets the cost text.
     */
    int type;
    /**
     * Zero-based page index used to compute the slice start in onCreate.
     */
    int position;
    private RechargeDialog rechargeDialog;
    private ExchangeDialog exchangeDialog;
    /**
     * Holds a Surface.ROTATION_* value; it sets both the page size and the column count, which
     * must stay in step.
     */
    private int mobileRotation;//横行和手机竖行

    /**
     * The arguments have to be set here, because onCreate reads them through getArguments and
     * would fail if the fragment were built without them.
     */
    public static SelectPointProductFragment getInstance(int type, int position, int mobileRotation,ArrayList<PointProduct> list) {
        SelectPointProductFragment fragment = new SelectPointProductFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("position", position);
        bundle.putInt("mobileRotation", mobileRotation);
        bundle.putSerializable("pointProductArrayList", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        type = bundle.getInt("type");
        position = bundle.getInt("position");
        mobileRotation = bundle.getInt("mobileRotation");
        pointProductArrayList = (ArrayList) bundle.getSerializable("pointProductArrayList");

        // A null list leaves the field null and skips slicing entirely.
        if (pointProductArrayList == null) {
            return;
        }

        int subStart = 0;
        int subEnd = 0;

        // Each page shows 6 items in rotations 0/2, otherwise 8
        if (mobileRotation == Surface.ROTATION_0 || mobileRotation == Surface.ROTATION_180) {
            // Example: rotation 0 and position 2 give the range 12..18; with a 14-item list,
            // subEnd is clamped to 14 below and the page shows 2 items. subStart is never clamped,
            // so position must name a page that starts inside the list.
            subStart = position * 6;
            subEnd = subStart + 6;
        } else {
            subStart = position * 8;
            subEnd = subStart + 8;

        }


        if (subEnd > pointProductArrayList.size()) {
            subEnd = pointProductArrayList.size();
        }

        // The subList view is copied into a new ArrayList, so this page's list no longer depends
        // on the structure of the list it was cut from.
        pointProductArrayList = new ArrayList<>(pointProductArrayList.subList(subStart, subEnd));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_gift;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The two checks are independent. If the parent is neither dialog, both fields stay null,
        // and a tap only redraws the grid without reporting anything.
        if (getParentFragment() instanceof ExchangeDialog) {
            exchangeDialog = (ExchangeDialog) getParentFragment();
        }
        if (getParentFragment() instanceof RechargeDialog) {
            rechargeDialog = (RechargeDialog) getParentFragment();
        }

        // The column count matches the page size: 3 columns for 6 items and 4 columns for 8, which
        // gives two full rows either way.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), mobileRotation == Surface.ROTATION_0 || mobileRotation == Surface.ROTATION_180 ? 3 : 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        ponitProductAdapter = new PonitProductAdapter(this, pointProductArrayList);
        recyclerView.setAdapter(ponitProductAdapter);
    }

    /**
     * Recharge mode matches products by point_id and exchange mode by mailang_id, so exactly the
     * items with the tapped product's id become selected. Only this page's items are updated;
     * items on other pages keep their flags.
     */
    public void selectedPointProduct(PointProduct pointProduct) {
        if (rechargeDialog != null) {
            for (PointProduct pto : pointProductArrayList) {
                pto.isSelected = pto.point_id == pointProduct.point_id;
            }
            rechargeDialog.selectedPointProduct(pointProduct);
        }

        if (exchangeDialog != null) {
            for (PointProduct pto : pointProductArrayList) {
                pto.isSelected = pto.mailang_id == pointProduct.mailang_id;
            }
            exchangeDialog.selectedPointProduct(pointProduct);
        }

        // A full refresh is needed because both the newly selected row and the previously selected
        // row change their colours.
        ponitProductAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A static class, so it holds an explicit reference to the fragment; it reads the fragment's
     * type and sends clicks back through that reference.
     */
    static class PonitProductAdapter extends RecyclerView.Adapter<VH> {
        private ArrayList<PointProduct> pointProductList;
        private SelectPointProductFragment selectPointProductFragment;

        PonitProductAdapter(SelectPointProductFragment selectPointProductFragment, ArrayList<PointProduct> pointProductList) {
            this.selectPointProductFragment = selectPointProductFragment;
            this.pointProductList = pointProductList;
        }


        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View itemView = layoutInflater.inflate(R.layout.item_point_product, parent, false);
            return new VH(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {

            PointProduct pointProduct = pointProductList.get(position);

            // The root's selected state drives its own drawable state. The text colours below are
            // set in both branches because recycled holders would otherwise keep the colours of
            // their previous item.
            holder.root.setSelected(pointProduct.isSelected);

            if (pointProduct.isSelected) {
                holder.nameEnd.setTextColor(ActivityCompat.getColor(holder.itemView.getContext(), R.color.white));
                holder.name.setTextColor(ActivityCompat.getColor(holder.itemView.getContext(), R.color.white));
                holder.cost.setTextColor(ActivityCompat.getColor(holder.itemView.getContext(), R.color.white));
            } else {
                holder.nameEnd.setTextColor(ActivityCompat.getColor(holder.itemView.getContext(), R.color.black));
                holder.name.setTextColor(ActivityCompat.getColor(holder.itemView.getContext(), R.color.black));
                holder.cost.setTextColor(ActivityCompat.getColor(holder.itemView.getContext(), R.color.text_gray1));
            }


            holder.name.setText(String.valueOf(pointProduct.points));
            // For type 1 the price is formatted by getTwoPointValue; for type 2 the mailang amount
            // is formatted by getThousandValue. Each value gets its own unit suffix.
            if (selectPointProductFragment.type == 1) {
                holder.cost.setText(String.format(Locale.CHINESE, "%s元", NumberUtils.getTwoPointValue(pointProduct.price)));
            }
            if (selectPointProductFragment.type == 2) {
                holder.cost.setText(String.format(Locale.CHINESE, "%s麦浪", NumberUtils.getThousandValue(pointProduct.mailang)));
            }

            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an item that is already selected is ignored, so the parent dialog is
                    // not notified again for the same choice.
                    if (pointProduct.isSelected) {
                        return;
                    }
                    if (selectPointProductFragment != null) {
                        selectPointProductFragment.selectedPointProduct(pointProduct);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return pointProductList.size();
        }
    }

    /**
     * Caches the four views of item_point_product so binding does not look them up each time.
     * nameEnd only has its colour set here, never its text.
     */
    static class VH extends RecyclerView.ViewHolder {

        LinearLayout root;
        TextView name;
        TextView nameEnd;
        TextView cost;

        public VH(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            name = itemView.findViewById(R.id.name);
            nameEnd = itemView.findViewById(R.id.nameEnd);
            cost = itemView.findViewById(R.id.cost);
        }
    }


}
