/*
 * Lets the user pick a province, then a city, then a county from lists fetched through
 * Api.searchAreaInfo, and returns the chosen names and IDs to the calling screen. The field type
 * holds the current level, and loadData uses it to choose both the loader and the level sent to
 * the API. Item taps advance the level and load the children of the tapped row by its ID. The two
 * summary labels let the user go back to an earlier level. Saving needs all three names and passes
 * the incoming address extra back unchanged.
 */
package com.velteto.android.oa.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.AddressAdapter;
import com.velteto.android.emalltone.model.AddressBean;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.activity.SessionActivity;

import java.util.ArrayList;
import java.util.List;

public class AddressFragment extends SessionActivity {
	private TextView add_p, add_c;
	private ListView addList;
	/**
	 * Shared by loadData, the item click handler and bindData, so it must be set before loadData
	 * runs; values other than 1 to 3 make loadData do nothing.
	 */
	private int type = 1;// 1省，2市，3区
	private String varProvince, varCity, varCounty, address;
	private InputMethodManager imm;
	/**
	 * Each ID defaults to 0 when the calling intent does not carry it.
	 */
	private int intProvinceID, intCityID, intCountyID;
	private AddressAdapter addressAdapter;
	private List<AddressBean> proList, cityList, countyList;

	private View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Restarts the whole pick at the top level with parent "00" and clears all three
			// names, so saveInput refuses to save until a new county is chosen.
			if (v == add_p) {
				type = 1;
				add_p.setVisibility(View.GONE);
				add_c.setVisibility(View.GONE);
				loadData("00");
				addList.setVisibility(View.VISIBLE);
				varProvince = null;
				varCity = null;
				varCounty = null;
			}

