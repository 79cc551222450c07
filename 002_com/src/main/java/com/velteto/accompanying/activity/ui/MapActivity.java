package com.velteto.accompanying.activity.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.entity.Company;
import com.velteto.accompanying.activity.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店地址（intent 的 companyList）：地区、地址、电话
 */
public class MapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_map);
        ArrayList<Company> companies = getIntent().getParcelableArrayListExtra("companyList");
        List<String> rows = new ArrayList<>();
        if (companies != null) {
            for (Company c : companies) {
                rows.add(c.region + "  " + c.address + "  " + c.phone);
            }
        }
        ((ListView) findViewById(R.id.shop_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
