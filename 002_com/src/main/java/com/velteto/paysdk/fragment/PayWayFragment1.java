/*
 * Shows the user's saved bank cards as a selectable list and runs the card payment flow for pay
 * way "1". getCardList fills cardInfos from the server, and currentIndex marks the selected row.
 * pay() either fetches card details to reopen the add-card dialog for a card that needs
 * activation, or starts a card payment that opens the SMS dialog. Dialog callbacks come back
 * through toDialogClick to bind a card, verify the binding SMS or verify the payment SMS. A
 * verified payment then queries the result, posts a PayFinish event and closes the host activity.
 */
package com.velteto.paysdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.velteto.paysdk.CheckPaySMSBottomDialog;
import com.velteto.paysdk.DeleteShowDialog;
import com.velteto.paysdk.InputSecondPwdDialog;
import com.velteto.paysdk.R;
import com.velteto.paysdk.R2;
import com.velteto.paysdk.ShowAddCardDialog;
import com.velteto.paysdk.base.BasePayWayFragment;
import com.velteto.paysdk.model.CardInfo;
import com.velteto.paysdk.model.PayFinish;
import com.velteto.paysdk.model.PayOkInfo;
import com.velteto.paysdk.model.PayResult;
import com.velteto.paysdk.model.PayWay;
import com.velteto.paysdk.model.ResultData;
import com.velteto.paysdk.net.PayApiService;
import com.velteto.paysdk.utils.PayDialogClickListener;
import com.velteto.paysdk.utils.PayLogS;
import com.velteto.paysdk.utils.PayNetWorkUtils;
import com.velteto.paysdk.utils.VeltetoPayUtils;
import com.velteto.accompanying.base.utils.ToastUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as the listener on the add-card and SMS dialogs, so every dialog action returns
 * here as a type code.
 */
public class PayWayFragment1 extends BasePayWayFragment implements PayDialogClickListener {
    private PayWay payWay;
    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Created lazily and then reused, both when adding a card and when completing details for a
     * card that needs activation.
     */
    private ShowAddCardDialog showAddCardDialog;
    CardAdapter cardAdapter;
    /**
     * Backing list for CardAdapter, replaced in full by each successful card list query.
     */
    List<CardInfo> cardInfos = new ArrayList<>();
    /**
     * Position of the selected card in cardInfos, with -1 meaning none. It starts at 0, so the
     * first card is selected as soon as the list loads.
     */
    int currentIndex = 0;
    /**
     * One instance serves both binding verification (type 2, with a user card id) and payment
     * verification (type 1, with a transaction id).
     */
    CheckPaySMSBottomDialog checkPaySMSBottomDialog;

    /**
     * init reads the PayWay back from the "payWay" key, so instances built any other way skip list
     * setup.
     */
    public static PayWayFragment1 getInstance(PayWay payWay) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("payWay", payWay);
        PayWayFragment1 fragment = new PayWayFragment1();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Tapping the add row always opens the add-card dialog, whether or not cards exist.
     */
    @OnClick(R2.id.ll)
    void addLayoutClick() {
        showAddCardDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay_way1;
    }

