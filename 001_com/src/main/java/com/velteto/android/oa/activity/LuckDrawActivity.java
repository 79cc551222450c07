/*
 * Runs a lottery screen: on start it checks the operation password and asks the server for the
 * draw state. If drawing has not opened, a one-second countdown asks again when it expires; if it
 * has, the winners list loads and auto-scrolls. A draw request runs off the main thread and
 * animates the wheel view; only when the animation's callback posts to luckDrawResultHandler is
 * the busy flag cleared and a result dialog shown. Shared fields such as luckyDrawIsStart,
 * lastLuckDrawNum, isLuckyDrawing and stopAutoScroll decide which step may run next.
 */
package com.velteto.android.oa.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.BaseInfo;
import com.velteto.android.emalltone.model.DataList;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.widget.PasswordDialog;
import com.velteto.android.oa.fragment.CheckPwdDialog;
import com.velteto.android.oa.fragment.LuckDrawNormalDialog;
import com.velteto.android.oa.fragment.LuckDrawSiperDialog;
import com.velteto.android.oa.util.Session;
import com.velteto.android.oa.webservice.Webservice;
import com.velteto.android.oa.widget.LuckyDrawView;
import com.velteto.android.oa.widget.MyGridView;

import java.util.List;

public class LuckDrawActivity extends SessionActivity implements PasswordDialog.PasswordOnButtonListener {
	@InjectView(R.id.luck_draw)
	LuckyDrawView luckyDrawView;
	@InjectView(R.id.start_btn)
	Button start_btn;
	@InjectView(R.id.luck_list)
	MyGridView luck_list;
	@InjectView(R.id.winner_layout)
	ScrollView winner_layout;
	@InjectView(R.id.times)
	TextView times;
	@InjectView(R.id.luck_draw_tips)
	TextView luck_draw_tips;
	@InjectView(R.id.luck_draw_one)
	TextView luck_draw_one;
	@InjectView(R.id.luck_draw_two)
	TextView luck_draw_two;
	@InjectView(R.id.luck_draw_three)
	TextView luck_draw_three;

	/**
	 * Durations in seconds, used by the countdown as divisors to split a second count into days,
	 * hours and minutes.
	 */
	private final long formatDay = 24 * 60 * 60, formatHour = 60 * 60,
			formatMin = 60;
	/**
	 * Created in init before checkIfStart runs; checkIfStart does nothing while this is null.
	 */
	ProgressDialog dialog = null;

	@OnClick(R.id.exchange_product)
	void goExchangeProduct() {
		Intent intent = new Intent(this, ExchangeProductActivity.class);
		startActivity(intent);
		finish();
	}

	@OnClick(R.id.start_btn)
	void startLuck() {
		if (luckyDrawIsStart)
			if (lastLuckDrawNum == 0)
				new LuckDrawNormalDialog(LuckDrawActivity.this,
						LuckDrawActivity.this, "确定", "页面提示")
						.showDialog("无抽奖次数");
			else if (!isLuckyDrawing)
				doLuckDraw();
			else
				showToast("正在抽奖请稍候再试！");
		else
			showToast("抽奖还未开始");
	}

	@Override
	protected int getLayout() {
		return R.layout.luck_draw_layout;
	}

	private void checkView(BaseInfo baseInfo) {
		// parseInt throws NumberFormatException if num is not a decimal integer string.
		lastLuckDrawNum = Integer.parseInt(baseInfo.num);
		luck_draw_tips.setText("即日起每重消" + baseInfo.baseMoney
				+ "PV就有机会免费获得价值" + baseInfo.first + "元的马尔代夫豪华游");
		luck_draw_one.setText("一等奖：价值" + baseInfo.second + "PV的奖品");
		luck_draw_two.setText("二等奖：价值" + baseInfo.three + "PV的奖品");
		luck_draw_three.setText("三等奖：价值" + baseInfo.four + "PV的奖品");

		// Only the string "1" counts as started; any other value disables the button and starts
		// the countdown from totalSecond.
		if (baseInfo.isStart.equals("1")) {
			times.setText("您还有" + baseInfo.num + "次抽奖机会");
			start_btn.setClickable(true);
			luckyDrawIsStart = true;
			loadWinners();
		} else {
			start_btn.setClickable(false);
			second = Long.valueOf(baseInfo.totalSecond);
			sculdTime();
		}
	}

