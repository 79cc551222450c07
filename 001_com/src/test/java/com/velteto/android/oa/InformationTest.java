package com.velteto.android.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.FileInfo;
import com.velteto.android.emalltone.model.News;
import com.velteto.android.emalltone.model.Product;
import com.velteto.android.emalltone.ui.AnnounceDetailActivity;
import com.velteto.android.emalltone.ui.AnnouncementActivity;
import com.velteto.android.emalltone.ui.FileDownActivity;
import com.velteto.android.emalltone.ui.ProductDetailActivity;
import com.velteto.android.oa.activity.ProductActivity;
import com.velteto.stubs.server.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** News, file downloads and the product showcase, from the 资讯 menu. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {
	CompanyServer server;

	@Before public void start() throws Exception { server = OaTest.start(); }
	@After public void stop() { server.stop(); }

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test public void newsListThenDetail() throws Exception {
		AnnouncementActivity a = OaMenu.open(AnnouncementActivity.class, "zhangsan", "123456", "资讯", "公告");
		ListView list = a.findViewById(R.id.announcement_listview);
		OaTest.waitFor(() -> list.getAdapter() != null && list.getCount() == 2);
		assertEquals("新品上市", ((News) list.getItemAtPosition(0)).varNewsTitle);
		assertEquals("春节放假通知", ((News) list.getItemAtPosition(1)).varNewsTitle);
		list.performItemClick(null, 0, 0);
		AnnounceDetailActivity d = Robolectric.buildActivity(AnnounceDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("新品上市", text(d, R.id.announce_title));
		WebView web = d.findViewById(R.id.announce_webview);
		OaTest.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertEquals("<p>新品本周上市。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test public void fileIsDownloadedThenOpened() throws Exception {
		FileDownActivity a = OaMenu.open(FileDownActivity.class, "zhangsan", "123456", "资讯", "文件下载");
		ListView list = a.findViewById(R.id.announcement_listview);
		OaTest.waitFor(() -> list.getCount() > 0 && list.getAdapter().getView(0, null, list) != null
				&& list.getItemAtPosition(0) instanceof FileInfo);
		list.performItemClick(null, 0, 0);
		OaTest.waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
		File file = new File(Environment.getExternalStorageDirectory(), "velteto/docs/handbook.pdf");
		assertEquals("会员手册 第一版", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertTrue(open.getData().getPath().endsWith("velteto/docs/handbook.pdf"));
	}

	@Test public void productShowcaseThenDetail() throws Exception {
		ProductActivity a = OaMenu.open(ProductActivity.class, "zhangsan", "123456", "资讯", "产品展示");
		ListView list = a.findViewById(R.id.product_show_listview);
		OaTest.waitFor(() -> list.getCount() > 0 && list.getAdapter().getView(0, null, list) != null
				&& list.getItemAtPosition(0) instanceof Product);
		assertEquals(3, list.getCount());
		list.performItemClick(null, 0, 0);
		ProductDetailActivity d = Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		OaTest.waitFor(() -> text(d, R.id.activity_product_detail_name).equals("营养粉"));
		assertEquals("100.00", text(d, R.id.activity_product_detial_lsjg));
		assertEquals("500克/罐", text(d, R.id.activity_product_detial_gg));
	}
}
