/*
 * Shows the order module as four tab rows over one container, R.id.fragment, in which the chosen
 * child fragment replaces the previous one. OrderTabClickListener changes tabIndex and calls
 * refreshTabs, which restyles the tab row and swaps the child. Red dots on the unpaid and comment
 * tabs are stored in client config under noPayRedView and commentRedView, and each change is
 * announced with notifyCallback(4102). When an order screen returns, onActivityResult updates the
 * current child list and both dots.
 */
package com.oblelio.mm.patient.act;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.sdk.Analytics;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.order.OrderListFragment;
import com.oblelio.mm.patient.act.order.OrderListFragment2;
import com.oblelio.mm.patient.act.order.OrderListFragment3;
import com.oblelio.mm.patient.act.order.UnpaidOrderFragment;
import com.oblelio.mm.patient.base.BaseFragment;
import com.oblelio.mm.patient.data.OrderManager;

/**
 * 订单管理模块首页；
 *
 */
public class OrderFragment extends BaseFragment {

    private View allTipRow;
    private View noPayTipRow;
    private View noServTipRow;
    private View commentTipRow;

    private TextView allTipText;
    private TextView noPayTipText;
    private TextView noServTipText;
    private TextView commentTipText;

    private ImageView noPayRedDot;
    private ImageView commentRedDot;
    private View tipDivider1;
    private View tipDivider2;
    private View tipDivider3;
    private View tipDivider4;

    private Fragment allFragment;
    private Fragment unpaidFragment;
    private Fragment unserviceFragment;
    private Fragment commentFragment;

    /**
     * Index of the selected tab, 0 to 3, in the order all, noPay, noServ, comment. It is
     * package-level so that OrderTabClickListener can set it before calling refreshTabs.
     */
    int tabIndex;

    DebouncedClickListener tabClickListener = new OrderTabClickListener(this);

    /**
     * Static handle to the live fragment, set in initFragments and cleared in onDestroy. It is
     * null before the first onCreateView and after onDestroy.
     */
    public static OrderFragment instance = null;

    private void bindViews(View rootView) {

        allTipRow = rootView.findViewById(R.id.allTipView);
        noPayTipRow = rootView.findViewById(R.id.noPayTipView);
        noServTipRow = rootView.findViewById(R.id.noServTipView);
        commentTipRow = rootView.findViewById(R.id.commentTipView);

        allTipText = (TextView) rootView.findViewById(R.id.allTipTv);
        noPayTipText = (TextView) rootView.findViewById(R.id.noPayTipTv);
        noServTipText = (TextView) rootView.findViewById(R.id.noServTipTv);
        commentTipText = (TextView) rootView.findViewById(R.id.commentTipTv);

        noPayRedDot = (ImageView) rootView.findViewById(R.id.noPayRedView);
        commentRedDot = (ImageView) rootView.findViewById(R.id.commentRedView);

        tipDivider1 = rootView.findViewById(R.id.tipDiliver1);
        tipDivider2 = rootView.findViewById(R.id.tipDiliver2);
        tipDivider3 = rootView.findViewById(R.id.tipDiliver3);
        tipDivider4 = rootView.findViewById(R.id.tipDiliver4);

        allTipRow.setOnClickListener(tabClickListener);
        noPayTipRow.setOnClickListener(tabClickListener);
        noServTipRow.setOnClickListener(tabClickListener);
        commentTipRow.setOnClickListener(tabClickListener);
    }

    /**
     * Runs on every onCreateView, so a recreated view starts on tab 0 with newly made child
     * fragments.
     */
    private void initFragments() {
        tabIndex = 0;
        instance = this;
        allFragment = new OrderListFragment();
        unpaidFragment = new UnpaidOrderFragment();
        unserviceFragment = new OrderListFragment3();
        commentFragment = new OrderListFragment2();
    }

    /**
     * refreshTabs first shows tab 0's fragment. Stored flags that are true are then applied again
     * through setRedDot, which writes them back and notifies again; false flags leave the layout's
     * visibility as it is.
     */
    private void restoreRedDots() {
        refreshTabs();

        boolean toPayVisible = getClientConfig().getBoolean("noPayRedView", false);
        boolean commentVisible = getClientConfig().getBoolean("commentRedView", false);

        if (toPayVisible) {
            setRedDot(true, 1);
        }
        if (commentVisible) {
            setRedDot(true, 3);
        }
    }

