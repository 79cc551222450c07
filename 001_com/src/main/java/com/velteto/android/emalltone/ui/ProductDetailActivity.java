/*
 * Shows one product's details for the product number passed in the "proNO" intent extra. init
 * reads that number and sets up a BitmapManager with a default image, then initUI binds the views
 * and starts an async lookup. The callback stores the image base URL and the product list, then
 * fills the text fields and the image from the first product.
 */
package com.velteto.android.emalltone.ui;

import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.commen.BitmapManager;
import com.velteto.android.emalltone.model.ProductDetail;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.activity.SessionActivity;

import java.util.List;

public class ProductDetailActivity extends SessionActivity {                                      //商品详情

	private ImageView good_img;
	private TextView good_name;
	private TextView good_id;
	private TextView good_gg;
	private TextView good_pv;
	private TextView good_lsjg;
	private TextView good_hyjg;
	private TextView good_zycf;
	private TextView good_bz;
	private TextView good_dw;
	private TextView good_xq;	
	
	private String proNO;
    private BitmapManager bitmapManager;                                //图片管理器
    private List<ProductDetail> proModel;                              //商品详情
    private String PicUrl;
	@Override
	protected void init() {
		proNO = getIntent().getStringExtra("proNO");
		// The decoded default_ig bitmap goes to the BitmapManager, which is created before the
		// lookup starts because the callback uses it.
		bitmapManager = new BitmapManager(BitmapFactory.decodeResource(
				getResources(), R.drawable.default_ig));
		initUI();	
	}

	private void initUI(){
		good_img =(ImageView)findViewById(R.id.activity_product_detail_imageview);
		good_name =(TextView)findViewById(R.id.activity_product_detail_name);
		good_id =(TextView)findViewById(R.id.activity_product_detial_id);
		good_gg =(TextView)findViewById(R.id.activity_product_detial_gg);
		good_pv =(TextView)findViewById(R.id.activity_product_detial_pv);
		good_lsjg =(TextView)findViewById(R.id.activity_product_detial_lsjg);
		good_xq =(TextView)findViewById(R.id.activity_product_detail_xq);
		showWaitDialog(StringUtils.getString(
				getApplicationContext(), R.string.isGetting));
		Api.SearchProInfoAsync(proNO, new TaskCallback() {
			
			// Helper inside the callback. It relies on PicUrl having been set first.
			private void bindDate(ProductDetail p){
				good_name.setText(p.varProductName);
				good_id.setText(p.varProductNO);
				// Price and PV are formatted by getTwoFormat; the "" + turns the result into text.
				good_lsjg.setText("" + StringUtils.getTwoFormat(p.mnyProductPrice));
				good_pv.setText(""+StringUtils.getTwoFormat(p.mnyProductPV));
				good_gg.setText(p.varFormat);
				good_xq.setText(p.nvrDescription);
				bitmapManager.loadBitmap(
						PicUrl +p.varBigPic, good_img);
			}
			
			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				if (isFinishing()) {					
					return;
				}
				dismissWaitDialog();
				if (result.bSuccess) {
					// Must be set before bindDate, which builds the image URL from PicUrl followed
					// by varBigPic.
					PicUrl = result.PicUrl;
					proModel = result.ProModel;
					// Only the first element is shown; an empty ProModel list shows a not-found message.
					if (proModel == null || proModel.isEmpty()) {
						Toast.makeText(ProductDetailActivity.this,
								"商品不存在", Toast.LENGTH_SHORT).show();
						return;
					}
					bindDate(proModel.get(0));
				} else {					
					// Failures are passed to UIHelper.doCheckSystem with the whole result.
					UIHelper.doCheckSystem(ProductDetailActivity.this,
							result);
				}
			}
		});
	}	
	
	@Override
	protected int getLayout() {
		return R.layout.activity_product_detail;
	}

}
