/*
 * Shows sample photos and written requirements for an upload, chosen by an integer "type" extra
 * that init reads. initData maps the type either to up to two drawable IDs and a styled text, or
 * to direct changes on the views. bindData then applies whatever was picked; -1 marks an image
 * that was not chosen.
 */
package com.velteto.android.oa.activity;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velteto.android.emalltone.R;

/**
 * 
 * 说明:展示照片模板
 */
public class IDCardTempleActivity extends SessionActivity{
	@InjectView(android.support.design.R.id.title)
	TextView title;//第二标题栏，如果有图片2的标题
	@InjectView(R.id.iv1 )
	ImageView iv1;//第一张图片
	@InjectView(R.id.iv2)
	ImageView iv2;//第二张图片
	@InjectView(R.id.tv1)
	TextView tv1;//第一张图片的标注
	@InjectView(R.id.tv1_lable)
	TextView tv1_lable;//总lable或第一张图片的lable
	/**
	 * Stays -1 when the intent has no extras.
	 */
	private int type=-1;
	@Override
	protected int getLayout() {
		return R.layout.id_temple_activity;
	}

	@Override
	protected void init() {
		ButterKnife.inject(this);
		// With no extras the layout keeps its inflated content. A bundle without "type" yields 0,
		// which falls to the default branch and changes nothing.
		if(getIntent().getExtras()!=null){
			type=getIntent().getExtras().getInt("type");
			initData(type);
		}
	}
	
	private void initData(int type) {
		int res1=-1;
		int res2=-1;
		SpannableString string=null;
		// Types 1 to 5 share one image and differ only in their text, each styled over the same
		// character range.
		switch (type) {
		case 1:
			res1=R.drawable.temple1;
			String info =
					"1.将身份证置于纸上，身份证下方手写“受理单号、仅限办理XX业务使用、申请人签字及申请日期”\n"+
					"2. 要求身份证正面清晰，手写信息清晰";
			string=getSizeSpanna(info, 16,18,25);
			break;
		case 2:
			res1=R.drawable.temple1;
			String info2 =
					"1.将身份证置于纸上，身份证下方手写“受理单号、仅限办理XX业务使用、替换人签字及签字日期”\n"+
					"2. 要求身份证正面清晰，手写信息清晰";
			string=getSizeSpanna(info2, 16,18,25);
			break;
		case 3:
			res1=R.drawable.temple1;
			String info3 =
					"1.将身份证置于纸上，身份证下方手写“受理单号、仅限办理XX业务使用、营销一部签字及签字日期”\n"+
					"2. 要求身份证正面清晰，手写信息清晰";
			string=getSizeSpanna(info3, 16,18,25);
			break;
		case 4:
			res1=R.drawable.temple1;
			String info4 =
					"1.将身份证置于纸上，身份证下方手写“受理单号、仅限办理XX业务使用、营销二部签字及签字日期”\n"+
					"2. 要求身份证正面清晰，手写信息清晰";
			string=getSizeSpanna(info4, 16,18,25);
			break;
		case 5:
			res1=R.drawable.temple1;
			String info5 =
					"1.将身份证置于纸上，身份证下方手写“受理单号、仅限办理XX业务使用、营销三部签字及签字日期”\n"+
					"2. 要求身份证正面清晰，手写信息清晰";
			string=getSizeSpanna(info5, 16,18,25);
			break;
		// Type 6 is the only case that fills both images.
		case 6:
			title.setText("亲属证明的证件照要求");
			res1=R.drawable.temple2;
			res2=R.drawable.temple3;
			string=getBoldSpanna("1.当事人为夫妻关系时，请提供结婚证照片[1张]。\n" +
					"2.除夫妻关系以外的直系亲属资格替换时，请提供户口本照片[2张]（本人页和被替换人页）。\n" +
					"    a) 如果两者不在同一户口本时，请提供户口所在地派出所证明照片[1张]。\n" +
					"    b) 如果被替换人去世户口注销时，请提供死亡证明[1张]。\n" +
					"3. 照片中的信息必须真实有效且清晰可见。");
			break;
		// Types 7 to 9 set the views themselves and leave res1, res2 and string unset, so bindData
		// has no effect for them.
		case 7:
			iv1.setImageResource(R.drawable.yyzz_simple);
			iv2.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
			tv1_lable.setVisibility(View.GONE);
			break;
		case 8:
			iv1.setVisibility(View.GONE);
			iv2.setVisibility(View.GONE);
			title.setText("房屋租赁合同或房产证要求");
			tv1_lable.setText("自预开店审批通过之日起，租约到期日需在一年或一年以上。");
			break;
		case 9:
			iv1.setImageResource(R.drawable.door_header);
			iv2.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
			tv1_lable.setText("要求如下");
			tv1.setText("1.门头照片：长度在三米或三米以上，宽度无要求，参照图例制作。\n"+
					   "2.产品：展架摆放的产品需在15款及15款以上，所摆放的产品必须和营业执照的经营范围相吻合。\n"+
					   "3.店内照片：店内不可悬挂国家领导人和公司董事长照片"
					);  
			break;
		default:
			break;
		}
	       bindData(res1,res2,string);
	}
	
	/**
	 * Each argument is applied only when set; otherwise the view keeps its layout content.
	 */
	private void bindData(int res1,int res2,SpannableString spanna){
		if(res1!=-1){
			iv1.setImageResource(res1);
		}
		if(res2!=-1){
			iv2.setImageResource(res2);
		}
		if(spanna!=null){
			tv1.setText(spanna);
		}
	}
	
	/**
	 * Both spans cover the half-open range from startIndex to endIndex, and the true flag makes
	 * the size dip. With 16, 18 and 25, characters 16 and 17 are drawn at 25 dip in colorSp.
	 */
	public SpannableString getSizeSpanna(String contain,int startIndex,int endIndex,int dipSize){
		SpannableString ss = new SpannableString(contain);
		ss.setSpan(new AbsoluteSizeSpan(dipSize,true), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设关键词字体大小
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorSp)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
	}
	/**
	 * Bolds four fixed four-character ranges, for example characters 20 to 23 for the first. The
	 * offsets count from the start of the type 6 text, so changing that wording means recounting
	 * them.
	 */
	private SpannableString getBoldSpanna(String string){
		 SpannableString spanString = new SpannableString(string); 
	        spanString.setSpan(new StyleSpan(Typeface.BOLD), 20, 24,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    
	        spanString.setSpan(new StyleSpan(Typeface.BOLD), 54, 58,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        spanString.setSpan(new StyleSpan(Typeface.BOLD), 106, 110,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        spanString.setSpan(new StyleSpan(Typeface.BOLD), 140, 144,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    
	        return spanString;
	}
}