    /**
     * Resets all four labels and dividers, then highlights the one for tabIndex. An index outside
     * 0 to 3 leaves none highlighted and changes no fragment.
     */
    final void refreshTabs() {
        allTipText.setTextColor(getResources().getColor(R.color.common_text_default));
        noPayTipText.setTextColor(getResources().getColor(R.color.common_text_default));
        noServTipText.setTextColor(getResources().getColor(R.color.common_text_default));
        commentTipText.setTextColor(getResources().getColor(R.color.common_text_default));
        tipDivider1.setVisibility(View.INVISIBLE);
        tipDivider2.setVisibility(View.INVISIBLE);
        tipDivider3.setVisibility(View.INVISIBLE);
        tipDivider4.setVisibility(View.INVISIBLE);

        switch (tabIndex) {
            case 0:
                allTipText.setTextColor(getResources().getColor(R.color.main_color));
                tipDivider1.setVisibility(View.VISIBLE);
                break;
            case 1:
                noPayTipText.setTextColor(getResources().getColor(R.color.main_color));
                tipDivider2.setVisibility(View.VISIBLE);
                break;
            case 2:
                noServTipText.setTextColor(getResources().getColor(R.color.main_color));
                tipDivider3.setVisibility(View.VISIBLE);
                break;
            case 3:
                commentTipText.setTextColor(getResources().getColor(R.color.main_color));
                tipDivider4.setVisibility(View.VISIBLE);
                break;
        }

        showCurrentFragment();
    }

    private void showCurrentFragment() {
        Fragment f = null;
        switch (tabIndex) {
            case 0:
                f = allFragment;
                break;
            case 1:
                f = unpaidFragment;
                break;
            case 2:
                f = unserviceFragment;
                break;
            case 3:
                f = commentFragment;
                break;
        }

        // replace removes whatever child is in R.id.fragment, so only the selected tab's fragment
        // stays attached. commit schedules the change rather than running it at once.
        if (f != null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.fragment, f);
            ft.commit();
        }
    }

    /**
     * The type numbers match tabIndex: 1 is the unpaid tab and 3 is the comment tab. Any other
     * type changes no dot but still commits an empty edit and sends notifyCallback(4102).
     */
    public void setRedDot(Boolean visibility, int type) {
        SharedPreferences.Editor editor = getClientConfig().edit();
        switch (type) {
            case 1:
                noPayRedDot.setVisibility(visibility ? View.VISIBLE : View.GONE);
                editor.putBoolean("noPayRedView", visibility);
                break;
            case 3:
                commentRedDot.setVisibility(visibility ? View.VISIBLE : View.GONE);
                editor.putBoolean("commentRedView", visibility);
                break;
        }
        editor.commit();
        notifyCallback(4102, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_layout, container, false);
        initFragments();
        bindViews(view);
        restoreRedDots();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd("OrderScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onPageStart("OrderScreen");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Missing data counts as no newly created order.
        boolean orderIsCreate = false;
        if (data != null) {
            orderIsCreate = data.getBooleanExtra("orderIsCreate", false);
        }

        // Both dots start from the stored orders; UnpaidOrderFragment and OrderListFragment2 then
        // set theirs from what their list still holds, and OrderListFragment3 reloads its list.
        if ((requestCode == 4105 || requestCode == 4117) && (resultCode == Activity.RESULT_OK || resultCode == 1)) {
            // findFragmentById returns the child that showCurrentFragment last put in
            // R.id.fragment, which is the selected tab's list.
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment);
            boolean orderIsPay = OrderManager.getInstance().hasUnpaidOrders();
            boolean orderIsComment = OrderManager.getInstance().hasOrdersToComment();
            if (null != fragment && fragment instanceof OrderListFragment) {
                ((OrderListFragment) fragment).refreshOrders(orderIsCreate);

                // Read again after refreshOrders, so any change it makes to the stored orders
                // shows in the dots.
                orderIsPay = OrderManager.getInstance().hasUnpaidOrders();
                orderIsComment = OrderManager.getInstance().hasOrdersToComment();
            }

            if (null != fragment && fragment instanceof UnpaidOrderFragment) {
                // For example, on the unpaid tab orderIsPay comes from updateList(false), while
                // orderIsComment stays as OrderManager reported it.
                orderIsPay = ((UnpaidOrderFragment) fragment).updateList(false);
            }

            if (null != fragment && fragment instanceof OrderListFragment2) {
                orderIsComment = ((OrderListFragment2) fragment).updateList(orderIsCreate);
            }

            if (null != fragment && fragment instanceof OrderListFragment3) {
                ((OrderListFragment3) fragment).refreshOrders();
            }

            // Both dots and both saved flags are overwritten.
            noPayRedDot.setVisibility(orderIsPay ? View.VISIBLE : View.GONE);
            commentRedDot.setVisibility(orderIsComment ? View.VISIBLE : View.GONE);
            SharedPreferences.Editor editor = getClientConfig().edit();
            editor.putBoolean("noPayRedView", orderIsPay);
            editor.putBoolean("commentRedView", orderIsComment);
            editor.commit();
            notifyCallback(4102, null);
        }

        // Runs after the block above for the same result, so on request 4105 with result 1 the
        // current list is refreshed a second time, with true.
        if (requestCode == 4105 && resultCode == 1) {
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment);
            if (null != fragment && fragment instanceof OrderListFragment) {
                ((OrderListFragment) fragment).refreshOrders(true);
            }

            if (null != fragment && fragment instanceof UnpaidOrderFragment) {
                ((UnpaidOrderFragment) fragment).updateList(true);
            }
        }

        // Any result other than RESULT_OK for request 4099, including a cancel, sends
        // notifyCallback(4097).
        if (requestCode == 4099 && resultCode != Activity.RESULT_OK) {
            notifyCallback(4097, null);
        }
    }
}
