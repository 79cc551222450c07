/*
 * Shows a three-slot tree of sales records (one parent and its left and right children) and lets
 * the user move through it by searching, jumping to the top or bottom, or tapping a node.
 * Subclasses supply the list type and implement loadData; they hand fetched records back through
 * bindData, which picks the parent and children, fills the three item views and then applies the
 * hide and freeze rules. Two background tasks started in init fill shared state first: the freeze
 * and hide-results flags on the current user, and the set of user ids opened to this user. Figures
 * are shown through money, and colours come from the grade table.
 */
package com.velteto.android.oa.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.DicBean;
import com.velteto.android.emalltone.model.Sale;
import com.velteto.android.emalltone.model.User;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.ui.MyQuery;
import com.velteto.android.emalltone.utils.NOP;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.webservice.Webservice;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * 对碰首页
 */
public abstract class SaleListTempleteActivity extends SessionActivity {
    protected static final int PERSONAL_SALE_LIST = 1;//个人对碰
    protected static final int REPEATE_LIST = 2;//重消列表
    protected static final int SALE_LIST = 3;//团队对碰
    protected static final int SHOP_SALE_LIST = 4;//店铺对碰
    /**
     * Background colours indexed by user grade; getSColor maps any grade outside 0..6 to the first
     * entry.
     */
    private static int[] levelColors = {R.color.table_vip, R.color.table_silver,
            R.color.table_gold, R.color.table_platinum, R.color.table_diamond, R.color.table_crown, R.color.table_gold_diamond,};
    /**
     * Item views in the order parent, left child, right child; the three binding and checking
     * methods index it in that order.
     */
    private int[] ids = {R.id.item_sales_1, R.id.item_sales_2, R.id.item_sales_3};
    /**
     * Frame bound most recently; it stays null until a first bind succeeds, and toBottom does
     * nothing until then.
     */
    protected SalesFrame currentFrame;
    private LinearLayout sales_linear_layout;
    private LinearLayout sales_list_linear_layout;
    private EditText sales_list_edittxt;
    private LinearLayout dialogLayout;
    private Button btn_look;
    private Button btn_top;
    private Button btn_bottom;
    /**
     * User ids shared with this user by the dictionary lookup; it stays null until that lookup
     * succeeds, and isOpenForUser treats null as an empty set.
     */
    private HashSet<String> open;

    @Override
    protected int getLayout() {
        return R.layout.activity_sales_list;
    }

    private void initUI() {
        sales_linear_layout = (LinearLayout) findViewById(R.id.sales_linear_layout);
        sales_list_linear_layout = (LinearLayout) findViewById(R.id.sales_list_linear_layout);
        dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
        btn_look = (Button) findViewById(R.id.sales_list_btn_look);
        btn_top = (Button) findViewById(R.id.sales_list_btn_top);
        btn_bottom = (Button) findViewById(R.id.sales_list_btn_bottom);
        sales_list_edittxt = (EditText) findViewById(R.id.sales_list_edittxt);

        btn_look.setOnClickListener(buttonListener);
        btn_top.setOnClickListener(buttonListener);
        btn_bottom.setOnClickListener(buttonListener);
    }

