/*
 * Shows a list of label and content rows, one per key, created on demand. cell(key) returns the
 * existing row for a key or inflates and appends a new one, so rows appear in the order keys are
 * first requested. Each cell formats its content as text, money, date or red text, and returns
 * itself so calls can be chained.
 */
package com.velteto.android.oa.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.oa.util.Session;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TableItemView extends LinearLayout {
	
	/**
	 * Shared by every instance. It is built once from the application's date format when the class
	 * loads.
	 */
	private static java.text.DateFormat dateFormat = DateFormat.getDateFormat(MainApp
			.getInstance());
	
	/**
	 * Maps each label key to its row. Asking for a key again reuses that row instead of adding
	 * another.
	 */
	private Map<String, TableItemCell> tableItemCellMap = new HashMap<String, TableItemCell>();
	
	private int redColor;
	
	public TableItemView(Context context) {
		super(context);
		setBackgroundResource(R.drawable.bg_list_item);
		setOrientation(LinearLayout.VERTICAL);
		redColor = context.getResources().getColor(R.color.red);
	}
	
	public TableItemCell cell(String key) {
		TableItemCell tableItemCell = tableItemCellMap.get(key);
		if (tableItemCell == null) {
			// The key doubles as the visible label text.
			tableItemCell = createCell().label(key);
			tableItemCellMap.put(key, tableItemCell);
		}
		return tableItemCell;
	}
	
	private TableItemCell createCell() {
		View view = View.inflate(getContext(), R.layout.table_item, null);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(view, lp);
		TextView labelView = (TextView) view.findViewById(R.id.label);
		TextView contentView = (TextView) view.findViewById(R.id.textView);
		return new TableItemCell(labelView, contentView);
	}
	
	public class TableItemCell {
		
		TextView labelView;
		TextView contentView;
		
		public TableItemCell(TextView labelView, TextView contentView) {
			super();
			this.labelView = labelView;
			this.contentView = contentView;
		}
		
		private TableItemCell label(String label) {
			// Appends a full-width colon after the label.
			labelView.setText(label + "：");
			return this;
		}
		
		public TableItemCell red() {
			contentView.setTextColor(redColor);
			return this;
		}
		
		/**
		 * Reads a "divisor" string from the session and turns it into a BigDecimal, which is
		 * passed with the amount to the four-place formatter. A null amount clears the content.
		 */
		public TableItemCell money(BigDecimal m, Session session) {
			if (m == null) {
				contentView.setText(null);
				return this;
			}
			contentView.setText(StringUtils.getFourFormat(m, new BigDecimal(
					session.get("divisor"))));
			return this;
		}
		
		/**
		 * Formats with the two-place formatter. A null amount clears the content.
		 */
		public TableItemCell money(BigDecimal m) {
			if (m == null) {
				contentView.setText(null);
				return this;
			}
			contentView.setText(StringUtils.getTwoFormat(m));
			return this;
		}
		
		/**
		 * Times at or before the epoch clear the content instead of showing a date.
		 */
		public TableItemCell date(Date date) {
			if (date.getTime() > 0) {
				contentView.setText(dateFormat.format(date));
			} else {
				contentView.setText(null);
			}
			return this;
		}
		
		public TableItemCell text(String content) {
			contentView.setText(content);
			return this;
		}
	}
	
}
