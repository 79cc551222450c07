/*
 * Shows the member service screen: a header with the viewed member's weekly personal and team
 * retail totals and a dealer-number search box, above a paged member list. Startup chains three
 * server calls. The module's freeze state decides which header parts are visible, then the
 * statistics report fills the totals, then the list loads. The varUserID field holds whose list is
 * shown. Tapping a row opens that member's list when the module is open, and the top button
 * returns to the logged-in user.
 */
package com.velteto.android.emalltone.ui;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.AbsEndlessAdapter;
import com.velteto.android.emalltone.adapter.ServiceAdapter;
import com.velteto.android.emalltone.model.DicBean;
import com.velteto.android.emalltone.model.ServiceBean;
import com.velteto.android.emalltone.model.User;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.activity.SessionActivity;

import java.math.BigDecimal;
import java.util.HashSet;

public class ServiceActivity extends SessionActivity implements
		AdapterView.OnItemClickListener {

	private ServiceAdapter serviceAdapter;
	private ListView service_listview;
	private LayoutInflater layoutInflater;
	private LinearLayout headView;
	private LinearLayout service_wek_per_retail_sale_layout;
	private LinearLayout service_wek_team_retail_sale_layout;
	private TextView service_wek_per_retail_sale;
	private TextView service_wek_team_retail_sale;
	private EditText service_et_dealer_num;
	private Button service_query;

	private String varUserID; // 管理的会员

	private String chrIsServiceFreez; // 模块冻结状态：1关闭 2冻结 0开放
	private HashSet<String> openSet;

	/**
	 * Shared by the query button and the header's top view; both rebuild the list from the first
	 * page through loadData.
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.service_query:
				// The search keeps the member currently being viewed, so it filters that member's
				// list; surrounding spaces are dropped first.
				String dealer_num = service_et_dealer_num.getText().toString()
						.trim();
				loadData(dealer_num);
				break;
			case R.id.service_top:
				// Resets the viewed member to the logged-in user and reloads with an empty search.
				setCurrentUser(MainApp.getInstance().getUser_2().getVarUserID());
				loadData("");
				break;
			}

		}
	};

	@Override
	protected void init() {
		// The viewed member must be set before any list load, because cacheInBackground reads it;
		// initUI must run before loadChrIsFreez because updateUI uses the header views.
		setCurrentUser(MainApp.getInstance().getUser_2().getVarUserID());
		initUI();
		loadChrIsFreez();
		doCheckPsw(0);
	}

	/**
	 * Second startup step, called after the freeze state arrives; the list is loaded only when the
	 * report succeeds, so a failed report leaves the list empty.
	 */
	public void loadUserData(Result result2) {// 读取会员统计
		Api.getUserNodeModelReportAsync(new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, Result result) {
				if (result.bSuccess) {
					bindUserData(result);
					loadData("");
				} else {
					UIHelper.doCheckSystem(ServiceActivity.this, result);
				}

			}
		});
	}

	private void bindUserData(Result result) {
		// When no divisor is cached, this pass fetches and stores it, then binds the statistics
		// again with the same result.
		if (getSession().get("divisor") == null) { // 无法获取以前的除数
			final Result userResult = result;
			showProgress("初始化中...");
			Api.getDicValueByCEAsync("SysParamSet", "Divisor",
					new TaskCallback() {

						@Override
						public void onTaskComplete(Task task, Result result) {
							// On failure the progress dialog is closed and the message shown.
							dismissProgress();
							if (result.bSuccess) {
								getSession().set("divisor",
										result.mnyGradePV);
								bindUserData(userResult);
							} else {
								UIHelper.ToastMessage(getApplicationContext(),
										result.strMsg);
							}

						}
					});
		} else {
			// Both totals are divided by the cached divisor through getFourFormat, using the first
			// report row; the personal figure gets its label and blue font HTML, while the team
			// figure is set as plain text.
			Spanned wek_per_retail_sale = Html.fromHtml(StringUtils
					.getString(getApplicationContext(),
							R.string.service_wek_per_retail_sale)
					+ "<font color=#0000ff>"
					+ StringUtils.getFourFormat(
							result.UserNodeModel.get(0).mnyRetail,
							new BigDecimal(getSession().get("divisor")))
					+ "</font>");
			service_wek_per_retail_sale.setText(wek_per_retail_sale);
			service_wek_team_retail_sale.setText(
					StringUtils.getFourFormat(
							result.UserNodeModel.get(0).mnyTeamRetail,
							new BigDecimal(getSession().get("divisor"))));
		}

	}

	// 读取服务模块冻结状态
	private void loadChrIsFreez() {
		// First startup step; on success it stores the state, adjusts the header and starts
		// loadUserData, and a response arriving after the activity finishes is ignored.
		Api.getUserModelAsync(new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, Result result) {
				if (!isFinishing()) {
					if (result.isSuccess()) {
						chrIsServiceFreez = result.UserModel.get(0).chrIsServiceFreez;
						updateUI();
						loadUserData(null);
					} else {
						UIHelper.ToastMessage(getApplicationContext(),
								result.strMsg);
					}
				}

			}
		});

	}

	/**
	 * Example: "2" hides both totals and the search panel, "1" keeps the totals but hides the
	 * search, and any other value shows everything; only "1" and "2" also show a toast.
	 */
	private void updateUI() {
		View filterPanel = headView.findViewById(R.id.filter_panel);
		if (chrIsServiceFreez.equals("1")) {
			this.service_wek_per_retail_sale_layout.setVisibility(View.VISIBLE);
			this.service_wek_team_retail_sale_layout.setVisibility(View.VISIBLE);
			filterPanel.setVisibility(View.GONE);
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(this, R.string.service_list_closed));
		} else if (chrIsServiceFreez.equals("2")) {
			this.service_wek_per_retail_sale_layout.setVisibility(View.GONE);
			this.service_wek_team_retail_sale_layout.setVisibility(View.GONE);
			filterPanel.setVisibility(View.GONE);
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(this, R.string.service_list_frozen));
		} else {
			this.service_wek_per_retail_sale_layout.setVisibility(View.VISIBLE);
			this.service_wek_team_retail_sale_layout.setVisibility(View.VISIBLE);
			filterPanel.setVisibility(View.VISIBLE);
		}

	}

	private void loadData(final String search) {
		// A fresh adapter on each call drops rows from the previous member or search, so every
		// load restarts at the wrapper's first page.
		serviceAdapter = new ServiceAdapter(this);
		EndlessAdapter wrapper = new AbsEndlessAdapter<ServiceBean>(this,
				serviceAdapter) {

			@Override
			protected boolean cacheInBackground() throws Exception {
				// Runs off the UI thread inside the endless adapter, so only synchronous Api calls
				// are made here; each page holds 10 rows.
				Result result = Api.searchRecommendListToMobileSync(
						getCurrentUser(), search, 10, nextPage);
				// openSet is fetched on the first page request and kept for the activity; if the
				// lookup yields null, the next page request tries again.
				if (openSet == null) {
					// 获取即将开放员工信息
					openSet = loadOpenSet();
				}
				boolean hasMore = false;
				if (result.isSuccess()) {
					itemList = result.ReList;
					// Example: with 25 records, page 2 gives 25 > 20, so another page is
					// requested; page 3 gives 25 > 30, false, and paging stops.
					hasMore = result.TotalRecord > (10 * nextPage);
				} else {
					// A failed page leaves hasMore false, which ends paging for this adapter.
					UIHelper.doCheckSystem(ServiceActivity.this, result);
				}
				return hasMore;
			}
		};
		service_listview.setAdapter(wrapper);
	}

	/**
	 * 读取即将开放员工信息
	 */
	protected HashSet<String> loadOpenSet() {
		// Entries of the openservice list whose varDicDescE equals the logged-in user's ID add
		// their varDicValue, the member IDs that isOpenForUser accepts; the result is null on
		// failure or a missing list, and empty when nothing matches.
		Result result = Api.getDicByList("openservice");
		HashSet<String> openSet = null;
		if (result.isSuccess() && result.OpenService != null) {
			String userId = MainApp.getInstance().getUser_2().getVarUserID();
			openSet = new HashSet<String>();
			for (DicBean dic : result.OpenService) {
				if (TextUtils.equals(dic.varDicDescE, userId)) {
					openSet.add(dic.varDicValue);
				}
			}
		}
		return openSet;
	}

	private void initUI() {
		layoutInflater = LayoutInflater.from(this);
		headView = (LinearLayout) layoutInflater.inflate(
				R.layout.widget_custom_list_top, null);
		service_wek_per_retail_sale_layout = (LinearLayout) headView
				.findViewById(R.id.service_wek_per_retail_sale_layout);
		service_wek_team_retail_sale_layout = (LinearLayout) headView
				.findViewById(R.id.service_wek_team_retail_sale_layout);
		service_wek_per_retail_sale = (TextView) headView
				.findViewById(R.id.service_wek_per_retail_sale);
		service_wek_team_retail_sale = (TextView) headView
				.findViewById(R.id.service_wek_team_retail_sale);
		service_et_dealer_num = (EditText) headView
				.findViewById(R.id.service_et_dealer_num);
		service_query = (Button) headView.findViewById(R.id.service_query);

		headView.findViewById(R.id.service_top).setOnClickListener(
				buttonListener);
		// The header is added during init, before loadData sets any adapter, as older Android list
		// views require.
		service_listview = (ListView) findViewById(android.R.id.list);
		service_listview.addHeaderView(headView);
		service_listview.setOnItemClickListener(this);
		service_query.setOnClickListener(buttonListener);
	}

	private void setCurrentUser(String varUserID) {
		this.varUserID = varUserID;
	}

	private String getCurrentUser() {
		return varUserID;
	}

	@Override
	protected int getLayout() {
		return R.layout.listview;
	}

	// 当前用户级别高于该会员，或该会员已对当前用户开放时可查看

	private boolean isRankOk(ServiceBean service) {
		User user = MainApp.getInstance().getUser_2();
		// The comparison is strict, so a member of equal rank can be viewed only through openSet.
		boolean ok = user.getIntRank() > service.intRank;
		return ok || isOpenForUser(service);
	}

	private boolean isOpenForUser(ServiceBean service) {
		return openSet != null ? openSet.contains(service.varUserID) : false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The header row yields null here, so taps on it are ignored.
		ServiceBean item = (ServiceBean) parent.getItemAtPosition(position);
		if (item == null) {
			return;
		}
		// A tap opens the member's list only while the module is open ("0"); in the closed or
		// frozen states taps do nothing and show no message.
		if (chrIsServiceFreez.equals("0")) {
			if (isRankOk(item)) {
				setCurrentUser(item.varUserID);
				loadData("");
			} else {
				UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(this, R.string.no_per_to_check));
			}
		}

	}

}