    private View.OnClickListener buttonListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.sales_list_btn_look: {
                    search();
                    break;
                }
                case R.id.sales_list_btn_top: {
                    toTop();
                    break;
                }
                case R.id.sales_list_btn_bottom: {
                    toBottom();
                    break;
                }
            }
        }
    };
    int i = 0;

    @Override
    protected void init() {
        initUI();
        loadIsFreez();
        loadOpenMap();
        toTop();
        doCheckPsw(0);
        i++;
    }

    //判断币值对碰是否冻结和是否显示对碰结果
    private void loadIsFreez() {
        new AsyncTask<Void, Void, Result>() {

            @Override
            protected Result doInBackground(Void... params) {
                // Runs on a worker thread; onPostExecute then writes the flags back on the main
                // thread.
                return Webservice.GetUserSellListStatus(getUser_2().getVarUserID(), getUser_2().getVarUID());
            }

            @Override
            protected void onPostExecute(Result result) {
                if (result.isSuccess()) {
                    // A value of "1" for the show-results field sets isNotShowResults, so "1"
                    // means the results are hidden.
                    boolean isNotShowResults = TextUtils.equals(result.chrIsSellListShowResults, "1");
                    boolean isSellFreez = TextUtils.equals(result.chrIsSellFreez, "1");
                    // The flags are kept on the user object rather than in this activity, and
                    // bindData reads them from there on every bind.
                    getUser_2().chrIsSellFreez = isSellFreez;
                    getUser_2().isNotShowResults = isNotShowResults;
                } else {
                    UIHelper.ToastMessage(getApplicationContext(), result.strMsg);
                }
            }
        }.execute();
    }

    protected void loadOpenMap() {
        new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... params) {
                return Api.getDicByList("opensell");
            }

            @Override
            protected void onPostExecute(Result data) {
                // Any failure or a missing list leaves the field null, so no node counts as
                // opened.
                HashSet<String> open = null;
                if (data.isSuccess() && data.OpenSell != null) {
                    String username = MainApp.getInstance().getUser_2().getVarUserID();
                    open = new HashSet<>();
                    for (DicBean bean : data.OpenSell) {
                        // Only entries whose varDicDescE equals the signed-in user id add their
                        // varDicValue. For example, an entry with description equal to the current
                        // user id and value "u2" opens the node of user u2.
                        if (TextUtils.equals(bean.varDicDescE, username)) {
                            open.add(bean.varDicValue);
                        }
                    }
                }
                SaleListTempleteActivity.this.open = open;
            }
        }.execute();
    }

    protected void bindData(List<Sale> salesList, SalesAction action) {
        // The list is normalised through NOP.ensureList before its size is taken; an empty list
        // leaves the current screen unchanged.
        salesList = NOP.ensureList(salesList);
        int size = salesList.size();
        if (size == 0) {
            return;
        }

        SalesFrame frame = sortSales(salesList);
        // sortSales can fail to find the parent for a list of two or more, and then nothing is
        // bound.
        if (frame.parent == null) {
            return;
        }
        frame.action = action;
        bindAllNode(frame);
        // Checking has to follow binding, because it overwrites text and click state that
        // bindOneNode has just set.
        checkzAllNode(frame, getUser_2().isNotShowResults, getUser_2().chrIsSellFreez);
    }

    /**
     * Picks the parent by comparing the first two records: if they share a father, that father is
     * the parent; if the first record's father is the second record's id, the second record is the
     * parent; otherwise the first record is. The first record whose id matches becomes the parent.
     * Every other record goes to the left slot when its tree place is 1 and to the right slot when
     * it is 2, a later record replacing an earlier one, and any other place is dropped.
     */
    private SalesFrame sortSales(List<Sale> salesList) {
        SalesFrame frame = new SalesFrame();
        if (salesList.size() == 1) {
            // A single record becomes the parent and both child slots stay null, so they are drawn
            // as empty.
            frame.parent = salesList.get(0);
        } else {
            Sale p1 = salesList.get(0);
            Sale c1 = salesList.get(1);
            String parentName;
            if (TextUtils.equals(p1.getVarFatherName(), c1.getVarFatherName())) {
                parentName = p1.getVarFatherName();
            } else if (TextUtils.equals(p1.getVarFatherName(), c1.getVarUserId())) {
                parentName = c1.getVarUserId();
            } else {
                parentName = p1.getVarUserId();
            }
            for (Sale sale : salesList) {
                if (frame.parent == null && TextUtils.equals(sale.getVarUserId(), parentName)) {
                    frame.parent = sale;
                    continue;
                }
                if (sale.getIntTreePlace() == 1) {
                    frame.leftChild = sale;
                } else if (sale.getIntTreePlace() == 2) {
                    frame.rightChild = sale;
                }
            }
        }
        return frame;
    }

    private void checkzAllNode(SalesFrame salesFrame, boolean isNotShowResults, boolean isFreez) {
        // Freezing hides the whole sales_linear_layout section, on top of the per-node changes
        // below.
        if (isFreez) {
            sales_linear_layout.setVisibility(View.GONE);
        }
        View parentView = findViewById(ids[0]);
        checkParentNode(parentView, salesFrame.parent, isNotShowResults, isFreez);
        View leftChildView = findViewById(ids[1]);
        checkChildNode(leftChildView, salesFrame.leftChild, isNotShowResults, isFreez);

        View rightChildView = findViewById(ids[2]);
        checkChildNode(rightChildView, salesFrame.rightChild, isNotShowResults, isFreez);

    }

    private void checkParentNode(View view, Sale sale, boolean isNotShowResults, boolean isFreez) {
        MyQuery query = new MyQuery(view);
        // When results are hidden, the remainder and history cells show the no-permission text.
        // The new-figure cells are also blanked unless the parent is the signed-in user.
        if (isNotShowResults) {
            query.id(R.id.item_sales_remainder_a).text(StringUtils.getString(getApplicationContext(), R.string.no_per_to_check));
            query.id(R.id.item_sales_remainder_b).text(StringUtils.getString(getApplicationContext(), R.string.no_per_to_check));
            query.id(R.id.item_sales_history_a).text(StringUtils.getString(getApplicationContext(), R.string.no_per_to_check));
            query.id(R.id.item_sales_history_b).text(StringUtils.getString(getApplicationContext(), R.string.no_per_to_check));
            double a = sale.getMnyTotalA();
            double b = sale.getMnyTotalB();
            if (!getUser_2().getVarUserID().equals(sale.getVarUserId())) {
                query.id(R.id.item_sales_new_a).text(StringUtils.getString(getApplicationContext(), R.string.no_per_to_check));
                query.id(R.id.item_sales_new_b).text(StringUtils.getString(getApplicationContext(), R.string.no_per_to_check));
                return;
            }
            // Only the side whose total is lower or equal shows its new figure. For example,
            // totals A=100 and B=250 show new A and blank new B; equal totals show both.
            if (a == b) {
                query.id(R.id.item_sales_new_a).text(money(sale.getMnyNew_A()));
                query.id(R.id.item_sales_new_b).text(money(sale.getMnyNew_B()));
            } else if (a < b) {
                query.id(R.id.item_sales_new_a).text(money(sale.getMnyNew_A()));
                query.id(R.id.item_sales_new_b).text(StringUtils.getString(getApplicationContext(), R.string.no_per_to_check));
            } else {
                query.id(R.id.item_sales_new_a).text(StringUtils.getString(getApplicationContext(), R.string.no_per_to_check));
                query.id(R.id.item_sales_new_b).text(money(sale.getMnyNew_B()));
            }
        }
        if (isFreez) {
            query.id(R.id.item_sales_name).clickable(false);
        }
    }

    /**
     * Null slots are left untouched. When the third argument is set, all six figure cells get the
     * no-permission text; when the fourth is set, the name cell stops taking clicks.
     */
    private void checkChildNode(View view, Sale sale, boolean isFreez, boolean isNotShowResults) {
        MyQuery query = new MyQuery(view);
        if (sale != null) {
            if (isNotShowResults) {
                query.id(R.id.item_sales_name).clickable(false);
            }
            if (isFreez) {
                query.id(R.id.item_sales_remainder_a).text(StringUtils.getString(getApplicationContext(), R.string.no_per_to_check));
                query.id(R.id.item_sales_remainder_b).text(StringUtils.getString(getApplicationContext(), R.string.no_per_to_check));
                query.id(R.id.item_sales_new_a).text(StringUtils.getString(getApplicationContext(), R.string.no_per_to_check));
                query.id(R.id.item_sales_new_b).text(StringUtils.getString(getApplicationContext(), R.string.no_per_to_check));
                query.id(R.id.item_sales_history_a).text(StringUtils.getString(getApplicationContext(), R.string.no_per_to_check));
                query.id(R.id.item_sales_history_b).text(StringUtils.getString(getApplicationContext(), R.string.no_per_to_check));
            }
        }
    }

    private void bindAllNode(SalesFrame frame) {
        // A search result is rejected unless it is the user's own node or passes isRankOk; the
        // toast is shown and the previous frame stays current.
        if (frame.action == SalesAction.search && !isRootNode(frame.parent) && !isRankOk(frame.parent)) {
            UIHelper.showToast(StringUtils.getString(getApplicationContext(), R.string.welfare_error_tip));
            return;
        }
        // Writes the parent id back into the search box and records this frame as current, so
        // toBottom reloads from this parent.
        sales_list_edittxt.setText(frame.parent.getVarUserId());
        currentFrame = frame;
        bindOneNode(findViewById(ids[0]), frame.parent, NodeType.parent, frame.action);
        bindOneNode(findViewById(ids[1]), frame.leftChild, NodeType.leftChild, frame.action);
        bindOneNode(findViewById(ids[2]), frame.rightChild, NodeType.rightChild, frame.action);
    }

    private void bindOneNode(View view, Sale sales, NodeType type, SalesAction action) {
        MyQuery query = new MyQuery(view);
        bindViewContent(sales, query);
        // Each bind makes the name cell clickable again and installs a new listener, which undoes
        // any click lock from an earlier check.
        query.id(R.id.item_sales_name).clickable(true).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The slot type and the action that produced the frame are captured here, so taps
                // act on the state that existed when this node was bound.
                switch (type) {
                    case parent: {
                        onParrentNodeClicked(v, sales, action);
                        break;
                    }
                    case leftChild:
                    case rightChild: {
                        onChildNodeClicked(v, sales, type, action);
                    }
                }
            }
        });
    }

    private void bindViewContent(Sale sale, MyQuery query) {
        // The repeat list shows the previous-week block in place of the remainder block.
        if (getType() == REPEATE_LIST) {
            query.id(R.id.item_sales_remainder_layout).visibility(View.GONE);
            query.id(R.id.item_sales_preweek_layout).visibility(View.VISIBLE);

        }
        if (sale == null) {
            // An empty slot shows the "none" label on the first grade colour and zero in every
            // figure cell.
            String remain = "0.0000";
            query.id(R.id.item_sales_name).background(getSColor(0)).text(StringUtils.getString(getApplicationContext(), R.string.none));
            query.id(R.id.item_sales_remainder_a).text(remain);
            query.id(R.id.item_sales_remainder_b).text(remain);
            query.id(R.id.item_sales_new_a).text(remain);
            query.id(R.id.item_sales_new_b).text(remain);
            query.id(R.id.item_sales_history_a).text(remain);
            query.id(R.id.item_sales_history_b).text(remain);
        } else {
            int color = R.color.table_cell;
            String r_a = money(sale.getMnySurplus_A());
            String r_b = money(sale.getMnySurplus_B());
            String n_a = money(sale.getMnyNew_A());
            String n_b = money(sale.getMnyNew_B());
            String h_a = money(sale.getMnyHistory_A());
            String h_b = money(sale.getMnyHistory_B());
            // When chrIsPay is "0", the figure cells take the grade colour in place of table_cell
            // and every figure reads zero.
            if (sale.chrIsPay.equals("0")) {
                color = getSColor(sale.getChrUser_Grade());
                r_a = "0.0000";
                r_b = "0.0000";
                n_a = "0.0000";
                n_b = "0.0000";
                h_a = "0.0000";
                h_b = "0.0000";
            }
            query.id(R.id.item_sales_name).background(getSColor(sale.getChrUser_Grade())).
                    text(getNameOnScreen(sale));
            query.id(R.id.item_sales_remainder_a).background(color).text(r_a);
            query.id(R.id.item_sales_remainder_c).background(color);
            query.id(R.id.item_sales_remainder_b).background(color).text(r_b);
            query.id(R.id.item_sales_new_a).background(color).text(n_a);
            query.id(R.id.item_sales_new_c).background(color);
            query.id(R.id.item_sales_new_b).background(color).text(n_b);
            query.id(R.id.item_sales_history_a).background(color).text(h_a);
            query.id(R.id.item_sales_history_c).background(color);
            query.id(R.id.item_sales_history_b).background(color).text(h_b);
        }
    }

    protected void onParrentNodeClicked(View v, Sale sale, SalesAction action) {
        if (sale != null) {
            // Taps on the parent do nothing in frames produced by search or bottom.
            if (action != SalesAction.search && action != SalesAction.bottom) {
                // Tapping your own node reloads it with action up; tapping another parent you may
                // see loads its father.
                if (isRootNode(sale)) {
                    loadData(sale.getVarUserId(), SalesAction.up);
                } else if (isRankOk(sale)) {
                    loadData(sale.getVarFatherName(), SalesAction.up);
                }
            }
        }
    }

    protected void onChildNodeClicked(View v, Sale sale, NodeType type, SalesAction action) {
        if (action != SalesAction.search) {
            // An empty child slot starts the add flow for that side in place of navigating down.
            if (sale == null) {
                toAddFrinend(v, type);
            } else {
                if (isRankOk(sale)) {
                    loadData(sale.getVarUserId(), SalesAction.down);
                } else {
                    UIHelper.showToast(StringUtils.getString(getApplicationContext(), R.string.welfare_level_no_enough));
                }
            }
        }
    }

    /**
     * A node is viewable when the signed-in user's rank is strictly higher, or when its id is in
     * the open set. For example, ranks 3 and 3 fail unless the node has been opened.
     */
    private boolean isRankOk(Sale sale) {
        boolean b = false;
        User user = MainApp.getInstance().getUser_2();
        b = user.getIntRank() > sale.getIntRank();
        if (!b) {
            b = isOpenForUser(sale);
        }
        return b;
    }

    private boolean isOpenForUser(Sale sale) {
        return (open != null && open.contains(sale.getVarUserId()));
    }

    private boolean isRootNode(Sale sale) {
        return TextUtils.equals(sale.getVarUserId(), MainApp.getInstance()
                .getUser_2().getVarUserID());
    }

    private String getNameOnScreen(Sale sale) {
        StringBuilder sb = new StringBuilder();
        sb.append(sale.getVarUserId()).append("(").append(sale.getUserName())
                .append(")");
        return sb.toString();
    }

    /**
     * Grades outside 0..6 fall back to index 0. For example, grade 9 gives table_vip.
     */
    private static int getSColor(int rank) {
        int id = 0;
        if (rank < 0 || rank > levelColors.length - 1) {
            rank = 0;
        }
        id = levelColors[rank];
        return id;
    }

    /**
     * Divides by 3980 and formats with four decimals and grouping separators. For example,
     * 39,800,000 gives "10,000.0000" and 7,960 gives "2.0000".
     */
    private static String money(double d) {
        int base = 3980;
        String s = "";
        d /= base;
        s = String.format(Locale.CHINA, "%1$,.4f", d);
        return s;
    }

    //=========================================action===========================

    protected abstract Result getSalesList(String buyer, String token);

    protected abstract Result getSalesListBottom(String buyer);

    protected abstract void toAddFrinend(View v, NodeType type);

    public abstract int getType();

    public abstract void loadData(String buyer, SalesAction action);

    /**
     * Trimmed blank input is ignored, so no request is made.
     */
    void search() {
        String username = sales_list_edittxt.getText().toString().trim();
        if (!TextUtils.isEmpty(username)) {
            loadData(username, SalesAction.search);
        }
    }

    /**
     * 切换到最顶层节点
     */
    void toTop() {

        // The top always starts from the signed-in user's own id, whatever frame is shown.
        String buyer = MainApp.getInstance().getUser_2().getVarUserID();
        loadData(buyer, SalesAction.top);
    }

    /**
     * 切换到列表底层节点
     */
    void toBottom() {
        // Reloads the current parent with the bottom action; before any frame has been bound, this
        // does nothing.
        if (currentFrame != null) {
            loadData(currentFrame.parent.getVarUserId(), SalesAction.bottom);
        }
    }

    public void showCustonDialog() {
        // Shows the dialog layout and hides the list layout; disMissCustonDialog reverses both.
        dialogLayout.setVisibility(View.VISIBLE);
        sales_list_linear_layout.setVisibility(View.GONE);
    }

    public void disMissCustonDialog() {
        dialogLayout.setVisibility(View.GONE);
        sales_list_linear_layout.setVisibility(View.VISIBLE);
    }

    //=========================================object===========================
    protected static class SalesFrame {
        /**
         * Any of the three may be null: a child when its slot is empty, and the parent when
         * sortSales found no match.
         */
        Sale parent, leftChild, rightChild;
        /**
         * The action that produced this frame; it decides whether search rules and node taps
         * apply.
         */
        SalesAction action;
    }

    enum NodeType {
        parent, leftChild, rightChild
    }

    enum SalesAction {
        top, bottom, up, down, search
    }

}
