/*
 * A base screen that shows rows of type T in a ListView, with an optional search dialog.
 * Subclasses supply the adapter through createAdapter, fill each row through bindView, and may
 * return a QueryView and react to row taps. TableAdapter builds a TableItemView for each row and
 * tags it with a TableViewHolder, which forwards taps and binding back to the enclosing activity.
 * Confirming the search dialog calls createAdapter again and replaces the list's adapter, so a new
 * query means a new adapter.
 */
package com.velteto.android.oa.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.ArrayAdapter;
import com.velteto.android.oa.widget.QueryView;
import com.velteto.android.oa.widget.TableItemView;

public abstract class TableActivity<T> extends SessionActivity {

	@InjectView(android.R.id.list)
	protected ListView mListView;

	protected QueryView queryView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_table);
		// Injection has to come before setAdapter, since mListView is null until ButterKnife fills
		// it.
		ButterKnife.inject(this);
		// The query view is created before the first adapter, so createAdapter may already read
		// its values.
		queryView = onCreateQueryView();
		mListView.setAdapter(createAdapter());
	}

	public QueryView getQueryView() {
		return queryView;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The search menu is inflated only when a subclass returned a QueryView; returning false
		// shows no options menu.
		if (queryView != null) {
			getMenuInflater().inflate(R.menu.search, menu);
			return true;
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.search) {
			// The dialog is built on first use and then kept, so the same QueryView and its
			// entries are reused on later searches.
			if (queryDialog == null) {
				queryDialog = new AlertDialog.Builder(this).setView(queryView)
						.setPositiveButton("查询", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mListView.setAdapter(createAdapter());
							}
						}).create();
			}
			queryDialog.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	Dialog queryDialog;

	public QueryView onCreateQueryView() {
		return null;
	}

	protected void onItemClicked(T data) {

	}

	public abstract ListAdapter createAdapter();

	public abstract void bindView(TableItemView view, T data);

	public class TableAdapter extends ArrayAdapter<T> {
		

		LayoutInflater inflater;

		Context context;

		public TableAdapter(Context context) {
			super(context, 0);
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view and holder are made only when none is recycled; a reused view keeps
			// its holder in its tag.
			if (convertView == null) {
				convertView = new TableItemView(this.context);
				convertView.setTag(new TableViewHolder((TableItemView) convertView));
			}
			TableViewHolder holder = (TableViewHolder) convertView.getTag();
			holder.bindView(getItem(position));
			return convertView;
		}
	}

	public class TableViewHolder {

		TableItemView itemView;

		T data;

		public TableViewHolder(TableItemView itemView) {
			this.itemView = itemView;
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener reads the holder's data field when the tap happens, so a
					// recycled row reports the item it was last bound to.
					onItemClicked(data);
				}
			});
		}

		public void bindView(T data) {
			this.data = data;
			TableActivity.this.bindView(itemView, data);
		}
	}

}
