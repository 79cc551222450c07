package com.velteto.android.oa;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.ui.FWNachtActivity;
import com.velteto.android.oa.activity.DeductHistoryActivity;
import com.velteto.android.oa.activity.FingerServerListActivity;
import com.velteto.android.oa.activity.FiveWeekActivity;
import com.velteto.android.oa.widget.TableItemView;
import com.velteto.stubs.server.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reports: figures the server computes from the seeded sales, bonuses and e-shop sales. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
	CompanyServer server;

	@Before public void start() throws Exception { server = OaTest.start(); }
	@After public void stop() { server.stop(); }

	/** The shown row of the list at the position, once it is a table row or holds the view id. */
	static View row(ListView list, int position, int id) throws Exception {
		View[] v = new View[1];
		OaTest.waitFor(() -> list.getCount() > position && ((v[0] = list.getAdapter().getView(position, null, list)) instanceof TableItemView
				|| v[0].findViewById(id) != null));
		return v[0];
	}

	static View row(ListView list, int position) throws Exception {
		return row(list, position, View.NO_ID);
	}

	/** The value of a table row's cell with this label. */
	static String cell(View row, String label) {
		ViewGroup g = (ViewGroup) row;
		for (int i = 0; i < g.getChildCount(); i++) {
			if (((TextView) g.getChildAt(i).findViewById(R.id.label)).getText().toString().equals(label + "：")) {
				return ((TextView) g.getChildAt(i).findViewById(R.id.textView)).getText().toString();
			}
		}
		throw new AssertionError(label);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test public void fiveWeekSalesPerPeriod() throws Exception {
		FWNachtActivity a = OaMenu.open(FWNachtActivity.class, "zhangsan", "123456", "销售网络", "五周业绩");
		OaMenu.operatPwd("654321");
		View newest = row(a.findViewById(R.id.fwnacht_listview), 0, R.id.start_date);
		assertEquals("11940.00", text(newest, R.id.item_fwnacht_new_a_value));
		assertEquals("3980.00", text(newest, R.id.item_fwnacht_new_b_value));
		assertEquals("7960.00", text(row(a.findViewById(R.id.fwnacht_listview), 1, R.id.start_date), R.id.item_fwnacht_new_a_value));

		FiveWeekActivity h = OaMenu.open(FiveWeekActivity.class, "zhangsan", "123456", "销售网络", "历史五周业绩");
		View first = row(h.findViewById(android.R.id.list), 0);
		assertEquals("3.0000", cell(first, "营销一部"));
		assertEquals("0.5000", cell(first, "个人重消"));
	}

	@Test public void bonusHistoryWithDeductions() throws Exception {
		DeductHistoryActivity a = OaMenu.open(DeductHistoryActivity.class, "zhangsan", "123456", "销售网络", "扣款记录");
		ListView list = a.findViewById(android.R.id.list);
		assertEquals("495.00", cell(row(list, 0), "合计"));
		assertEquals("正常", cell(row(list, 0), "状态"));
		assertEquals("冻结", cell(row(list, 1), "状态"));
	}

	@Test public void eShopMemberSalesByLevel() throws Exception {
		FingerServerListActivity a = OaMenu.open(FingerServerListActivity.class, "zhangsan", "123456", "销售网络", "电商会员业绩");
		ListView list = a.findViewById(android.R.id.list);
		View gold = row(list, 1, R.id.level);
		assertEquals("金卡", text(gold, R.id.level));
		assertEquals("2", text(gold, R.id.totalUsers));
		assertEquals("300", text(gold, R.id.yeJi0));
		assertEquals("150", text(gold, R.id.yeJi1));
	}
}
