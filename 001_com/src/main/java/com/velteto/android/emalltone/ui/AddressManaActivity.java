/*
 * Lets the user pick a province, then a city, then a county from lists fetched through
 * Api.searchAreaInfo, then type a street address, and returns all of it as the activity result.
 * The field type is the shared state: it chooses which loader runs, which list an item tap indexes
 * into, and what the next tap does. A tap on a list item moves one level down; a tap on the
 * province or city header moves back up. When the caller passes a saved province, the list is
 * skipped and the saved text is shown for editing. The save menu item runs saveInput, which checks
 * the text, sets the result bundle and finishes.
 */
package com.velteto.android.emalltone.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.velteto.android.oa.activity.AddFriendActivity;
import com.velteto.android.oa.activity.ConsumeFormActivity;
import com.velteto.android.oa.activity.OrderGoodsActivity;
import com.velteto.android.oa.activity.SessionActivity;

import java.util.ArrayList;
import java.util.List;

public class AddressManaActivity extends SessionActivity{
	private InputMethodManager imm;  //输入法管理器
	private TextView add_p, add_c;
	/**
	 * Current level: 1 is province, 2 is city, 3 is county. It is also passed to the API and the
	 * adapter, so it must be set before loadData is called.
	 */
	private int type = 1;
	private ListView addList;
	private EditText edit;
	/**
	 * Each list holds the last successful response for its level. Item taps look up the row
	 * position in the list that matches type, so the rows on screen must come from that same list.
	 */
	private List<AddressBean> proList, cityList, countyList;
	private AddressAdapter addressAdapter;
	/**
	 * id is the caller's view id, read from the intent and 0 when absent. saveInput uses it to
	 * choose a branch and sends it back as the result code, so the caller can tell which field was
	 * being edited.
	 */
	private int id,intProvinceID,intCityID,intCountyID;
	private String varProvince,varCity,varCounty,address;
	@Override
	protected void init() {
		// Every value comes from the caller's intent; missing ints default to 0 and missing
		// strings stay null.
		Intent intent=getIntent();
		id = intent.getIntExtra("id", 0);
		varProvince=intent.getStringExtra("varProvince");
		varCity=intent.getStringExtra("varCity");
		varCounty=intent.getStringExtra("varCounty");
		address=intent.getStringExtra("address");

		intProvinceID=intent.getIntExtra("intProvinceID",0);
		intCityID=intent.getIntExtra("intCityID",0);
		intCountyID=intent.getIntExtra("intCountyID",0);
	
		initUI();
		// With a saved province the picker opens in edit mode: the joined place names and the old
		// street text are shown, and no list is fetched.
		if(!StringUtils.isEmpty(varProvince)) {
			add_p.setVisibility(View.VISIBLE);
			// The names are joined with no separator, so a null city or county would appear in the
			// label as the text "null".
			add_p.setText(varProvince+varCity+varCounty);
			addList.setVisibility(View.GONE);
			edit.setVisibility(View.VISIBLE);
			edit.setText(address);
		} else {
			// With no saved province it starts at level 1 and asks for the top-level list with the
			// ID "00".
			loadData("00");
		}
		// saveInput uses imm and would fail if it were called before init has run.
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}
	/**
	 * Only the current value of type decides which loader runs, so callers change type first. For
	 * example, a tap on a province sets type to 2 and then calls loadData with the province ID,
	 * which reaches loadCData.
	 */
	private void loadData(String ID) {
		//根据当前级别加载省、市或区的数据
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
			default:
				break;
		}
	}

	//获取省的方法
	private void loadPData(String ID) {
		// The dialog is shown only when none is already up, so quick repeated loads do not stack
		// dialogs.
		if (!isWaitDialogShowing()) {
			showWaitDialog(StringUtils.getString(this.getApplicationContext(), R.string.address_manager_loading));
		}

		Api.searchAreaInfo(type,ID,new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, Result result) {
				// The callback can arrive after the user has left the screen. Returning early
				// keeps it from touching the dialog or the views of a closing activity.
				if (isFinishing()) {
					return;
				}

				dismissWaitDialog();

				// On success the list is kept for item taps and bound. On failure an empty list is
				// bound, so the rows from the previous level disappear, but proList keeps its old
				// value.
				if (result.bSuccess) {
					proList = result.ProvList;
					bindData(proList);
				} else {
					bindData(new ArrayList<AddressBean>());
					UIHelper.doCheckSystem(AddressManaActivity.this, result);
				}
			}
		});
	}

	/**
	 * Uses the same pattern as loadPData, but it fills cityList from result.CityList and shows a
	 * different loading message.
	 */
	private void loadCData(String ID) {
		if (!isWaitDialogShowing()) {
			showWaitDialog(StringUtils.getString(this.getApplicationContext(), R.string.address_manager_city_loading));
		}

		Api.searchAreaInfo(type,ID,new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, Result result) {
				if (isFinishing()) {
					return;
				}

				dismissWaitDialog();

				if (result.bSuccess) {
					cityList = result.CityList;
					bindData(cityList);
				} else {
					bindData(new ArrayList<AddressBean>());
					UIHelper.doCheckSystem(AddressManaActivity.this, result);
				}
			}
		});
	}

	/**
	 * Uses the same pattern for level 3 and fills countyList from result.CountyList.
	 */
	private void load3Data(String ID) {
		if (!isWaitDialogShowing()) {
			showWaitDialog(StringUtils.getString(this.getApplicationContext(), R.string.address_manager_country_loading));
		}

		Api.searchAreaInfo(type,ID,new TaskCallback() {	
			@Override
			public void onTaskComplete(Task task, Result result) {
				if (isFinishing()) {
					return;
				}

				dismissWaitDialog();

				if (result.bSuccess) {
					countyList = result.CountyList;
					bindData(countyList);
				} else {
					bindData(new ArrayList<AddressBean>());
					UIHelper.doCheckSystem(AddressManaActivity.this, result);
				}
			}
		});
	}

	/**
	 * A new adapter is made on every load, and it gets the current type so it can show the field
	 * that fits that level.
	 */
	private void bindData(List<AddressBean> list) {
		addressAdapter = new AddressAdapter(AddressManaActivity.this, list,type);
		addList.setAdapter(addressAdapter);
	}

	private void initUI() {
		add_p = (TextView) findViewById(R.id.address_mana_p);
		add_c = (TextView) findViewById(R.id.address_mana_city);
		edit = (EditText)findViewById(R.id.address_mana_edit);
		addList = (ListView)findViewById(R.id.address_mana_list);
		add_p.setOnClickListener(buttonListener);
		add_c.setOnClickListener(buttonListener);
		// The item tap moves the state machine down one level. For example, at type 1 a tap at
		// position 0 stores that province's name and ID, shows it in add_p, sets type to 2 and
		// loads the cities for that ID.
		addList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
									long id) {
				switch (type) {
					case 1:
						// type is changed before loadData, because loadData routes on it.
						type = 2;
						add_p.setVisibility(View.VISIBLE);
						//选择的省
						varProvince=proList.get(position).varProvince;
						intProvinceID=proList.get(position).intProvinceID;
						add_p.setText(varProvince);
						loadData(intProvinceID+"");
						break;
					case 2:
						// The chosen city is shown in add_c, and add_c becomes the way back to the
						// city list.
						type = 3;
						add_c.setVisibility(View.VISIBLE);
						//选择的城市
						varCity=cityList.get(position).varCity;
						intCityID=cityList.get(position).intCityID;
						add_c.setText(varCity);
						loadData(intCityID+"");
						break;
					// The last level leaves type at 3, hides the list and shows the street text
					// box. add_p now carries the full province, city and county label.
					case 3:
						// add_c is hidden because add_p now shows the joined label.
						add_c.setVisibility(View.GONE);
						//选择的区
						varCounty=countyList.get(position).varCounty;
						intCountyID=countyList.get(position).intCountyID;
						add_p.setText(varProvince+varCity+varCounty);
						addList.setVisibility(View.GONE);
						edit.setVisibility(View.VISIBLE);
						break;
				}				
			}
		});
	}

	/**
	 * Tapping a header moves back up. add_p restarts at provinces and clears the later choices
	 * from view. add_c reloads the cities of the stored province and leaves the list visible.
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v == add_p) {
				// The stored IDs and names are not cleared here; they are overwritten as the user
				// picks again.
				type = 1;
				add_p.setVisibility(View.GONE);
				add_c.setVisibility(View.GONE);
				edit.setVisibility(View.GONE);
				edit.setText("");
				//获取省，传入"00",执行loadPData;
				loadData("00");
				addList.setVisibility(View.VISIBLE);
			}
			if (v == add_c) {
				// intProvinceID is the province picked last, or the one passed in by the caller.
				type = 2;
				add_c.setVisibility(View.GONE);
				//获取市
				loadData(intProvinceID+"");
			}
		}
	};
	//已选择的省市，文本框内容
	private void returnData(Class cl, int intProvinceID,int intCityID,int intCountyID,String varProvince,String varCity,String varCounty,String address, int resultCode) {
		// The result intent carries one Bundle under the key "bundle" with the three IDs, the
		// three names and the street text. setResult only records it; finish is called later in
		// saveInput.
		Intent intent = new Intent(this, cl);
		Bundle bundle = new Bundle();
		bundle.putInt("intProvinceID",intProvinceID);
		bundle.putString("varProvince", varProvince);
		bundle.putInt("intCityID",intCityID);
		bundle.putString("varCity", varCity);
		bundle.putInt("intCountyID",intCountyID);
		bundle.putString("varCounty", varCounty);
		bundle.putString("address", address);
		intent.putExtra("bundle", bundle);
		setResult(resultCode, intent);
	}
	/**
	 * Builds the same bundle as the overload above, but the intent names no target class.
	 */
	private void returnData(int intProvinceID,int intCityID,int intCountyID,String varProvince,String varCity,String varCounty,String address, int resultCode) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("intProvinceID",intProvinceID);
		bundle.putString("varProvince", varProvince);
		bundle.putInt("intCityID",intCityID);
		bundle.putString("varCity", varCity);
		bundle.putInt("intCountyID",intCountyID);
		bundle.putString("varCounty", varCounty);
		bundle.putString("address", address);
		intent.putExtra("bundle", bundle);
		setResult(resultCode, intent);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_address_mana;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds the save menu item; onOptionsItemSelected sends it to saveInput.
		getMenuInflater().inflate(R.menu.save, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.save) {
			saveInput();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	//判断输入框内容，并保存至指定的界面
	void saveInput() {
		// Toggles the soft keyboard before any toast or finish.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		// Each caller-id branch checks the trimmed text in this order: empty, then containing
		// illegal characters, then failing the address rule. The first check that fails shows its
		// toast and returns, so no result is set.
		if(id == R.id.order_dz) {
			String s = edit.getText().toString().trim();
			if (StringUtils.isEmpty(s)) {
				UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
						, R.string.address_manager_toast_local));
				return ;
			} else if (StringUtils.isContantIlCha(s)) {
				UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
						, R.string.address_manager_toast_contain));
				return ;
			} else if (!StringUtils.isAddress(s)) {
				UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
						, R.string.address_manager_toast_length));
				return ;
			}
			// A matching branch sets the result but does not finish here. Control falls through to
			// the shared check below, which tests the same text again and then calls finish.
			returnData(OrderGoodsActivity.class,intProvinceID,intCityID,intCountyID,varProvince,varCity,varCounty,s, id);
		}

		if (id == R.id.double_spending_order_dz) {
			String s = edit.getText().toString().trim();
			if (StringUtils.isEmpty(s)) {
				UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
						, R.string.address_manager_toast_local));
				return ;
			} else if (StringUtils.isContantIlCha(s)) {
				UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
						, R.string.address_manager_toast_contain));
				return ;
			} else if (!StringUtils.isAddress(s)) {
				UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
						, R.string.address_manager_toast_length));
				return ;
			}
			returnData(ConsumeFormActivity.class,intProvinceID,intCityID,intCountyID,varProvince,varCity,varCounty,s, id);
		}
		// Both friend-address ids give back the same bundle, aimed at AddFriendActivity. The
		// caller tells them apart by the result code.
		if (id == R.id.add_friend_open_address) {
			String s = edit.getText().toString().trim();
			if (StringUtils.isEmpty(s)) {
				UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
						, R.string.address_manager_toast_local));
				return ;
			} else if (StringUtils.isContantIlCha(s)) {
				UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
						, R.string.address_manager_toast_contain));
				return ;
			} else if (!StringUtils.isAddress(s)) {
				UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
						, R.string.address_manager_toast_length));
				return ;
			}
			returnData(AddFriendActivity.class,intProvinceID,intCityID,intCountyID,varProvince,varCity,varCounty,s, id);
		}
		if (id == R.id.add_friend_address) {
			String s = edit.getText().toString().trim();
			if (StringUtils.isEmpty(s)) {
				UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
						, R.string.address_manager_toast_local));
				return ;
			} else if (StringUtils.isContantIlCha(s)) {
				UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
						, R.string.address_manager_toast_contain));
				return ;
			} else if (!StringUtils.isAddress(s)) {
				UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
						, R.string.address_manager_toast_length));
				return ;
			}
			returnData(AddFriendActivity.class,intProvinceID,intCityID,intCountyID,varProvince,varCity,varCounty,s, id);
		}

		// The two personal-data ids, the exchange id and the request id all give back a bundle
		// aimed at PersonDataActivity.
		if (id == R.id.person_data_deal_dz) {
			String s = edit.getText().toString().trim();
			if (StringUtils.isEmpty(s)) {
				UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
						, R.string.address_manager_toast_local));
				return ;
			} else if (StringUtils.isContantIlCha(s)) {
				UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
						, R.string.address_manager_toast_contain));
				return ;
			} else if (!StringUtils.isAddress(s)) {
				UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
						, R.string.address_manager_toast_length));
				return ;
			}
			returnData(PersonDataActivity.class,intProvinceID,intCityID,intCountyID,varProvince,varCity,varCounty,s, id);
		}

		if (id == R.id.person_data_deal_khdz) {
			String s = edit.getText().toString().trim();
			if (StringUtils.isEmpty(s)) {
				UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
						, R.string.address_manager_toast_local));
				return ;
			} else if (StringUtils.isContantIlCha(s)) {
				UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
						, R.string.address_manager_toast_contain));
				return ;
			} else if (!StringUtils.isAddress(s)) {
				UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
						, R.string.address_manager_toast_length));
				return ;
			}
			returnData(PersonDataActivity.class,intProvinceID,intCityID,intCountyID,varProvince,varCity,varCounty,s, id);
		}

		if (id == R.id.exchange_product_addresss) {
			String s = edit.getText().toString().trim();
			if (StringUtils.isEmpty(s)) {
				UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
						, R.string.address_manager_toast_local));
				return ;
			} else if (StringUtils.isContantIlCha(s)) {
				UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
						, R.string.address_manager_toast_contain));
				return ;
			} else if (!StringUtils.isAddress(s)) {
				UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
						, R.string.address_manager_toast_length));
				return ;
			}
			returnData(PersonDataActivity.class,intProvinceID,intCityID,intCountyID,varProvince,varCity,varCounty,s, id);
		}

		if (id == R.id.reques_address_layout) {
			String s = edit.getText().toString().trim();
			if (StringUtils.isEmpty(s)) {
				UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
						, R.string.address_manager_toast_local));
				return ;
			} else if (StringUtils.isContantIlCha(s)) {
				UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
						, R.string.address_manager_toast_contain));
				return ;
			} else if (!StringUtils.isAddress(s)) {
				UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
						, R.string.address_manager_toast_length));
				return ;
			}
			returnData(PersonDataActivity.class,intProvinceID,intCityID,intCountyID,varProvince,varCity,varCounty,s, id);
		}

		// Every id reaches this shared check. Its toasts do not return, but the else chain means
		// finish runs only when the text passes all three checks.
		String s = edit.getText().toString().trim();
		if (StringUtils.isEmpty(s)) {
			UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
					, R.string.address_manager_toast_local));
		} else if (StringUtils.isContantIlCha(s)) {
			UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
					, R.string.address_manager_toast_contain));
		} else if (!StringUtils.isAddress(s)) {
			UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
					, R.string.address_manager_toast_length));
		} else {
			// Only these three ids set the result here, with the overload that names no class. Any
			// other id has either set its result above or sets none before finishing.
			switch (id) {
				case R.id.init_address_layout:
					if (StringUtils.isEmpty(s)) {
						UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
								, R.string.address_manager_toast_local));
						return ;
					} else if (StringUtils.isContantIlCha(s)) {
						UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
								, R.string.address_manager_toast_contain));
						return ;
					} else if (!StringUtils.isAddress(s)) {
						UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
								, R.string.address_manager_toast_length));
						return ;
					}
					returnData(intProvinceID,intCityID,intCountyID,varProvince, varCity,varCounty,s, id);
					break;
				case R.id.init_receiveaddress_layout:
					if (StringUtils.isEmpty(s)) {
						UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
								, R.string.address_manager_toast_local));
						return ;
					} else if (StringUtils.isContantIlCha(s)) {
						UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
								, R.string.address_manager_toast_contain));
						return ;
					} else if (!StringUtils.isAddress(s)) {
						UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
								, R.string.address_manager_toast_length));
						return ;
					}
					returnData(intProvinceID,intCityID,intCountyID,varProvince, varCity,varCounty,s, id);
					break;
				case R.id.link_address:
					if (StringUtils.isEmpty(s)) {
						UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
								, R.string.address_manager_toast_local));
						return ;
					} else if (StringUtils.isContantIlCha(s)) {
						UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
								, R.string.address_manager_toast_contain));
						return ;
					} else if (!StringUtils.isAddress(s)) {
						UIHelper.ToastMessage(this.getApplicationContext(), StringUtils.getString(this.getApplicationContext()
								, R.string.address_manager_toast_length));
						return ;
					}
					returnData(intProvinceID,intCityID,intCountyID,varProvince, varCity,varCounty,s, id);
					break;
			}
			// It finishes with the result that is set by now. If none was set, the caller gets the
			// activity's default result.
			finish();
		}
	}
}
