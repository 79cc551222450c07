/*
 * Shows a serializable list of exchange and lottery records as a scrolling list. newInstence
 * stores the list in the fragment arguments, and onCreate reads it back and wraps it in an adapter
 * whose count and rows come straight from that list. onViewCreated then hands the adapter to the
 * list view, and bindData fills each row according to the record's type.
 */
package com.velteto.android.oa.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.ArrayAdapter;
import com.velteto.android.emalltone.model.ExchangeInfo;
import com.velteto.android.emalltone.model.LotteryInfo;
import com.velteto.android.emalltone.utils.StringUtils;

import java.util.ArrayList;

public class InfoFragment extends ListFragment {
    ArrayList lists;
    ArrayAdapter<Object> arrayAdapter;

    public static InfoFragment newInstence(ArrayList lists) {
        InfoFragment infoFragment = new InfoFragment();
        Bundle args = new Bundle();
        // The list is kept in the arguments bundle so onCreate can read it again when the fragment
        // is recreated.
        args.putSerializable("list", lists);
        infoFragment.setArguments(args);
        return infoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null if the fragment was built without newInstence, and a null list
        // makes getCount fail.
        lists = (ArrayList) getArguments().getSerializable("list");
        arrayAdapter = new ArrayAdapter<Object>(getActivity(), 0) {

            @Override
            public int getCount() {
                return lists.size();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Object t = lists.get(position);

                return bindData(t, convertView);
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Provide the adapter to the ListView
        setListAdapter(arrayAdapter);
    }

    private View bindData(Object t, View convertView) {
        // Any element that is not an ExchangeInfo is cast to LotteryInfo. The list may therefore
        // hold only these two types, and any other type throws ClassCastException.
        if (t instanceof ExchangeInfo) {
            if(convertView == null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.lottery_exchange_item, null);
            }
            TextView exchangeTime = (TextView) convertView.findViewById(R.id.exchangeTime);
            TextView exchangeCode = (TextView) convertView.findViewById(R.id.exchangeCode);
            TextView exchangeValue = (TextView) convertView.findViewById(R.id.exchangeValue);

            ExchangeInfo exchangeInfo = (ExchangeInfo)t;
            exchangeTime.setText(exchangeInfo.exchangeTime);
            exchangeCode.setText(exchangeInfo.exchangeCode);
            // The value goes through StringUtils.getTwoFormat, while time and code are set
            // unchanged.
            exchangeValue.setText(StringUtils.getTwoFormat(exchangeInfo.exchangeValue));

        } else {

            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.lottery_item, null);
            }

            TextView lotteryTime = (TextView) convertView.findViewById(R.id.lotteryTime);
            TextView lotteryAwards = (TextView) convertView.findViewById(R.id.lotteryAwards);

            LotteryInfo lotteryInfo = (LotteryInfo)t;

            lotteryTime.setText(lotteryInfo.lotteryTime);
            lotteryAwards.setText(lotteryInfo.lotteryAwards);
        }
        return convertView;
    }
}