    /**
     * The adapter and layout manager are attached and the list is loaded only when the "payWay"
     * argument is present; otherwise the error is only logged.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        PayLogS.d(getClass().getName());
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("payWay")) {
            payWay = (PayWay) arguments.getSerializable("payWay");
            cardAdapter = new CardAdapter();
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(cardAdapter);
            getCardList();
        } else {
            PayLogS.d(getClass().getName() + "支付配置错误");
        }
    }

    /**
     * Queries the user's cards by user_id and shows a progress dialog until the reply arrives. A
     * success without data leaves the list unchanged. A failure with code 411 shows no toast,
     * while every other failure shows the server message.
     */
    private void getCardList() {
        showPayProgressDialog();
        execute(new FragmentTask() {
            @Override
            public Observable<PayResult<Object>> doInBackground(Map<String, Object> params, PayApiService apiService) {
                //查询卡列表
                params.put("user_id", getPayDataInfo().userId);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params));
                return apiService.queryCard(body);
            }

            @Override
            public void postResult(PayResult<Object> result, Gson gson) {
                disMissPayProgressDialog();
                if (result.success()) {
                    if (result.hasData()) {
                        // The untyped data is turned back into text and parsed as a list of
                        // CardInfo through a TypeToken, so the generic element type survives.
                        List<CardInfo> list = gson.fromJson(result.data.toString(), new TypeToken<List<CardInfo>>() {
                        }.getType());
                        cardInfos.clear();
                        cardInfos.addAll(list);
                        cardAdapter.notifyDataSetChanged();
                        // currentIndex is not reset here, so selection follows position rather
                        // than card identity. After a reload, the card now at index 0 stays
                        // selected if currentIndex was 0.
                        cleanOthers("1");
                    }
                } else {
                    if (result.code != 411) {
                        showToast(result.msg);
                    }
                }
            }
        });
    }

    /**
     * The listener and the two pay colors are set again after every show, so a reused dialog picks
     * up the current values.
     */
    private void showAddCardDialog() {
        if (showAddCardDialog == null) {
            showAddCardDialog = new ShowAddCardDialog(getContext(), getActivity());
        }
        showAddCardDialog.show();
        showAddCardDialog.setPayDialogClickListener(this);
        showAddCardDialog.setPayColor(getPayDataInfo().deep_color, getPayDataInfo().shallow_color);
    }

    private void dismissAddDialog() {
        if (showAddCardDialog != null) {
            showAddCardDialog.dismiss();
        }
    }

    /**
     * Any open instance is closed first, then reused and reset. The unused id is passed as null by
     * both callers, and the previous SMS code is cleared so it is not resubmitted.
     */
    private void showCheckPaySMSBottomDialog(int type, String user_card_id, String tr_id) {
        dismissCheckPaySMSBottomDialog();
        if (checkPaySMSBottomDialog == null) {
            checkPaySMSBottomDialog = new CheckPaySMSBottomDialog(getContext(), getActivity());
        }
        checkPaySMSBottomDialog.show();
        checkPaySMSBottomDialog.setPayColor(getPayDataInfo().deep_color, getPayDataInfo().shallow_color);
        checkPaySMSBottomDialog.initData(type);
        checkPaySMSBottomDialog.setUser_card_id(user_card_id);
        checkPaySMSBottomDialog.setTr_id(tr_id);
        checkPaySMSBottomDialog.cleanSMSCode();
        checkPaySMSBottomDialog.setPayDialogClickListener(this);
    }

    private void dismissCheckPaySMSBottomDialog() {
        if (checkPaySMSBottomDialog != null) {
            checkPaySMSBottomDialog.dismiss();
        }
    }

    /**
     * Sends the entered card fields to bindCard, with bank_id and bank_name sent as empty strings.
     */
    private void toBindCard(CardInfo cardInfo) {
        showPayProgressDialog();
        execute(new FragmentTask() {
            @Override
            public Observable<PayResult<Object>> doInBackground(Map<String, Object> params, PayApiService apiService) {
                params.put("user_id", getPayDataInfo().userId);
                params.put("source", getPayDataInfo().source);
                params.put("id_card", cardInfo.id_card);
                params.put("card_type", cardInfo.card_type);
                params.put("bank_id", "");
                params.put("bank_name", "");
                params.put("account_name", cardInfo.card_user_name);
                params.put("card_no", cardInfo.card_no);
                params.put("save_mobile", cardInfo.card_phone);
                params.put("exp_date", cardInfo.exp_date);
                params.put("cvn2", cardInfo.cvn2);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params));
                return apiService.bindCard(body);
            }

            @Override
            public void postResult(PayResult<Object> result, Gson gson) {
                disMissPayProgressDialog();
                // Code 200 with data means an SMS step is needed, so the verification dialog opens
                // in type 2 with the new user_card_id. Code 201 closes the add dialog and reloads
                // the list without any SMS step.
                if (result.code == 200) {
                    if (result.hasData()) {
                        ResultData resultData = gson.fromJson(result.data.toString(), ResultData.class);
                        showCheckPaySMSBottomDialog(2, resultData.user_card_id, null);
                    }
                } else if (result.code == 201) {
                    ToastUtils.showToastOnUiThread(getActivity(), result.msg);
                    dismissAddDialog();
                    getCardList();
                } else {
                    showToast(result.msg);
                }
            }
        });
    }

    /**
     * Submits the SMS code for a pending binding, keyed by user_card_id.
     */
    private void toBindVerifyCard(CardInfo cardInfo) {
        showPayProgressDialog();
        execute(new FragmentTask() {
            @Override
            public Observable<PayResult<Object>> doInBackground(Map<String, Object> params, PayApiService apiService) {
                params.put("user_card_id", cardInfo.user_card_id);
                params.put("smscode", cardInfo.sms);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params));
                return apiService.bindVerifyCard(body);
            }

            @Override
            public void postResult(PayResult<Object> result, Gson gson) {
                disMissPayProgressDialog();
                if (result.success()) {
                    // The add dialog is switched to type 1 before it closes, so its next show
                    // starts from that state.
                    if (showAddCardDialog != null) {
                        showAddCardDialog.setCurrType(1);
                        showAddCardDialog.dismiss();

                    }
                    // The list reloads only when the SMS dialog exists, which is the normal path
                    // because this request is sent from that dialog.
                    if (checkPaySMSBottomDialog != null) {
                        checkPaySMSBottomDialog.dismiss();
                        getCardList();
                    }
                } else {
                    showToast(result.msg);
                }
            }
        });
    }

    /**
     * Deletes a card by its user_card_id, sending the user id as external_user_id.
     */
    private void todeleteCard(String userCardId) {
        showPayProgressDialog();
        execute(new FragmentTask() {
            @Override
            public Observable<PayResult<Object>> doInBackground(Map<String, Object> params, PayApiService apiService) {
                params.put("external_user_id", getPayDataInfo().userId);
                params.put("user_card_id", userCardId);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params));
                return apiService.toDeleteCard(body);
            }

            @Override
            public void postResult(PayResult<Object> result, Gson gson) {
                disMissPayProgressDialog();
                if (result.success()) {
                    // The list is updated locally at once and then reloaded from the server
                    // anyway, so the local step only covers the gap until the reply.
                    int index = indexOfCard(userCardId);
                    if (index >= 0) {
                        cardInfos.remove(index);//删掉
                        cardAdapter.notifyItemRemoved(index);
                        // With cards A, B, C and C selected (2), deleting A (0) gives 1, still C.
                        // With C selected and C deleted, the size drops to 2, so currentIndex
                        // becomes 1. If the selected B (1) is deleted, it stays 1 and now points
                        // at C. Emptying the list gives -1.
                        if (currentIndex > index) {
                            currentIndex--;
                        } else if (currentIndex >= cardInfos.size()) {
                            currentIndex = cardInfos.size() - 1;
                        }
                    }
                    getCardList();
                } else {
                    showToast(result.msg);
                }
            }
        });
    }

    /**
     * Linear scan returning the first match, or -1 when no card matches. TextUtils.equals treats
     * two nulls as equal.
     */
    private int indexOfCard(String userCardId) {
        for (int i = 0; i < cardInfos.size(); i++) {
            if (TextUtils.equals(userCardId, cardInfos.get(i).user_card_id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Used when the selected card has is_need_active == 1. The fetched details are loaded into the
     * add-card dialog before it shows, so the user completes that card instead of entering a new
     * one.
     */
    private void queryCardInfo(String user_card_id) {
        showPayProgressDialog();
        execute(new FragmentTask() {
            @Override
            public Observable<PayResult<Object>> doInBackground(Map<String, Object> params, PayApiService apiService) {
                params.put("user_id", getPayDataInfo().userId);
                params.put("user_card_id", user_card_id);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params));
                return apiService.queryCardInfo(body);
            }

            @Override
            public void postResult(PayResult<Object> result, Gson gson) {
                disMissPayProgressDialog();
                if (result.success() && result.hasData()) {
                    CardInfo cardInfo = gson.fromJson(result.data.toString(), CardInfo.class);
                    if (showAddCardDialog == null) {
                        showAddCardDialog = new ShowAddCardDialog(getContext(), getActivity());
                    }
                    showAddCardDialog.setCurrCardInfo(cardInfo);
                    showAddCardDialog();
                } else {
                    showToast(result.msg);
                }
            }
        });
    }

    /**
     * Starts a payment with the selected card. A success with data opens the SMS dialog in type 1
     * with the returned tr_id.
     */
    private void toCardPay(String user_card_id) {
        showPayProgressDialog();
        execute(new FragmentTask() {
            @Override
            public Observable<PayResult<Object>> doInBackground(Map<String, Object> params, PayApiService apiService) {
                // Extra params go in first, so any extra with the same key as a card or order
                // field below is overwritten by it. This is also how opearet_pwd and the wallet
                // fields reach the request.
                params.putAll(getExtParams());
                params.put("user_card_id", user_card_id);
                params.put("back_url", getPayDataInfo().back_url);
                params.put("pay_amount", getPayDataInfo().pay_amount);
                params.put("pay_source", getPayDataInfo().pay_source);
                params.put("order_no", getPayDataInfo().order_no);
                params.put("user_oa", getPayDataInfo().user_oa);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params));
                return apiService.cardPay(body);
            }

            @Override
            public void postResult(PayResult<Object> result, Gson gson) {
                disMissPayProgressDialog();
                if (result.success() && result.hasData()) {
                    ResultData resultData = gson.fromJson(result.data.toString(), ResultData.class);
                    showCheckPaySMSBottomDialog(1, null, resultData.tr_id);
                } else {
                    showToast(result.msg);
                }
            }
        });
    }

    /**
     * Confirms the payment SMS for tr_id and sends the device IP as consumerIp.
     */
    private void checkCardPaySMS(CardInfo cardInfo) {
        showPayProgressDialog();
        execute(new FragmentTask() {
            @Override
            public Observable<PayResult<Object>> doInBackground(Map<String, Object> params, PayApiService apiService) {
                params.put("tr_id", cardInfo.tr_id);
                params.put("smscode", cardInfo.sms);
                params.put("consumerIp", PayNetWorkUtils.getIPAddress(getContext()));
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params));
                return apiService.payValidCode(body);
            }

            @Override
            public void postResult(PayResult<Object> result, Gson gson) {
                disMissPayProgressDialog();
                // After the code is accepted the dialog closes and the payment outcome is queried
                // separately.
                if (result.success()) {
                    dismissCheckPaySMSBottomDialog();
                    queryPayResult(cardInfo.tr_id);
                } else {
                    showToast(result.msg);
                }
            }
        });
    }

    /**
     * Both outcomes post a PayFinish event and finish the activity, so the user never returns to
     * this screen after verification. Success sends the paySuccess payload, and failure shows the
     * message and sends payFinal.
     */
    private void queryPayResult(String trId) {
        showPayProgressDialog();
        execute(new FragmentTask() {
            @Override
            public Observable<PayResult<Object>> doInBackground(Map<String, Object> params, PayApiService apiService) {
                params.put("tr_id", trId);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params));
                return apiService.queryPayResult(body);
            }

            @Override
            public void postResult(PayResult<Object> result, Gson gson) {
                disMissPayProgressDialog();
                if (result.success()) {
                    EventBus.getDefault().post(new PayFinish(getPayDataInfo().flag, getPayDataInfo().pay_source, VeltetoPayUtils.getGson().toJson(PayOkInfo.paySuccess())));
                    getActivity().finish();
                } else {
                    showToast(result.msg);
                    EventBus.getDefault().post(new PayFinish(getPayDataInfo().flag, getPayDataInfo().pay_source, VeltetoPayUtils.getGson().toJson(PayOkInfo.payFinal())));
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Acts only when "1" is the current pay way, and does nothing when no card is selected
     * (currentIndex -1) or the index is beyond the list.
     */
    @Override
    public void pay(String currentPayWay, boolean needShowPwd) {
        if (currentPayWay.equals("1")) {
            if (currentIndex < 0 || currentIndex >= cardInfos.size()) {
                return;
            }
            if (!needShowPwd) {//不需要展示密码
                CardInfo cardInfo = cardInfos.get(currentIndex);
                if (cardInfo.is_need_active == 1) {
                    queryCardInfo(cardInfo.user_card_id);
                } else {
                    toCardPay(cardInfo.user_card_id);
                }
            } else {//需要展示密码
                // The password is stored as the extra param opearet_pwd, so the toCardPay request
                // built next includes it. The card is read from currentIndex when the password is
                // entered, not when the dialog opened.
                InputSecondPwdDialog pwdDialog = new InputSecondPwdDialog(getContext());
                pwdDialog.show();
                pwdDialog.setPayColor(getPayDataInfo().deep_color, getPayDataInfo().shallow_color);
                pwdDialog.setListener((value) -> {
                    injectExtParams("opearet_pwd", value);
                    CardInfo cardInfo = cardInfos.get(currentIndex);
                    if (cardInfo.is_need_active == 1) {
                        queryCardInfo(cardInfo.user_card_id);
                    } else {
                        toCardPay(cardInfo.user_card_id);
                    }
                });
            }
        }
    }

    /**
     * Type codes from the dialogs are 1 to bind a card, 2 to verify a binding SMS, 3 to verify a
     * payment SMS, 4 to close the add dialog and 22 to finish the activity. Any other code is
     * ignored.
     */
    @Override
    public void toDialogClick(int type, String text, CardInfo cardInfo) {
        if (type == 1) {
            toBindCard(cardInfo);
        }
        if (type == 2) {
            toBindVerifyCard(cardInfo);
        }
        if (type == 3) {
            checkCardPaySMS(cardInfo);
        }
        if (type == 4) {
            dismissAddDialog();
        }
        if (type == 22) {// one pay finish
            getActivity().finish();
        }
    }

    /**
     * Another way becoming current sets currentIndex to -1 and redraws, so no card shows as
     * selected. Selecting this way resets pay_user and wallet_pay_amount to "0".
     */
    @Override
    public void cleanSelected(String current) {
        if (!"1".equals(current)) {
            currentIndex = -1;
            cardAdapter.notifyDataSetChanged();
        } else {
            injectExtParams("pay_user", "0");
            injectExtParams("wallet_pay_amount", "0");
        }
    }

    /**
     * Holds the row views of adapter_cart_list_item, looked up once per created row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_pay_visa;
        ImageView left_logo, iv_pay_visa;
        TextView tv_card_name;


        ViewHolder(View view) {
            super(view);
            rl_pay_visa = view.findViewById(R.id.rl_pay_visa);
            left_logo = view.findViewById(R.id.left_logo);
            iv_pay_visa = view.findViewById(R.id.iv_pay_visa);
            tv_card_name = view.findViewById(R.id.tv_card_name);
        }
    }

    /**
     * Inner class, so it reads the fragment's cardInfos and currentIndex directly rather than
     * keeping its own copy.
     */
    class CardAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_cart_list_item, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            CardInfo cardInfo = cardInfos.get(position);
            viewHolder.tv_card_name.setText(cardInfo.show_info);
            // Each bind of the selected row calls cleanOthers("1") again, so other pay ways are
            // cleared whenever the list redraws with a card selected.
            boolean isSelect = position == currentIndex;
            viewHolder.iv_pay_visa.setImageResource(isSelect ? R.mipmap.icon_select_red : R.mipmap.icon_notselected);
            if (isSelect) {//这里在已经选中支付方式的时候，清除其他支付方式已选择
                cleanOthers("1");
            }
            // Uses the position captured at bind time. Tapping the selected row again does
            // nothing, while any other row becomes selected and the whole list is redrawn so both
            // icons update.
            viewHolder.rl_pay_visa.setOnClickListener(v -> {
                if (currentIndex == position) {
                    return;
                }
                currentIndex = position;
                notifyDataSetChanged();
            });

            // The delete dialog receives the card number and user_card_id, and the text it returns
            // with type 21 is passed to todeleteCard as the card id.
            viewHolder.rl_pay_visa.setOnLongClickListener(v -> {
                DeleteShowDialog deleteShowDialog = new DeleteShowDialog(getActivity());
                deleteShowDialog.show();
                deleteShowDialog.setDialogClickListener((type, text, cardInfo1) -> {
                    if (type == 21) {
                        todeleteCard(text);
                    }
                });

                deleteShowDialog.setAllTitle(cardInfo.card_no, cardInfo.user_card_id);
                // Returning false leaves the long press unconsumed, so Android may also deliver a
                // normal click on release, which selects this row.
                return false;
            });
        }

        @Override
        public int getItemCount() {
            return cardInfos.size();
        }
    }
}