			// Steps back to the city level of the province already chosen, sending intProvinceID
			// as a string such as 12 becoming "12".
			if (v == add_c) {
				type = 2;
				add_c.setVisibility(View.GONE);
				loadData(intProvinceID + "");
				varCity = null;
			}
		}
	};

	@Override
	protected void init() {
		Intent intent = getIntent();
		varProvince = intent.getStringExtra("varProvince");
		varCity = intent.getStringExtra("varCity");
		varCounty = intent.getStringExtra("varCounty");
		address = intent.getStringExtra("address");
		intProvinceID = intent.getIntExtra("intProvinceID", 0);
		intCityID = intent.getIntExtra("intCityID", 0);
		intCountyID = intent.getIntExtra("intCountyID", 0);
		initUI();
		// With a province passed in, only the joined summary is shown and no list is loaded until
		// the user taps it.
		if (!StringUtils.isEmpty(varProvince)) {
			add_p.setVisibility(View.VISIBLE);
			add_p.setText(varProvince + varCity + varCounty);
			addList.setVisibility(View.GONE);
		} else {
			loadData("00");
		}
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void loadData(String ID) {
		switch (type) {
		case 1:
			loadPData(ID);
			break;
		case 2:
			loadCData(ID);
			break;
		case 3:
			load3Data(ID);
			break;
		}
	}

	private void loadPData(String ID) {
		if (!isWaitDialogShowing())
			showWaitDialog(StringUtils.getString(getApplicationContext(),
					R.string.address_manager_loading));
		Api.searchAreaInfo(type, ID, new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, Result result) {
				// A response that arrives after the screen is finishing is dropped, along with its
				// dismissWaitDialog call.
				if (!isFinishing()) {
					if (result.bSuccess) {
						// Kept in a field because the item click handler reads the tapped row from
						// proList by position.
						proList = result.ProvList;
						bindData(proList);
					} else {
						// On failure the list is emptied, so rows from the previous level are not
						// left on screen under the level that type now holds.
						bindData(new ArrayList<AddressBean>());
						UIHelper.doCheckSystem(AddressFragment.this, result);
					}
					dismissWaitDialog();
				}
			}
		});
	}

	private void loadCData(String ID) {
		if (!isWaitDialogShowing())
			showWaitDialog(StringUtils.getString(getApplicationContext(),
					R.string.address_manager_city_loading));
		Api.searchAreaInfo(type, ID, new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, Result result) {
				if (!isFinishing()) {
					if (result.bSuccess) {
						cityList = result.CityList;
						bindData(cityList);
					} else {
						bindData(new ArrayList<AddressBean>());
						UIHelper.doCheckSystem(AddressFragment.this, result);
					}
					dismissWaitDialog();
				}
			}
		});
	}

	private void load3Data(String ID) {
		if (!isWaitDialogShowing())
			showWaitDialog(StringUtils.getString(getApplicationContext(),
					R.string.address_manager_country_loading));
		Api.searchAreaInfo(type, ID, new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, Result result) {
				if (!isFinishing()) {
					if (result.bSuccess) {
						countyList = result.CountyList;
						bindData(countyList);
					} else {
						bindData(new ArrayList<AddressBean>());
						UIHelper.doCheckSystem(AddressFragment.this, result);
					}
					dismissWaitDialog();
				}
			}
		});
	}

	private void bindData(List<AddressBean> list) {
		// A new adapter is built on every load and given type, so it is created for the current
		// level's rows.
		addressAdapter = new AddressAdapter(this, list, type);
		addList.setAdapter(addressAdapter);
	}

	private void initUI() {
		add_p = (TextView) findViewById(R.id.address_mana_p);
		add_c = (TextView) findViewById(R.id.address_mana_city);
		addList = (ListView) findViewById(R.id.address_mana_list);
		add_p.setOnClickListener(buttonListener);
		add_c.setOnClickListener(buttonListener);
		addList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (type) {
				case 1:
					// type is advanced before loadData, so a tap on the province list, for example
					// at position 2, stores that row's name and ID and then loads its cities with
					// the ID as a string.
					type = 2;
					add_p.setVisibility(View.VISIBLE);
					varProvince = proList.get(position).varProvince;
					intProvinceID = proList.get(position).intProvinceID;

					add_p.setText(varProvince);
					loadData(intProvinceID + "");
					break;
				case 2:
					type = 3;
					add_c.setVisibility(View.VISIBLE);
					varCity = cityList.get(position).varCity;
					intCityID = cityList.get(position).intCityID;

					add_c.setText(varCity);
					loadData(intCityID + "");
					break;
				case 3:
					// The last level ends the pick: the list is hidden, add_p shows the joined
					// province, city and county names, and type stays at 3.
					add_c.setVisibility(View.GONE);

					varCounty = countyList.get(position).varCounty;
					intCountyID = countyList.get(position).intCountyID;

					add_p.setText(varProvince + varCity + varCounty);
					addList.setVisibility(View.GONE);
					break;
					
				}
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.act_input_addres;
	}

	/**
	 * address is taken from the field read in init, not from the parameters, so it goes back
	 * exactly as it came in.
	 */
	private void returnData(int intProvinceID, int intCityID, int intCountyID,
			String varProvince, String varCity, String varCounty, int resultCode) {
		Intent intent = new Intent();
		intent.putExtra("intProvinceID", intProvinceID);
		intent.putExtra("varProvince", varProvince);
		intent.putExtra("intCityID", intCityID);
		intent.putExtra("varCity", varCity);
		intent.putExtra("intCountyID", intCountyID);
		intent.putExtra("varCounty", varCounty);
		intent.putExtra("address", address);

		setResult(resultCode, intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		if (item.getItemId() == R.id.save) {
			saveInput();
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * Only the three names are checked, not the IDs; on success the result is set with RESULT_OK
	 * before finish closes the screen.
	 */
	void saveInput() {
		if (StringUtils.isEmpty(varProvince) || StringUtils.isEmpty(varCity)
				|| StringUtils.isEmpty(varCounty)) {
			// The toast asks the user to select complete address information.
			showToast("请选择完整的地址信息");
			return;
		}
		returnData(intProvinceID, intCityID, intCountyID, varProvince, varCity,
				varCounty, RESULT_OK);
		finish();
	}
}
