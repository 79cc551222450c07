/*
 * Runs a transfer payment screen: it loads trade details for the dealer number and amount passed
 * in, lets the user confirm them, creates a transfer order on the server and hands the order to
 * one of two payment plugins. onCreate binds views, gates the next-step button on two checkboxes
 * and starts getPayInfo. A tap then runs getPayTransferCode, which stores ta_id and launches the
 * plugin chosen by payMentType. Plugin results come back through onActivityResult, and postResult
 * reports the outcome with ta_id, posts PaySucess on the default EventBus when the server accepts
 * it, and closes the activity.
 */
package com.velteto.accompanying.activity.pay;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.event.PaySucess;
import com.velteto.accompanying.activity.request.ApiService;
import com.velteto.accompanying.activity.ui.base.BaseActivity;
import com.velteto.accompanying.activity.utils.Constants;
import com.unionpay.UPPayAssistEx;

import io.reactivex.Observable;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class PayMainActivity extends BaseActivity {


    @InjectView( R.id.dealer_no )
    TextView dealer_no;

    @InjectView( R.id.realname )
    TextView realname;

    @InjectView( R.id.id_card_no )
    TextView id_card_no;

    @InjectView( R.id.transfer_amount )
    TextView transfer_amount;

    @InjectView( R.id.foundage_fee )
    TextView foundage_fee;

    @InjectView( R.id.real_fee )
    TextView real_fee;

    @InjectView(R.id.cardNum)
    TextView cardNum;

    @InjectView(R.id.nextStep)
    TextView nextStep;//下一步

    @InjectView( R.id.userIdCheck )
    CheckBox userIdCheck;

    @InjectView(R.id.nameCheck)
    CheckBox nameCheck;

    @InjectView(R.id.cardNumLayout)
    LinearLayout cardNumLayout;

    /**
     * Read once in checkPayType and never changed; it is also sent as channel_type, so the server
     * order and the local plugin branch use the same code, and it must not be null because several
     * methods call equals on it.
     */
    private String payMentType;//支付方式  2 - MPOS 3 - 手机银联

    /**
     * Filled only by a successful getPayTransferCode response; postResult sends it and PaySucess
     * carries it to subscribers.
     */
    String ta_id;


    @OnClick( R.id.back )
    void backClick() {
        finish();
    }

    @OnClick( R.id.nextStep )
    void nextStepClick() {
        getPayTransferCode();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_pay_main );
        // Injection must come before initView and checkPayType, since until then every @InjectView
        // field is null.
        ButterKnife.inject( this );
        initView();
        checkPayType();

    }

    private void initView() {
        nextStep.setEnabled( false );//按钮禁用状态

        // Each listener enables nextStep only when its own box and the other are both checked:
        // ticking userIdCheck alone gives false, ticking nameCheck next gives true, and unticking
        // either returns it to false.
        userIdCheck.setOnCheckedChangeListener( new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
                nextStep.setEnabled( isChecked && nameCheck.isChecked() );
            }
        } );
        nameCheck.setOnCheckedChangeListener( new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
                nextStep.setEnabled( isChecked && userIdCheck.isChecked() );
            }
        } );
    }

    /**
     * 确认支付方式
     */
    private void checkPayType() {
        // PAYTYPE must be present because bindPayInfo and getPayTransferCode call equals on
        // payMentType; NUM and MONEY feed only this first request, and later steps use the values
        // the server sends back.
        String dealer_no = getIntent().getStringExtra( "NUM" );
        String transfer_amount = getIntent().getStringExtra( "MONEY" );
        payMentType = getIntent().getStringExtra( "PAYTYPE" );
        getPayInfo( dealer_no, transfer_amount );
    }

    /**
     * A button appears only when its listener is non-null, and setCancelable(false) blocks back
     * and outside taps, so callers must pass at least one listener or the dialog cannot be closed.
     */
    private void showAlertDialog( String msg, String positiveText, DialogInterface.OnClickListener onClickListener, String negativeText, DialogInterface.OnClickListener onClickListener2 ) {
        AlertDialog.Builder builder = new AlertDialog.Builder( this );
        builder.setTitle( "提示" );
        builder.setMessage( msg );
        builder.setCancelable( false );
        if ( onClickListener != null ) {
            builder.setPositiveButton( positiveText, onClickListener );
        }
        if ( onClickListener2 != null ) {
            builder.setNegativeButton( negativeText, onClickListener2 );
        }
        builder.show();
    }

    /**
     * 获取交易信息
     */
    private void getPayInfo( String dealer_no, String transfer_amount ) {
        showProgrssDialog( "正在获取交易信息，请稍候..." );
        execute( new RetrofitTask() {
            @Override
            public void parameters( Map<String, String> params ) {
                // The String parameters shadow the TextView fields of the same names, so the
                // request sends the intent values, and the retry button resends them by calling
                // this method again.
                params.put( "dealer_no", dealer_no );
                params.put( "transfer_amount", transfer_amount );
            }

            @Override
            public Observable<ResponseBody> doInBackground( ApiService api ) {
                return api.getPayInfo( params );
            }

            @Override
            public String baseUrl() {
                return Constants.PAY_URL_DOMAIN;
            }

            @Override
            public void postResponse( String result ) {
                Log.i( "solmelix", "getPayInfo~~~" + result );
                dimissDialog();
                Gson gson = new Gson();
                Map map = gson.fromJson( result, HashMap.class );
                // Gson turns this untyped JSON into a HashMap whose numbers are Doubles, so only a
                // status sent as the string "1" passes; a bare number 1 becomes "1.0" and falls to
                // the retry dialog.
                if ( String.valueOf( map.get( "status" ) ).equals( "1" ) ) {
                    bindPayInfo( (Map) map.get( "result" ) );
                } else {
                    showAlertDialog( "获取交易信息失败，请重试", "重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog, int which ) {
                            dialog.dismiss();
                            getPayInfo( dealer_no, transfer_amount );
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog, int which ) {
                            finish();
                        }
                    } );
                }
            }
        } );
    }

    private void bindPayInfo( Map<String, Object> map ) {
        // Only MPOS type "2" reveals the card-number row; other types keep whatever visibility the
        // layout gives it.
        if ( payMentType.equals( "2" ) ) {
            cardNumLayout.setVisibility( View.VISIBLE );
        }
        // String.valueOf shows a missing key as the text "null"; the keys Name and CardID differ
        // in case from the others.
        dealer_no.setText( String.valueOf( map.get( "dealer_no" ) ) );
        realname.setText( String.valueOf( map.get( "Name" ) ) );
        id_card_no.setText( String.valueOf( map.get( "CardID" ) ) );
        transfer_amount.setText( String.valueOf( map.get( "transfer_amount" ) ) );
        foundage_fee.setText( String.valueOf( map.get( "foundage_fee" ) ) );
        real_fee.setText( String.valueOf( map.get( "real_fee" ) ) );

        showAlertDialog( "请确认会员和名字后，点击下一步", "知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which ) {
                dialog.dismiss();
            }
        }, null, null );
    }

    /**
     * 获取生成转账订单
     */
    private void getPayTransferCode() {
        showProgrssDialog( "正在生成转账订单，请稍候..." );
        execute( new RetrofitTask() {
            @Override
            public void parameters( Map<String, String> params ) {
                // Values are read back from the TextViews that bindPayInfo filled, so the order
                // uses the server's dealer_no and transfer_amount rather than the intent extras.
                params.put( "dealer_no", dealer_no.getText().toString().trim() );
                params.put( "transfer_amount", transfer_amount.getText().toString().trim() );
                params.put( "channel_type", payMentType );
            }

            @Override
            public Observable<ResponseBody> doInBackground( ApiService api ) {
                return api.getPayTransferCode( params );
            }

            @Override
            public String baseUrl() {
                return Constants.PAY_URL_DOMAIN;
            }

            @Override
            public void postResponse( String result ) {
                Log.i( "solmelix", "getPayTransferCode~~~" + result );
                dimissDialog();
                Gson gson = new Gson();
                Map map = gson.fromJson( result, HashMap.class );
                if ( String.valueOf( map.get( "status" ) ).equals( "1" ) ) {
                    String merchantsID = String.valueOf( map.get( "MerchantsID" ) );
                    String transOrdId = String.valueOf( map.get( "transOrdId" ) );
                    // ta_id is stored before branching because postResult later needs it to report
                    // the outcome for this order.
                    ta_id = String.valueOf( map.get( "ta_id" ) );
                    // Type "3" hands the order id to the UnionPay SDK and type "2" to the MPOS
                    // plugin; for any other type the order is created but no payment starts.
                    if ( payMentType.equals( "3" ) ) {
                        doStartUnionPayPlugin( transOrdId );
                    } else if ( payMentType.equals( "2" ) ) {
                        doMPosPay( merchantsID, transOrdId );
                    }
                } else {
                    showAlertDialog( String.valueOf( map.get( "message" ) ), "重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog, int which ) {
                            dialog.dismiss();
                            getPayTransferCode();
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog, int which ) {
                            finish();
                        }
                    } );
                }
            }
        } );
    }

    private void doStartUnionPayPlugin( String transOrdId ) {
        String mode = Constants.PAY_MODLE;
        // startPay gets this activity, two null arguments, the order id and the mode from
        // Constants.PAY_MODLE; the pay_result branch of onActivityResult handles the success, fail
        // and cancel outcomes.
        UPPayAssistEx.startPay( PayMainActivity.this, null, null, transOrdId, mode );
    }

    /**
     * 获取指定包名APK的签名值
     */
    public static String getAppSign( Context context, String pkgName ) {
        // Returns the upper-case hex SHA-1 of the first signing certificate's DER encoding, 20
        // bytes giving 40 characters, the same length as the PKGSIGN constants. Any failure, such
        // as the package not being installed, is caught and leaves the empty string, so callers
        // test for emptiness, not null.
        String str = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo( pkgName, PackageManager.GET_SIGNATURES );
            Signature[] signs = pi.signatures;
            Signature sign = signs[ 0 ];
            byte[] signData = sign.toByteArray();
            CertificateFactory cf = CertificateFactory.getInstance( "X.509" );
            X509Certificate cert = (X509Certificate) cf.generateCertificate( new ByteArrayInputStream( signData ) );
            MessageDigest md = MessageDigest.getInstance( "SHA1" );
            byte[] out = md.digest( cert.getEncoded() );
            str = byte2HexStr( out );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 字节到十六进制字符串的转换
     */
    public static String byte2HexStr( byte[] b ) {
        String str;
        if ( b == null ) {
            str = "";
        } else {
            StringBuilder result = new StringBuilder( "" );
            for ( int i = 0; i < b.length; i++ ) {
                // Masking with 0xFF turns the signed byte into 0..255 before formatting: byte -1
                // becomes 255 and "ff", byte 10 becomes "a" and is padded to "0a", and the final
                // upper-casing gives "FF" and "0A". A null array gives the empty string.
                String hex = Integer.toHexString( b[ i ] & 0xFF );
                result.append( hex.length() == 1 ? "0" + hex : hex );
            }
            str = result.toString().toUpperCase().trim();
        }
        return str;
    }

    /**
     * 银联魔方插件支付
     */
    private static final String PKG = "com.unionpay.client.mposplugin";
    /**
     * Package and activity class of the MPOS plugin; doMPosPay starts it by explicit component
     * after checking that package's signature.
     */
    private static final String CLS = "com.unionpay.client.MPosPluginActivity";
    /**
     * Expected getAppSign results for the plugin package, compared exactly; both are upper case,
     * as byte2HexStr produces.
     */
    private static final String PKGSIGN_PRODUCT = "23137B5BE6AEF6682B41E6536F08367E0949A1CC";
    private static final String PKGSIGN_TEST = "E7B6C1A0EC1C745450A04365B4336A2E859F50E3";

    /**
     * Tags the MPOS plugin launch, so onActivityResult routes only this code to handleMPosResult.
     */
    private static final int REQUEST_CODE = 95555;

    private void doMPosPay( String merchantID, String transOrdId ) {
        String pluginSign = getAppSign( getApplicationContext(), PKG );
        // An empty signature means getAppSign failed, for example because the package is not
        // installed, hence the install prompt.
        if ( pluginSign != null && pluginSign.isEmpty() == false ) {
            boolean releaseEnv = "product".equals( "product" );
            if ( releaseEnv ) {
                // A fingerprint that differs from the expected constant stops the trade with a
                // toast before the plugin is started.
                if ( !PKGSIGN_PRODUCT.equals( pluginSign ) ) {
                    toast( "您的银联魔方收款插件并非官方发布，拒绝交易" );
                    return;
                }
            } else {
                if ( !PKGSIGN_TEST.equals( pluginSign ) ) {
                    toast( "您的银联魔方收款插件并非官方发布，拒绝交易" );
                    return;
                }
            }
            ComponentName componentName = new ComponentName( PKG, CLS );
            Intent intent = new Intent();
            intent.putExtra( "merchantID", merchantID );
            intent.putExtra( "transOrdId", transOrdId );
            // The amount sent is the server's real_fee text, not transfer_amount.
            intent.putExtra( "amount", real_fee.getText().toString().trim() );
            intent.setComponent( componentName );
            intent.setAction( Intent.ACTION_VIEW );
            startActivityForResult( intent, REQUEST_CODE );
        } else {
            toast( "请安装银联魔方插件" );
        }
    }

    /**
     * 提交结果
     */
    private void postResult( String status ) {
        showProgrssDialog( "正在处理交易结果..." );
        execute( new RetrofitTask() {
            @Override
            public void parameters( Map<String, String> params ) {
                // Sends ta_id with the outcome string as pos_info; the activity finishes whatever
                // the server answers, and only a status of "1" also posts PaySucess.
                params.put( "ta_id", ta_id );
                params.put( "pos_info", status );
            }

            @Override
            public Observable<ResponseBody> doInBackground( ApiService api ) {
                return api.postPayResult( params );
            }

            @Override
            public String baseUrl() {
                return Constants.PAY_URL_DOMAIN;
            }

            @Override
            public void postResponse( String result ) {
                dimissDialog();
                Gson gson = new Gson();
                Map map = gson.fromJson( result, HashMap.class );
                if ( String.valueOf( map.get( "status" ) ).equals( "1" ) ) {
                    PaySucess sucess = new PaySucess();
                    sucess.ta_id = ta_id;
                    EventBus.getDefault().post( sucess );
                    finish();
                } else {
                    finish();
                }
            }
        } );
    }

    /**
     * 返回结果
     */
    public static final String PLUGCODE = "plugCode";// 插件直接返回码，崩溃返回，规范是由系统抛出，非正常执行，不走接口
    public static final String PLUGMSG = "plugMsg";// 插件返回提示或错误信息，非正常执行，不走接口的描述
    public static final String CODE = "code";
    public static final String MSG = "msg";
    private static final String AMOUNT = "amount";
    private static final String MERCHANTID = "merchantID";
    private static final String TRANSORDID = "transOrdId";

    /**
     * "00" is tested both as plugCode, where the plugin returned directly, and as code, where the
     * transfer succeeded; "X5" is matched ignoring case.
     */
    private static final String V_RESULT_SUC = "00";
    private static final String V_RESULT_SESSION_OUT = "X5";

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Only RESULT_OK with data is examined, so a cancelled or data-less return from either
        // plugin does nothing and the screen stays open.
        if ( ( resultCode != RESULT_OK ) || ( data == null ) ) {
            return;
        }
        // A null bundle here returns early and skips the pay_result check below; otherwise both
        // checks run, the second regardless of request code.
        if ( requestCode == REQUEST_CODE ) {
            Bundle bundle = data.getExtras();
            if ( bundle == null ) {
                toast( "返回参数为null" );
                return;
            }
            handleMPosResult( bundle );
        }
        if ( data.hasExtra( "pay_result" ) ) {
            final String str = data.getExtras().getString( "pay_result" );
            Log.i( "solmelix","PayResult="+str );
            // A null or "fail" value reports "fail", while "cancel" and "success" report
            // themselves; any other value is ignored and nothing is posted.
            if ( str == null || str.equals( "fail" ) ) {
                showAlertDialog( "转账失败", "知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        dialog.dismiss();
                        postResult( "fail" );
                    }
                }, null, null );
            } else if ( str.equals( "cancel" ) ) {
                showAlertDialog( "取消转账", "知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        dialog.dismiss();
                        postResult( str );
                    }
                }, null, null );
            } else if ( str.equals( "success" ) ) {
                showAlertDialog( "转账成功", "知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        dialog.dismiss();
                        postResult( str );
                    }
                }, null, null );
            }
        }
    }

    private void handleMPosResult( Bundle bundle ) {
        if ( bundle != null ) {
            // plugCode "00" with code "00" shows success and posts "success"; plugCode "00" with
            // code "x5" only toasts a timeout; plugCode "00" with another code toasts code:msg;
            // any other plugCode, null included, shows PLUGMSG and posts "fail". Only the first
            // and last cases reach postResult, so the others leave the activity open.
            String plugCode = bundle.getString( PLUGCODE );
            if ( V_RESULT_SUC.equals( plugCode ) ) {// 插件直接返回
                String code = bundle.getString( CODE );
                if ( V_RESULT_SUC.equals( code ) ) {
                    showAlertDialog( "转账成功", "知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog, int which ) {
                            dialog.dismiss();
                            postResult( "success" );//上传成功
                        }
                    }, null, null );
                } else if ( V_RESULT_SESSION_OUT.equalsIgnoreCase( code ) ) {
                    toast( "超时" );
                } else {
                    toast( bundle.getString( CODE ) + ":" + bundle.getString( MSG ) );
                }
            } else {
                showAlertDialog( bundle.getString( PLUGMSG ), "知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        dialog.dismiss();
                        postResult( "fail" );//上传失败
                    }
                }, null, null );
            }
        }
    }

}
