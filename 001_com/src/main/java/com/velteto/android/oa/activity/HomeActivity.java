/*
 * Shows the home menu grid and routes each choice either to a popup of sub-entries or to
 * HomePresenter. Order-creating entries first run a background check for unsigned orders. Only
 * when none are pending does the selection reach the presenter; otherwise a dialog offers to open
 * the matching sign page. The activity also opens agreement fragments and dialogs, and tracks the
 * join agreement with agreementIsShow so the back key can close it.
 */
package com.velteto.android.oa.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.ui.DialogJoinTreaty;
import com.velteto.android.oa.adapter.MenuAdapter;
import com.velteto.android.oa.fragment.LocationRegisterFragment;
import com.velteto.android.oa.fragment.ManagerAgreement;
import com.velteto.android.oa.fragment.QuestionAgreement;
import com.velteto.android.oa.presenter.HomePresenter;
import com.velteto.android.oa.webservice.Webservice;

import java.util.List;

public class HomeActivity extends SessionActivity implements AdapterView.OnItemClickListener {

  @InjectView(R.id.home_grid) GridView menuContainer;
  @InjectView(R.id.container)RelativeLayout container;
  @InjectView(R.id.imageView)ImageView imageView;

  public HomePresenter presenter;
  /**
   * Set by showAgreement and cleared by dismissAgreement; onKeyDown reads it to decide whether
   * back closes the agreement or the screen.
   */
  boolean agreementIsShow=false;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_home);

    // Injection must follow setContentView, because the bound views are looked up in the inflated
    // act_home layout.
    ButterKnife.inject(this);
    presenter = initPresenter(HomePresenter.class);

  }

  /**
   * 初始化菜单列表
   */
  public void bindMenu(List<MenuEntity> menuEntityGroup) {
    // The activity itself receives grid taps through onItemClick.
    MenuAdapter adapter = new MenuAdapter(this, menuEntityGroup);
    menuContainer.setAdapter(adapter);
    menuContainer.setOnItemClickListener(this);
  }

  public void showEliteSink(){
	// Tiles the drawable in both directions as the image view's background instead of scaling it.
	Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qingying);
	BitmapDrawable bd = new BitmapDrawable(bitmap);
	bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	imageView.setBackgroundDrawable(bd);
  }

  /**
   * 处理菜单项的点击事件
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // An entry with no sub-list is acted on directly; an entry with one opens a popup anchored on
    // the tapped cell.
    MenuEntity entity = (MenuEntity) parent.getItemAtPosition(position);
    if(isMenuItem(entity)){	
    	// Both order entries use check type "1" before the presenter is reached.
    	if(entity.name.equals("我要订货")||entity.name.equals("我要订货(个人)")){
    		//订货功能先检测未签收订单，其他功能跳转由HomePresenter实现
    		checkIfHaveUnsignOrder(entity,"1","您有未签收的订货单，请先签收！");
    	}else{
    		presenter.onMenuSelected(entity);
    	}
    }
    else{
      showMenu(view, entity.getMenuIntems());
    }
  }

  /**
   * A null sub-list marks a leaf; an empty but non-null list still counts as a group and gives a
   * popup with no items.
   */
  private boolean isMenuItem(MenuEntity menu) {
    return menu.getMenuIntems() == null;
  }

  private void showMenu(View view, final List<MenuEntity> menus) {
    PopupMenu popup = new PopupMenu(this, view);

    // Each item's ID is its list index, so the listener maps back with menus.get(getItemId()); for
    // example, the third entry gets ID 2.
    for(int i = 0; i < menus.size(); i++) {
      popup.getMenu().add(0, i, 0, menus.get(i).name);
    }

    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem menu) {
    	  // Choices are told apart by their title text, so these branches only match names that
    	  // are exactly equal.
    	  String title=menu.getTitle().toString();
    	  //新建重复消费订单前先检测未签收订单
    	  if(title.equals("新建重复消费订单")){   		 
    		  // Type "2" checks unsigned repeat-consumption orders, while type "1" checks ordinary
    		  // orders.
    		  checkIfHaveUnsignOrder(menus.get(menu.getItemId()),"2","您有未签收的重复消费订单，请先签收！");
    	  }else if(title.equals("新建补单升级")){
    		  checkIfHaveUnsignOrder(menus.get(menu.getItemId()),"1","您有未签收的订货单，请先签收！");
    	  }else if(title.equals("销售员申请书")){
    		  showAgreement();
    	  }else{
    		  presenter.onMenuSelected(menus.get(menu.getItemId()));
    	  }
        return true;
      }
    });

    popup.show();
  }
  /**
   * 检测是否有未签收的订货单
   */
  private void checkIfHaveUnsignOrder(final MenuEntity menu,final String orderType,final String message){
	  // The progress indicator stays up until postResult runs, on success or failure.
	  showProgress("检测中");
	  execute(new MainTask<Result>() {
		  @Override
		  public Result doInBackground() {
			  // Runs off the main thread and sends the user ID and order type; the returned
			  // isCheckOverdueSign flag decides the route below.
			  return Webservice.CheckOverdueSign(getUser_2()
						.getVarUserID(),orderType);			  
		  }
		  @Override
		  public void postResult(Result result) {
			  dismissProgress();
			  if(result.bSuccess){
				  // A false flag means nothing is pending, so the original entry goes on to the
				  // presenter; a true flag shows the prompt instead.
				  if(!result.isCheckOverdueSign){
					  presenter.onMenuSelected(menu);
				  }else{
					//选择跳转页面
					  selectNextAct(message, orderType);
				  }
			  }else{
				  dismissProgress();
				  showToast(result.strMsg);
			  }		
		  }
	  });
  }
  
  /**
   * The confirm button picks the sign page from the shop flag and the order type. For example, a
   * shop user with "2" goes to SeeDoubleConsomptopnActivity, and a non-shop user with "1" goes to
   * SignOrder_PersonalActivity.
   */
  private void selectNextAct(String message,final String orderType) {
	  new AlertDialog.Builder(this)
		.setTitle("提示")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = null;
				Class act=null;
				if (getUser_2().isChrIsShop()) {
					if (orderType.equals("2")) {
						act = SeeDoubleConsomptopnActivity.class;
					} else if (orderType.equals("1")) {
						act = SignOrderActivity.class; 
					}
				} else {
					if (orderType.equals("2")) {
						act = SeeDoubleConsomptopn_PersonalActivity.class;
					} else if (orderType.equals("1")) {
						act = SignOrder_PersonalActivity.class;
					}
				}
				intent=new Intent(HomeActivity.this, act);
				startActivity(intent);	
			}
		})
		.setMessage(message)
		.show();
}
  
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    presenter.onQuit();
  }

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) { 
    if (keyCode == KeyEvent.KEYCODE_BACK) { 
    	// While the agreement is shown, back only hides it and returns false; otherwise the
    	// activity finishes before the default key handling.
    	if (agreementIsShow) {
    		dismissAgreement();
    		return false;
		}else {
			finish();
		}
    } 
    return super.onKeyDown(keyCode, event); 
}
  public void showAgreement(){
	  // Adds the fragment over the container under the tag that dismissAgreement later looks up,
	  // and puts it on the back stack.
	  getSupportFragmentManager()
			.beginTransaction()
			.add(R.id.container, new DialogJoinTreaty(),
					"DialogJoinTreaty")
			.addToBackStack("DialogJoinTreaty")
			.commit();
	  agreementIsShow=true;
  }
  public void dismissAgreement(){
	  // Hides the fragment found by tag rather than removing it, so it stays attached; the tag
	  // must match the one used in showAgreement.
	  getSupportFragmentManager()
		.beginTransaction()
		.hide(getSupportFragmentManager()
				.findFragmentByTag("DialogJoinTreaty"))
		.commit();
	  agreementIsShow=false;
  }
  
  public void showQC(){
	    Intent intent = new Intent(this, QualificationActivity.class);
	    startActivity(intent);
  }
  
  //地址登记协议
  public void showLocationAgreement() {
	LocationRegisterFragment fragment = new LocationRegisterFragment();
	fragment.show(getSupportFragmentManager(), "register");
}
  //高级经理承诺书
  public void showManagerAgreement(){
	  ManagerAgreement fragment =new ManagerAgreement();
	  fragment.show(getSupportFragmentManager(), "manager");
  }
  public void showNoPassDialog(){
	  new AlertDialog.Builder(this)
		.setMessage("您已达到高级经理级别（未认证），但未签署经理级销售员承诺书，暂不能做高级经理认证！")
		.setNeutralButton("确定",null)
		.show();
  }
  
  public void hideFragment() {
	  // Removes the fragment that reSetFragment shows under the "Question" tag.
	  getSupportFragmentManager()
		.beginTransaction()
		.remove(getSupportFragmentManager().findFragmentByTag("Question"))
		.commit();
	}
  
  public void reSetFragment(){
	  String RequestIP = getSession().get("RequestIP");
	  String[] ss = RequestIP.substring(7, RequestIP.length())
		.split("/");
	  Bundle bundle=new Bundle();
	  bundle.putString("url", "http://"+ ss[0]+"/SeniorManageQuestions.aspx?id=");
	  // Base64.DEFAULT ends the output with a newline, so the uid value carries a trailing line
	  // break.
	  bundle.putString("uid", new String(Base64.encode(getUser_2().getVarUserID().getBytes(),Base64.DEFAULT)));
	  QuestionAgreement f=QuestionAgreement.getInstence(bundle);
	  f.show(getSupportFragmentManager(), "Question");
  }
  
public void showQuestionDialog(){
	  new AlertDialog.Builder(this)
		.setMessage("您已达到高级经理级别（未认证），请学习题库并回答问题完成高级经理认证！")
		.setNeutralButton("开始答题", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				reSetFragment();
				
			}
		})
		.show();
}
  
  
}
