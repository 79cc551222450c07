package com.velteto.accompanying.activity.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.entity.LiveRecord;

import java.util.List;

/**
 * 回放的选集列表（播放器控制栏里），选中的一集标红
 */
public class LiveRecordAdapter extends BaseAdapter {

    List<LiveRecord> records;
    public int selectPosiotn = 0;

    public LiveRecordAdapter(List<LiveRecord> records) {
        this.records = records;
    }

    public void setSelectPosiotn(int selectPosiotn) {
        this.selectPosiotn = selectPosiotn;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_record, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.record_title);
        title.setText(records.get(position).title);
        title.setTextColor(position == selectPosiotn ? Color.RED : Color.WHITE);
        return convertView;
    }
}
