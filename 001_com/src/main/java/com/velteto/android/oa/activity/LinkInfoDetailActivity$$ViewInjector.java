/*
 * Wires LinkInfoDetailActivity to its layout. inject looks up each view by id in source, casts
 * seven of them to TextView and stores them on the activity's fields. It then attaches click
 * listeners to the three contact rows and the commit view, which forward to nameClick, phoneClick,
 * addressClick and commitClick. reset clears only the seven field references.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class LinkInfoDetailActivity$$ViewInjector
{
    /**
     * target is final because the anonymous listeners below capture it and call back into it after
     * inject returns. The quoted description names the field or method that needs the view, and
     * findRequiredView uses it in the error it raises when the id is not present in source.
     */
    public static void inject(ButterKnife.Finder finder, final LinkInfoDetailActivity target, Object source)
    {
        View view1 = finder.findRequiredView(source, R.id.product_no, "field 'product_no'");
        target.product_no = ((TextView)view1);
        View view2 = finder.findRequiredView(source, R.id.product_name, "field 'product_name'");
        target.product_name = ((TextView)view2);
        View view3 = finder.findRequiredView(source, R.id.order_no, "field 'order_no'");
        target.order_no = ((TextView)view3);
        View view4 = finder.findRequiredView(source, R.id.out_date, "field 'out_date'");
        target.out_date = ((TextView)view4);
        View view5 = finder.findRequiredView(source, R.id.link_name, "field 'link_name'");
        target.link_name = ((TextView)view5);
        View view6 = finder.findRequiredView(source, R.id.link_phone, "field 'link_phone'");
        target.link_phone = ((TextView)view6);
        View view7 = finder.findRequiredView(source, R.id.link_address, "field 'link_address'");
        target.link_address = ((TextView)view7);
        // The click target is the surrounding row layout, not the link_name text view, so a tap
        // anywhere on the row opens the name editor.
        View view8 = finder.findRequiredView(source, R.id.link_name_layout, "method 'nameClick'");
        view8.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                target.nameClick();
            }
        });
        View view9 = finder.findRequiredView(source, R.id.link_phone_layout, "method 'phoneClick'");
        view9.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                target.phoneClick();
            }
        });
        View view10 = finder.findRequiredView(source, R.id.link_address_layout, "method 'addressClick'");
        view10.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                target.addressClick();
            }
        });
        // commit is only looked up to attach its listener; the activity holds no field for it.
        View view11 = finder.findRequiredView(source, R.id.commit, "method 'commitClick'");
        view11.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                target.commitClick();
            }
        });
    }

    /**
     * The listeners set in inject stay attached to their views. Only the seven stored TextView
     * references are nulled, and those are the only fields inject assigns.
     */
    public static void reset(LinkInfoDetailActivity target)
    {
        target.product_no = null;
        target.product_name = null;
        target.order_no = null;
        target.out_date = null;
        target.link_name = null;
        target.link_phone = null;
        target.link_address = null;
    }
}
