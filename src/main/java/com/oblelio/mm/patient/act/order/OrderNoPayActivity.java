/*
 * Shows the signed-in user's unpaid orders in a list and opens the payment screen for a tapped
 * order. onCreate reads the pay type from the launching intent, loads the matching orders from
 * OrderManager, builds the title and list, then binds the adapter. Tapping a row stores its
 * position and requests that order's detail through OrderDetailRequest with the callback field.
 * gotoPay then sends the order at that stored position, with the detail text, to OrderPayActivity
 * under request code 4105. A RESULT_OK return from that screen reloads the list and rebinds it.
 */
package com.oblelio.mm.patient.act.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.PayType;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.adapter.OrderAdapter;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.Order;
import com.oblelio.mm.patient.data.OrderManager;
import com.oblelio.mm.patient.api.OrderDetailRequest;
import com.oblelio.mm.patient.widget.CommonTitle;

import java.util.ArrayList;

/**
 * 待支付订单
 *
 */
public class OrderNoPayActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private ListView listView = null;

    /**
     * Raw list of Order objects. List positions index straight into it, so the adapter must always
     * be built from this same list.
     */
    private ArrayList orders = new ArrayList();

    private OrderAdapter adapter = null;

    /**
     * Read from the "sourceType" extra. It picks which order statuses load and which title shows.
     */
    private PayType sourceType;

    private OrderDetailRequest orderPayPresenter;

    /**
     * Position of the last tapped row. gotoPay reads it after the asynchronous detail request, so
     * it must still point at that order.
     */
    private int selectedIndex;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_listview_layout);
        initData();
        initViews();
        bindAdapter();

    }

    private void initData() {
        sourceType = (PayType) getIntent().getSerializableExtra(
                "sourceType");

        // With an empty list the screen finishes and shows a toast, but the presenter is still
        // created and initViews still runs. The adapter stays null, so bindAdapter skips it.
        loadOrders();
        if (orders.size() > 0) {
            adapter = new OrderAdapter(this, orders);
        } else {
            // Result code 0 is the value of Activity.RESULT_CANCELED.
            finishWithResult(0, null);
            showToastRes(R.string.msg_system_error);
        }

        orderPayPresenter = new OrderDetailRequest(this);

    }
    /**
     * planPay loads status "3". morePay loads nothing, so orders keeps its current contents (empty
     * at launch, so initData finishes). Any other type, including null, joins statuses "1", "2"
     * and "5" in that order. For example, two status-1 orders and one status-5 order give
     * positions 0, 1 and 2.
     */
    private void loadOrders() {
        if (sourceType == PayType.planPay) {
            orders = OrderManager.getInstance().getOrdersByStatus("3");
        } else if (sourceType != PayType.morePay) {
            ArrayList orders1 = OrderManager.getInstance().getOrdersByStatus("1");
            ArrayList orders2 = OrderManager.getInstance().getOrdersByStatus("2");
            ArrayList orders3 = OrderManager.getInstance().getOrdersByStatus("5");

            // A fresh list is built so the three result lists are joined, not appended to whatever
            // orders held before.
            this.orders = new ArrayList();
            this.orders.addAll(orders1);
            this.orders.addAll(orders2);
            this.orders.addAll(orders3);
        }
    }

    private void initViews() {
        initTitle();

        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
    }

    private void initTitle() {
        CommonTitle title = (CommonTitle) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);

        if (sourceType == PayType.planPay) {
            title.setTitleText(R.string.title_order_pay_plan);
        } else {
            title.setTitleText(R.string.title_order_pay_buss);
        }
        title.setTitleLeftImage(R.drawable.title_back_selector);
        title.setLeftBtListener(new TitleBackListener(this));
    }

    /**
     * adapter is null when initData found no orders.
     */
    private void bindAdapter() {
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 4105 is the code gotoPay uses. Only a successful payment reloads. A new adapter is built
        // because loadOrders may replace the orders object.
        if (requestCode == 4105
                && resultCode == Activity.RESULT_OK) {
            if (orders.size() > 0) {
                orders.clear();
            }
            loadOrders();
            adapter = new OrderAdapter(this, orders);
            listView.setAdapter(adapter);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Stored before the request, because the result arrives later and gotoPay needs the
        // position.
        selectedIndex = position;

        showWaitingDialog(false, "");
        orderPayPresenter.request(callback, ((Order) orders.get(position)).getOrderId());
    }

    final void gotoPay(String orderDetail) {
        Intent intent = new Intent();
        intent.setClass(this, OrderPayActivity.class);
        intent.putExtra("order", (Order) orders.get(selectedIndex));
        intent.putExtra("orderDetail", orderDetail);
        startActivityForResult(intent, 4105);
    }

    /**
     * Created with the activity and passed to every detail request from onItemClick.
     */
    ObjectCallback callback = new OrderCallback(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
