/*
 * Shows a text-entry dialog that starts with optional text and enforces a character limit; both
 * values arrive as strings in the fragment arguments. onViewCreated binds the layout, installs the
 * length filter and a live counter, then asks for the keyboard on a later handler pass. Tapping
 * send passes the trimmed text to inputCallBack, hides the keyboard and clears the box. Tapping
 * the outer layout, pressing back, or the keyboard listener reporting a hide dismisses the dialog.
 * inputCallBack is package-visible and is only called when it is non-null.
 */
package com.velteto.accompanying.activity.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.chat.callback.SoftKeyBoardListener;

public class InputDialogFragment extends DialogFragment {


    EditText inputEdit;
    FrameLayout send_layout;
    TextView send;
    TextView progressText;
    Handler handler = new Handler();

    String maxNum;
    String defult;
    InputCallBack inputCallBack;

    /**
     * Both values go into the argument bundle as strings. maxNum is parsed later, but the counter
     * shows it exactly as given.
     */
    public static InputDialogFragment instence(String defult,String maxNum) {
        InputDialogFragment fragment = new InputDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("defult",defult);
        bundle.putString("maxNum",maxNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the fragment must be created through
        // instence.
        defult = getArguments().getString("defult");
        maxNum = getArguments().getString("maxNum");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_input, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressText = (TextView) view.findViewById(R.id.progressText);
        send = (TextView) view.findViewById(R.id.send);
        inputEdit = (EditText) view.findViewById(R.id.inputEdit);
        send_layout = (FrameLayout)view.findViewById(R.id.send_layout);
        // ADJUST_RESIZE makes the dialog window shrink above the keyboard instead of being covered
        // by it.
        Window window = getDialog().getWindow();
        if (window != null){
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // The keyboard listener is registered before initInputLayout asks for the keyboard, so the
        // first show and hide are both observed.
        softKeyboardListnenr();
        initInputLayout();
        // A tap on the area around the input hides the keyboard and closes the dialog.
        view.findViewById(R.id.outLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                inputEdit.setFocusable(true);
                inputEdit.setFocusableInTouchMode(true);
                dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = inputEdit.getText().toString().trim();
                // Because the text is trimmed first, input made only of spaces counts as empty and
                // gets the toast.
                if (result.isEmpty()){
                    Toast.makeText(getActivity(),"请输入内容",Toast.LENGTH_SHORT).show();
                }else {
                    // With no callback set, a non-empty send does nothing: the text stays and the
                    // keyboard stays open.
                    if (inputCallBack != null){
                        inputCallBack.finishedInput(result);
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                        inputEdit.setFocusable(true);
                        inputEdit.setFocusableInTouchMode(true);
                        // Clearing the text fires the text watcher, which resets the counter to 0.
                        inputEdit.setText("");
                    }
                }
            }
        });
    }


    private void softKeyboardListnenr(){
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // Any reported hide dismisses the dialog, including the hide that a successful
                // send triggers.
                dismiss();
            }
        });
    }

    private void initInputLayout(){
        // The limit falls back to 500 when maxNum is null or not a number. For "abc" the filter
        // allows 500 characters, while the counter still reads "0/abc".
        int maxInputNum = 500;
        try {
            maxInputNum = Integer.parseInt(maxNum);
        }catch (Exception e){}

        progressText.setText("当前输入0/" + maxNum);
        final int finalMaxInputNum = maxInputNum;
        // The LengthFilter also applies to the setText below, so a default longer than the limit
        // is cut to the limit.
        inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(finalMaxInputNum) });

        // The default text is set before the watcher is added, so the counter keeps showing 0
        // until the first edit.
        if (defult!=null && !defult.isEmpty()){
            inputEdit.setText(defult);
        }
        inputEdit.addTextChangedListener(new TextWatcher() {
            CharSequence chars = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged receives the whole current text, so afterTextChanged measures the
                // full length and not just the change.
                chars = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = chars.length();
                String color ="#00D6B6";
                // The filter stops input at the limit, so the red colour appears exactly at
                // equality; for example, 500/500 turns red.
                if (length >= finalMaxInputNum){
                    color ="#FF0000";
                }
                String html = "当前输入<font color='"+color+"'>"+length + "</font>/"+maxNum;
                Spanned spanned = Html.fromHtml(html);
                progressText.setText(spanned);
            }
        });


        send_layout.requestFocus();

        // Posting delays the showSoftInput call until after the current pass, when the edit box is
        // attached and can accept the request.
        handler.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
            }
        });
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MainDialog){
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                dismiss();
            }
        };
        // A touch outside the dialog window cancels the dialog.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Receives the trimmed, non-empty text when send is tapped.
     */
    public interface InputCallBack{
        void finishedInput(String input);
    }
}
