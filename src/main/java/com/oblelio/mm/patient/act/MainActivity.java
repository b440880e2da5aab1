/*
 * Hosts the app's four tabs in one fragment container and keeps the radio buttons, red dots and
 * back-key handling in step. The fragments are made once in initFragments and swapped by showTab,
 * which also records the tab and resets the exit counter. Red-dot visibility comes from boolean
 * flags in the client config, refreshed on resume or when onResult receives 4102. onResult also
 * switches tabs for the codes 4096, 4097 and 4098.
 */
package com.oblelio.mm.patient.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.oblelio.mm.common.callback.BundleCallback;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.database.DatabaseHelper;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.base.BaseActivity2;
import com.oblelio.mm.patient.data.UserInfo;
import com.oblelio.mm.patient.data.UserManager;

public class MainActivity extends BaseActivity2 implements BundleCallback {

    private RadioButton tabHomeButton;
    private RadioButton tabPlanButton;
    private RadioButton tabMineButton;
    private RadioButton tabHelpButton;
    private ImageView orderRedDot;
    private ImageView mineRedDot;
    private ImageView moreRedDot;

    /**
     * Tab numbers 1 to 4 used by currentTab, showTab and updateTabChecks. Home is the lowest, so
     * currentTab > homeTabIndex in onKeyDown means any other tab.
     */
    private final int homeTabIndex = 1;
    private final int planTabIndex = 2;
    private final int mineTabIndex = 3;
    private final int helpTabIndex = 4;
    int currentTab = homeTabIndex;

    private Fragment homeFragment;
    private Fragment planFragment;
    private Fragment mineFragment;
    private Fragment helpFragment;
    int savedTab = -1;
    /**
     * Static back-press counter: the first back press on home raises it to 1 and the next exits.
     * showTab and onResume reset it to 0.
     */
    private static int exitPressCount = 0;

    UserInfo user = null;
    DebouncedClickListener tabClickListener = new MainTabClickListener(this);

    private void initTabs() {
        tabHomeButton = (RadioButton)findViewById(R.id.tab_home);
        tabPlanButton = (RadioButton)findViewById(R.id.tab_plan);
        tabMineButton = (RadioButton)findViewById(R.id.tab_mine);
        tabHelpButton = (RadioButton)findViewById(R.id.tab_help);
        orderRedDot = (ImageView)findViewById(R.id.orderRedView);
        mineRedDot = (ImageView)findViewById(R.id.mineRedView);
        moreRedDot = (ImageView)findViewById(R.id.moreRedView);
        tabHomeButton.setOnClickListener(tabClickListener);
        tabPlanButton.setOnClickListener(tabClickListener);
        tabMineButton.setOnClickListener(tabClickListener);
        tabHelpButton.setOnClickListener(tabClickListener);
    }

    /**
     * A true flag means the dot is shown. The order dot shows when noPayRedView or commentRedView
     * is set, the mine dot follows msgRedView and the more dot follows versionRedView; missing
     * keys count as false.
     */
    private void updateRedDots() {
        boolean orderRead = getClientConfig().getBoolean("noPayRedView", false);
        boolean commentRead = getClientConfig().getBoolean("commentRedView", false);
        boolean infoRead = getClientConfig().getBoolean("msgRedView", false);
        boolean versionRead = getClientConfig().getBoolean("versionRedView", false);

        if (orderRead || commentRead) {
            setRedDotVisible(1, View.VISIBLE);
        } else {
            setRedDotVisible(1, View.GONE);
        }

        if (infoRead) {
            setRedDotVisible(2, View.VISIBLE);
        } else {
            setRedDotVisible(2, View.GONE);
        }

        if (versionRead) {
            setRedDotVisible(3, View.VISIBLE);
        } else {
            setRedDotVisible(3, View.GONE);
        }
    }

