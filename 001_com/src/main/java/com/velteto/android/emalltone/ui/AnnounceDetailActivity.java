/*
 * Shows one news announcement: the title and release date come from the intent bundle, and the
 * HTML body is fetched by ID and rendered in a WebView. When the session is not logged in, the
 * login screen is started instead and no views are set up.
 */
package com.velteto.android.emalltone.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.News;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.activity.LoginActivity;
import com.velteto.android.oa.activity.SessionActivity;

public class AnnounceDetailActivity extends SessionActivity {
	private Button btn_back, btn_setting;
	private WebView an_webView;
	private WebSettings webSettings;
	private TextView an_text_title, an_text_time;
	final String mimeType = "text/html";
	final String encoding = "UTF-8";
	private Bundle bundle;

	/**
	 * Packs the news fields under "bundle". initUI reads the ID, title and date from it, but the
	 * body shown comes from getNewsInfoToMobile, not from varContent.
	 */
	public static Intent createIntent(Context context, News news) {
		Intent intent = new Intent(context, AnnounceDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("intNewsId", news.intNewsID);
		bundle.putString("varNewsTitle", news.varNewsTitle);
		bundle.putString("dtmReleaseDate", StringUtils.getDateFormat(news.dtmReleaseDate));
		bundle.putString("varContent", news.varContent);
		intent.putExtra("bundle", bundle);
		return intent;
	}

	@Override
	protected void init() {
		// The login branch starts LoginActivity without finishing this activity.
		if(getSession().isLogin()) {
			initUI();
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	private void loadDate(int intNewsId) {
		if (!isWaitDialogShowing()) {
			showWaitDialog(StringUtils.getString(this.getApplicationContext(), R.string.get_detail));
		}

		Api.getNewsInfoToMobile(intNewsId,new TaskCallback() {		
			@Override
			public void onTaskComplete(Task task, Result result) {
				if (isFinishing()) {
					return;
				}

				dismissWaitDialog();

				if (result.bSuccess) {
					// Uses only the first entry of NewsModel, so a successful result is expected
					// to hold at least one item.
					String results = result.NewsModel.get(0).varContent;
					// A null base URL means the HTML is loaded with no page address to resolve
					// relative links against.
					an_webView.loadDataWithBaseURL(null, results, mimeType, encoding, null);
				} else {
					UIHelper.doCheckSystem(AnnounceDetailActivity.this, result);
				}
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_announce_detail;
	}

	private void initUI() {
		an_text_title = (TextView) findViewById(R.id.announce_title);
		an_text_time = (TextView) findViewById(R.id.announce_time);
		an_webView = (WebView) findViewById(R.id.announce_webview);
		// A background colour of 0 is fully transparent, so the layout behind the WebView shows
		// through.
		an_webView.setBackgroundColor(Color.TRANSPARENT);
		webSettings = an_webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);  
		webSettings.setJavaScriptEnabled(false); 
		// The activity expects to be started through createIntent; without the "bundle" extra, the
		// reads below have no bundle to read from.
		bundle = getIntent().getBundleExtra("bundle");
		an_text_title.setText(bundle.getString("varNewsTitle"));
		an_text_time.setText(bundle.getString("dtmReleaseDate"));
		loadDate(bundle.getInt("intNewsId"));
	}

	//点击事件监听
	private View.OnClickListener buttonListener = new View.OnClickListener() {
		public void onClick(View v) {
			//离开页面
			if(v==btn_back) {
				finish();
				System.gc();
				System.gc();
			}
			if(v==btn_setting) {
				// Fetches the body again with the same news ID.
				loadDate(bundle.getInt("intNewsId"));
			}
		}
	};
}