	long second;
	Handler handler = new Handler();
	/**
	 * Countdown tick. The decrement comes before display, so the first text shown is one second
	 * below totalSecond. Once the count falls below zero it stops and the start check runs
	 * again.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			second--;
			if (second < 0) {
				checkIfStart("正在检测抽奖环境...");
				return;
			}
			// Example: second 90060 gives 1 day (90060/86400), a remainder of 3660 gives 1 hour,
			// and 60 left gives 1 minute and 0 seconds.
			long day = second / formatDay;
			long hour = (second % formatDay) / formatHour;
			long min = (second % formatDay % formatHour) / formatMin;
			long sec = (second % formatDay % formatHour) % formatMin;
			times.setText("还剩" + day + "天" + hour + "小时" + min + "分" + sec
					+ "秒");
			sculdTime();
		}

	};

	/**
	 * Posting stops once luckyDrawIsStart is true, so the countdown chain ends after checkView
	 * finds the draw open.
	 */
	private void sculdTime() {
		if (!luckyDrawIsStart)
			handler.postDelayed(runnable, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any pending countdown tick; auto-scroll is not removed here, and the flag only
		// keeps its next tick from rescheduling.
		handler.removeCallbacks(runnable);
		stopAutoScroll = true;
	}

	@Override
	protected void init() {
		ButterKnife.inject(this);
		// The password check and the status query both start here; the query does not wait for the
		// password dialog.
		doCheckPsw(0);
		dialog = new ProgressDialog(this);
		checkIfStart("正在检测抽奖环境...");
	}

	@Override
	public void doCheckPsw(int flag) {
		Session session = MainApp.getSession();
		if (session.isPwdChecked()) {
			onPwdChecked();
		} else {
			CheckPwdDialog dialog = new CheckPwdDialog(this, this);
			dialog.SetPasswordListener(this);
			dialog.show();
		}
	}

	@Override
	public void OnButtonListener(int type, String result) {
		// Only type 3 is acted on; every other type is ignored.
		if (type == 3) {
			reSetOpPwd();
		}
	}

	private void checkIfStart(final String msg) {
		if (dialog != null) {
			dialog.setMessage(msg);
			dialog.show();
			new AsyncTask<Void, Void, Result>() {
				@Override
				protected Result doInBackground(Void... params) {
					// Runs on a background thread; onPostExecute runs on the main thread, so views
					// are touched only there.
					return Webservice.GetLotteryNum(getUser_2().getVarUID());
				}

				@Override
				protected void onPostExecute(Result result) {
					dialog.dismiss();
					if (result.bSuccess) {
						checkView(result.baseInfo);
					} else {
						showToast(result.strMsg);
					}
				}
			}.execute();
		}

	}

	private void loadWinners() {

		new AsyncTask<Void, Void, Result>() {
			@Override
			protected Result doInBackground(Void... params) {
				return Webservice.GetWinnerList(getUser_2().getVarUID());
			}

			@Override
			protected void onPostExecute(Result result) {
				if (result.bSuccess) {
					setWinnerAdapter(result);
				} else {
					showToast(result.strMsg);
				}
			}
		}.execute();

	}

	private void doLuckDraw() {
		isLuckyDrawing = true;
		// Disabling the button and setting isLuckyDrawing together block a second draw; both are
		// restored only in luckDrawResultHandler.
		start_btn.setClickable(false);
		new AsyncTask<Void, Void, Result>() {
			@Override
			protected Result doInBackground(Void... params) {
				return Webservice.GetLuckDrawInfo("0", getUser_2().getVarUID());
			}

			@Override
			protected void onPostExecute(final Result result) {
				if (result.bSuccess) {
					showLuckDrawResult(result);
				} else {
					// On failure the wheel still spins, so the failure dialog arrives through the
					// same animation-finished callback as a win.
					luckyDrawView.luckyStart(1);
					luckyDrawView.luckyEnd(new LuckyDrawView.LuckDrawCallBack() {
						@Override
						public void luckDrawFinish() {
							Message msg = luckDrawResultHandler
									.obtainMessage();
							msg.obj = result;
							luckDrawResultHandler.sendMessage(msg);
						}
					});
				}
			}

		}.execute();
	}

	private void showLuckDrawResult(final Result result) {
		lastLuckDrawNum = result.num;
		times.setText("您还有" + result.num + "次抽奖机会");
		// The view takes the rank shifted by one: intRank 2 gives luckyStart(3).
		luckyDrawView.luckyStart(result.intRank + 1);
		luckyDrawView.luckyEnd(new LuckyDrawView.LuckDrawCallBack() {
			@Override
			public void luckDrawFinish() {
				Message msg = luckDrawResultHandler.obtainMessage();
				msg.obj = result;
				luckDrawResultHandler.sendMessage(msg);
			}
		});
	}

	private boolean isLuckyDrawing = false;
	/**
	 * Both draw paths send their Result here after the animation ends. intRank 1 opens the special
	 * dialog, 5 swaps in the miss prompt and a confirm button, and any other rank shows the prize
	 * prompt titled with tipMsg.
	 */
	Handler luckDrawResultHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Result data = (Result) msg.obj;
			isLuckyDrawing = false;
			start_btn.setClickable(true);
			if (data.bSuccess) {
				if (data.intRank == 1) {
					LuckDrawSiperDialog luckDrawSiperDialog = new LuckDrawSiperDialog(
							LuckDrawActivity.this);
					luckDrawSiperDialog.show();
				} else {
					String btnString = "在抽一次";
					String prompt = "中奖啦";
					String title = data.tipMsg;
					if (data.intRank == 5) {
						prompt = "很遗憾";
						btnString = "确定";
					}
					LuckDrawNormalDialog dialog = new LuckDrawNormalDialog(
							LuckDrawActivity.this, LuckDrawActivity.this,
							btnString, prompt);
					dialog.showDialog(title);
				}
			} else {
				LuckDrawNormalDialog dialog = new LuckDrawNormalDialog(
						LuckDrawActivity.this, LuckDrawActivity.this, "确定",
						"很遗憾");
				dialog.showDialog(data.strMsg);
			}
			return false;
		}
	});

	private int lastLuckDrawNum = 0;
	private boolean luckyDrawIsStart = false;

	LuckAdapter adapter = null;

	private void setWinnerAdapter(Result result) {
		// The adapter shares this list instance, so the doubling done in autoRunable shows in the
		// grid after notifyDataSetChanged.
		dataListList = result.DataList;
		adapter = new LuckAdapter(dataListList);
		luck_list.setAdapter(adapter);
		winner_layout.setVisibility(View.VISIBLE);
		// Keeps the size before any doubling; autoRunable compares against it to tell whether the
		// list has already been doubled.
		winnerCount = dataListList.size();

		// Auto-scroll starts only with at least 10 winners. onRestart resumes it under the same
		// condition.
		if (dataListList.size() >= 10) {
			sculdScrollTime();
		}
	}

	List<DataList> dataListList = null;
	int winnerCount = 0;

	public class ViewHolder {
		public TextView luckPhone1;
		public TextView luckItem1;
	}

	public class LuckAdapter extends BaseAdapter {
		List<DataList> lucks;
		LayoutInflater inflater = null;

		public LuckAdapter(List<DataList> lucks) {
			this.lucks = lucks;
			inflater = LayoutInflater.from(LuckDrawActivity.this);
		}

		@Override
		public int getCount() {
			return lucks.size();
		}

		@Override
		public Object getItem(int position) {

			return lucks.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the ViewHolder stored in the tag, which avoids repeating
			// findViewById.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.luck_list_item, null);
				holder.luckPhone1 = (TextView) convertView
						.findViewById(R.id.luck_phone1);
				holder.luckItem1 = (TextView) convertView
						.findViewById(R.id.luck_item1);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.luckPhone1.setText(lucks.get(position).UserName);
			holder.luckItem1.setText(lucks.get(position).prize);
			return convertView;
		}

	}

	int index = 0;
	boolean stopAutoScroll = false;
	Handler autoScrollHandler = new Handler();
	Runnable autoRunable = new Runnable() {
		@Override
		public void run() {
			// Moves 4 pixels per 50 ms tick and scrolls the grid itself. Example: grid 800 and
			// container 300 give a bound of 500, which is reached after 125 ticks.
			index = index + 4;
			// near the bottom: append the list to itself once, then start again from the top
			if (index >= (luck_list.getHeight() - winner_layout.getHeight())) {
				// A size above winnerCount means the list was already doubled, so the scroll wraps
				// to the top instead of growing again.
				if (dataListList.size() > winnerCount) {
					index = 0;
				} else {
					// The append doubles the list once: 10 entries become 20.
					dataListList.addAll(dataListList);
					adapter.notifyDataSetChanged();
				}
			}
			luck_list.scrollTo(0, index);
			sculdScrollTime();
		}
	};

	@Override
	protected void onPause() {
		// The flag only stops rescheduling; a tick already posted still runs once.
		stopAutoScroll = true;
		super.onPause();
	}

	@Override
	protected void onRestart() {
		stopAutoScroll = false;
		// Uses the same at-least-10 rule as setWinnerAdapter, posts directly, and resumes from the
		// current index.
		if (dataListList != null && dataListList.size() >= 10)
			autoScrollHandler.postDelayed(autoRunable, 50);
		super.onRestart();
	}

	private void sculdScrollTime() {
		// Every tick reschedules through here, so setting stopAutoScroll ends the chain after at
		// most one more tick.
		if (!stopAutoScroll)
			autoScrollHandler.postDelayed(autoRunable, 50);
	}
}