    /**
     * Checks only the button for currentTab and clears the other three; an unknown value leaves
     * every button as it was.
     */
    final void updateTabChecks() {
        switch (currentTab) {
            case homeTabIndex:
                tabHomeButton.setChecked(true);
                tabPlanButton.setChecked(false);
                tabMineButton.setChecked(false);
                tabHelpButton.setChecked(false);
                break;
            case planTabIndex:
                tabHomeButton.setChecked(false);
                tabPlanButton.setChecked(true);
                tabMineButton.setChecked(false);
                tabHelpButton.setChecked(false);
                break;
            case mineTabIndex:
                tabHomeButton.setChecked(false);
                tabPlanButton.setChecked(false);
                tabMineButton.setChecked(true);
                tabHelpButton.setChecked(false);
                break;
            case helpTabIndex:
                tabHomeButton.setChecked(false);
                tabPlanButton.setChecked(false);
                tabMineButton.setChecked(false);
                tabHelpButton.setChecked(true);
                break;
        }
    }

    /**
     * An unknown index finds no fragment and changes nothing. A valid one replaces the container's
     * fragment, records the tab and resets the exit counter, so after any switch the two-press
     * exit starts over.
     */
    final void showTab(int index) {
        Fragment target = null;
        switch(index) {
            case homeTabIndex:
                target = homeFragment;
                break;
            case planTabIndex:
                target = planFragment;
                break;
            case mineTabIndex:
                target = mineFragment;
                break;
            case helpTabIndex:
                target = helpFragment;
                break;
        }
        if (target != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment, target);
            fragmentTransaction.commit();
            currentTab = index;
            exitPressCount = 0;
            savedTab = 0;
            updateTabChecks();
        }
    }

    /**
     * The four fragments are made once per activity and reused by every replace in showTab.
     */
    private void initFragments() {
        currentTab = homeTabIndex;
        savedTab = 0;
        exitPressCount = 0;
        homeFragment = new HomeFragment();
        planFragment = new OrderFragment();
        mineFragment = new MineFragment();
        helpFragment = new MoreFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        // Fragments and tab views must exist before updateRedDots and showTab, which touch the dot
        // images and the radio buttons.
        initFragments();
        initTabs();
        updateRedDots();
        showTab(currentTab);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user and the red dots are reloaded on every resume, and the exit counter restarts.
        user = UserManager.getInstance().queryUser();
        exitPressCount = 0;
        updateRedDots();
        com.e.a.b_2.b(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful 4099 result reloads the user; every result is then passed to the
        // superclass.
        if (requestCode == 4099
                && resultCode == RESULT_OK) {
            user = UserManager.getInstance().queryUser();
            if (savedTab > 0) {
                showTab(savedTab);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentTab > homeTabIndex) {
                showTab(homeTabIndex);
                currentTab = homeTabIndex;
            } else if (exitPressCount > 0) {
                com.e.a.b_2.d(this);
                finish();
                System.gc();
                System.exit(0);
                DatabaseHelper.getInstance().close();
                res = false;
            } else {
                exitPressCount++;
                showToastResId(R.string.msg_exit_prompt);
            }
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.e.a.b_2.a(this);
    }

    @Override
    public void onResult(int what, Bundle args) {
        switch (what) {
            case 4096:
                showTab(planTabIndex);
                break;
            case 4098:
                showTab(mineTabIndex);
                break;
            case 4097:
                user = UserManager.getInstance().queryUser();
                showTab(homeTabIndex);
                break;
            case 4102:
                updateRedDots();
                break;
        }
    }

    /**
     * Index 1 is the order dot, 2 the mine dot and 3 the more dot; any other index does nothing.
     */
    private void setRedDotVisible(int index, int visible) {
        switch (index) {
            case 1:
                orderRedDot.setVisibility(visible);
                break;
            case 2:
                mineRedDot.setVisibility(visible);
                break;
            case 3:
                moreRedDot.setVisibility(visible);
                break;
            default:
                break;
        }
    }
}
