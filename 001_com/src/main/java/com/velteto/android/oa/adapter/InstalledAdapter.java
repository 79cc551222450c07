/*
 * Lists MachineData records with product, order, contact and address text, a five-star rating, and
 * a comment panel that each row can open or close. The open state is kept on the item (isShow), so
 * getView sets the panel height and arrow rotation straight from it without animation. The shared
 * click listener flips that flag, animates the panel height over 500 ms and then rotates the
 * arrow. The listener finds the row's ViewHolder by going three parents up from the arrow, so it
 * depends on how deep the arrow sits in adapter_installed.
 */
package com.velteto.android.oa.adapter;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.ArrayAdapter;
import com.velteto.android.emalltone.model.MachineData;
import com.velteto.android.oa.widget.StarView;

public class InstalledAdapter extends ArrayAdapter<MachineData> {

    /**
     * Height in pixels of the open comment panel, read from text_layout_height.
     */
    int defultH;

    public InstalledAdapter(Fragment context) {
        super(context.getContext(), 0);
        defultH = context.getResources().getDimensionPixelSize(R.dimen.text_layout_height);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holer = null;
        if (convertView == null) {
            holer = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_installed, null);
            holer.product_no = (TextView) convertView.findViewById(R.id.product_no);
            holer.product_name = (TextView) convertView.findViewById(R.id.product_name);
            holer.order_no = (TextView) convertView.findViewById(R.id.order_no);
            holer.out_date = (TextView) convertView.findViewById(R.id.out_date);
            holer.link_name = (TextView) convertView.findViewById(R.id.link_name);
            holer.link_phone = (TextView) convertView.findViewById(R.id.link_phone);
            holer.link_address = (TextView) convertView.findViewById(R.id.link_address);
            holer.mark = (TextView) convertView.findViewById(R.id.mark);
            holer.mark_ly = (LinearLayout) convertView.findViewById(R.id.mark_ly);
            holer.starView = (StarView) convertView.findViewById(R.id.starView);
            holer.show_mark = ((ImageView) convertView.findViewById(R.id.show_mark));
            convertView.setTag(holer);
        } else {
            holer = (ViewHolder) convertView.getTag();
        }
        MachineData item = getItem(position);
        holer.product_no.setText(item.intID);
        holer.product_name.setText(item.nvrProName);
        holer.order_no.setText(item.varDsOGoCode);
        holer.out_date.setText(item.dtmSOuDate);

        holer.link_name.setText(item.nvrLinkMan);
        holer.link_phone.setText(item.varLinkPhone);
        // The address parts are joined with no separator between them.
        holer.link_address.setText(item.varProvince + item.varCity + item.varCounty + item.nvrInsAddress);
        holer.mark.setText(item.nvrComment);

        // While a finger is on the comment text, the parent is asked not to intercept touches, so
        // the text's own touches aren't taken over by the list; ACTION_UP lifts that request.
        // Returning false leaves the event to the TextView.
        holer.mark.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.mark:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;

                        }
                        break;

                }
                return false;
            }
        });

        holer.starView.setStarNum(5);
        int starNUm = 0;
        // A null or empty intStarNum counts as 0 stars, while text that is not a number makes
        // parseInt throw.
        if (item.intStarNum != null && !item.intStarNum.isEmpty()) {
            starNUm = Integer.parseInt(item.intStarNum);
        }
        holer.starView.setCurrentChoose(starNUm);

        // The height is set directly rather than animated, so a recycled row matches its item's
        // state at once. Either way the bottom margin is 0.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holer.mark_ly.getLayoutParams();
        if (item.isShow) {
            ViewCompat.setRotation(holer.show_mark, 180);
            params.bottomMargin = 0;
            params.height = defultH;

        } else {
            ViewCompat.setRotation(holer.show_mark, 0);
            params.bottomMargin = 0;
            params.height = 0;
        }
        holer.mark_ly.setLayoutParams(params);
        // The position is stored on the arrow so the one shared listener can look up the item it
        // belongs to.
        holer.show_mark.setTag(position);
        holer.show_mark.setOnClickListener(listener);
        return convertView;
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            MachineData item = getItem(position);
            item.isShow = !item.isShow;
            // Three parents up from the arrow must be the row root that carries the ViewHolder
            // tag. Changing the nesting in adapter_installed breaks this cast.
            ViewGroup itemView = (ViewGroup) v.getParent().getParent().getParent();
            ViewHolder holder = (ViewHolder) itemView.getTag();
            if (item.isShow) {
                // The panel animates from its current laid-out height rather than from 0 or
                // defultH.
                InstalledAdapter.this.perfromAnim(holder.mark_ly, holder.mark_ly.getHeight(), defultH);
            } else {
                InstalledAdapter.this.perfromAnim(holder.mark_ly, holder.mark_ly.getHeight(), 0);
            }
            // The rotation has a 500 ms start delay, so it begins once the height animation has
            // run its 500 ms.
            roateIcon(v, item);
        }
    };

    void perfromAnim(final View view, final int start, final int end) {
        // The animator counts from 1 to 100 as a percentage, and each tick maps that onto
        // start..end. For example, with start 0 and end 120, a value of 50 gives a fraction of 0.5
        // and a height of 60.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
        valueAnimator.cancel();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            IntEvaluator intEvaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currenValue = (Integer) animation.getAnimatedValue();
                float fraction = currenValue / 100f;
                // The height is written into the view's existing LayoutParams, and requestLayout
                // makes the new height take effect.
                view.getLayoutParams().height = intEvaluator.evaluate(fraction, start, end);
                view.requestLayout();
            }
        });
        valueAnimator.setDuration(500).start();
    }

    void roateIcon(View view, MachineData item) {
        // 180 degrees while the panel is open and 0 when closed, the same values getView sets
        // without animation.
        float angle = item.isShow ? 180 : 0f;
        ViewCompat.animate(view).setDuration(500).setInterpolator(
                new AccelerateDecelerateInterpolator()).rotation(angle).setStartDelay(500).start();
    }

    class ViewHolder {
        TextView product_no;
        TextView product_name;
        TextView order_no;
        TextView out_date;

        TextView link_name;
        TextView link_phone;
        TextView link_address;
        TextView mark;
        LinearLayout mark_ly;
        StarView starView;
        ImageView show_mark;

    }
}
