/*
 * Bottom-sheet report form. The user picks one reason from a fixed twelve-entry grid and types a
 * description, and the close button is enabled only when both are present. Tapping a grid cell
 * stores its text in currentWord, re-runs the check and rebinds every cell so that only the
 * matching one is shown as selected. Every edit to the text field re-runs the same check. Pressing
 * the enabled button shows a success toast and dismisses the sheet.
 */
package com.velteto.accompanying.live.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velteto.accompanying.base.fragment.NewBaseBottomSheetDialogFragment;
import com.velteto.accompanying.base.widget.GridLayoutItemDecoration;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;

import java.util.ArrayList;
import java.util.List;

public class WarningDialog extends NewBaseBottomSheetDialogFragment {

    /**
     * Returns a fresh instance with no arguments on each call.
     */
    public static WarningDialog getInstance() {
        return new WarningDialog();
    }

    /**
     * The position in this list is the adapter position; the list is filled in init.
     */
    List<String> warningList = new ArrayList<>();

    @BindView(R2.id.warningRecyclerView)
    RecyclerView warningRecyclerView;

    @BindView(R2.id.closeBtn)
    Button closeBtn;

    @BindView(R2.id.warningText)
    AppCompatEditText warningText;

    /**
     * The generated binding calls this through a debouncing click listener; whether the button can
     * be pressed is gated by checkIfCanCommit.
     */
    @OnClick(R2.id.closeBtn)
    void dismissClick(){
        showToast("举报成功");
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_warning;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The list must be filled before the adapter is attached, since getItemCount reads its
        // size.
        initWarningData();
        // With three columns, the twelve reasons form four rows; the decoration is given 15 as its
        // spacing argument.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        warningRecyclerView.setLayoutManager(gridLayoutManager);
        warningRecyclerView.addItemDecoration(new GridLayoutItemDecoration(15));
        WarningAdapter warningAdapter = new WarningAdapter();
        warningRecyclerView.setAdapter(warningAdapter);
        warningText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The check runs after every edit, including deletions that empty the field and
                // disable the button again.
                checkIfCanCommit();
            }
        });
    }

    class WarningAdapter extends RecyclerView.Adapter<WarningViewHolder> {

        @NonNull
        @Override
        public WarningViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LayoutInflater layoutInflater = getLayoutInflater();
            View view = layoutInflater.inflate(R.layout.dialog_warning_item, viewGroup, false);
            return new WarningViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull WarningViewHolder holder, int position) {
            String wordText = warningList.get(position);
            holder.textView.setText(wordText);
            // Selection is recomputed from currentWord on every bind rather than stored in the
            // holder, so recycled cells never show a stale state.
            holder.relativeLayout.setSelected(wordText.equals(currentWord));
            holder.relativeLayout.setOnClickListener(v -> {
                currentWord = wordText;
                checkIfCanCommit();
                // A full refresh is needed because the previously selected cell, wherever it is,
                // must be redrawn as unselected.
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return warningList.size();
        }
    }

    /**
     * The item layout's root must be a RelativeLayout, because the constructor casts itemView to
     * it; any other root throws a ClassCastException.
     */
    static class WarningViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout relativeLayout;
        TextView textView;

        public WarningViewHolder(@NonNull View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView;
            textView = itemView.findViewById(R.id.text);
        }
    }

    private void initWarningData() {
        warningList.add("淫秽色情");
        warningList.add("售卖假冒商品");
        warningList.add("诱导刷礼");
        warningList.add("引导线下转账");
        warningList.add("出售违禁品");
        warningList.add("蹭热度营销");
        warningList.add("录像/盗播");
        warningList.add("虚假宣传");
        warningList.add("不良行为");
        warningList.add("侮辱谩骂");
        warningList.add("宣传与团购不符");
        warningList.add("其他");
    }

    /**
     * Null until the user first taps a reason; tapping another reason replaces it, and nothing
     * clears it again.
     */
    String currentWord;

    private void checkIfCanCommit() {

        // Disabled when no reason is chosen or the text is null or empty; whitespace-only text
        // counts as non-empty and enables the button.
        if (currentWord == null || warningText.getText() == null || "".equals(warningText.getText().toString())) {
            closeBtn.setEnabled(false);
        } else {
            closeBtn.setEnabled(true);
        }
    }



}
