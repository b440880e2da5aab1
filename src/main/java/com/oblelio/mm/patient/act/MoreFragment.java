/*
 * Builds the More screen. It inflates the layout, creates its request objects, wires every row and
 * the logout button to one MoreClickListener, and shows the app version with an environment
 * suffix. The listener and the three callbacks call back into its package-level fields and
 * methods, so logout runs through messageUnregisterRequest and then logoutRequest. A version check
 * either opens the update page from cached VersionInfo or queries the server first. A code scanned
 * on the scan screen is saved in client config and announced through notifyCallback.
 */
package com.oblelio.mm.patient.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.sdk.Analytics;
import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.AppUtils;
import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.other.AboutActivity;
import com.oblelio.mm.patient.act.other.FeedbackActivity;
import com.oblelio.mm.patient.act.other.ForceUpdateActivity;
import com.oblelio.mm.patient.act.other.QrcodeScanActivity;
import com.oblelio.mm.patient.act.other.ShareActivity;
import com.oblelio.mm.patient.act.other.VersionActivity;
import com.oblelio.mm.patient.act.other.WebViewActivity;
import com.oblelio.mm.patient.api.CurrentAppQuery;
import com.oblelio.mm.patient.api.LogoutRequest;
import com.oblelio.mm.patient.api.MessageUnregisterRequest;
import com.oblelio.mm.patient.base.BaseFragment;
import com.oblelio.mm.patient.data.UserInfo;
import com.oblelio.mm.patient.data.UserManager;
import com.oblelio.mm.patient.data.VersionInfo;
import com.oblelio.mm.patient.data.VersionManager;

/**
 * mine fragment
 *
 */
public class MoreFragment extends BaseFragment {

    private View actRow;
    private View activeSceneRow;
    private View helpRow;
    private View feedbackRow;
    private View serviceRow;
    private View shareRow;
    private View versionRow;
    private View aboutRow;
    private TextView versionText;
    private Button logoutButton;

    /**
     * Read again on each onResume; a non-null value means a user is stored, so logging out is
     * offered.
     */
    private UserInfo memberInfo;
    private ImageView versionRedDot;
    private String versionName;

    /**
     * Holds the cached version info. VersionCheckCallback replaces it after a server check, and
     * openVersion treats null as having no cached info.
     */
    VersionInfo versionChecker;

    /**
     * Package-level so that MoreClickListener and MessageUnregisterCallback can send the two
     * logout requests in order.
     */
    MessageUnregisterRequest messageUnregisterRequest;
    LogoutRequest logoutRequest;
    private CurrentAppQuery currentAppQuery;

    /**
     * One instance of each callback and of the listener is made with the fragment and reused for
     * every request and click.
     */
    ObjectCallback messageUnregisterCallback = new MessageUnregisterCallback(this);
    ObjectCallback logoutCallback = new LogoutCallback(this);
    ObjectCallback versionCallback = new VersionCheckCallback(this);
    DebouncedClickListener clickListener = new MoreClickListener(this);

    private void bindViews(View rootView) {
        actRow = rootView.findViewById(R.id.actView);
        activeSceneRow = rootView.findViewById(R.id.activeSceneView);
        helpRow = rootView.findViewById(R.id.helpView);
        feedbackRow = rootView.findViewById(R.id.feedbackView);
        serviceRow = rootView.findViewById(R.id.serviceView);
        shareRow = rootView.findViewById(R.id.shareView);
        versionRow = rootView.findViewById(R.id.versionView);
        aboutRow = rootView.findViewById(R.id.aboutView);

        versionText = (TextView) rootView.findViewById(R.id.versionTv);
        versionRedDot = (ImageView) rootView.findViewById(R.id.versionRedView);
        logoutButton = (Button) rootView.findViewById(R.id.logoutBtn);

        versionRow.setOnClickListener(clickListener);
        aboutRow.setOnClickListener(clickListener);
        actRow.setOnClickListener(clickListener);
        activeSceneRow.setOnClickListener(clickListener);
        helpRow.setOnClickListener(clickListener);
        feedbackRow.setOnClickListener(clickListener);
        serviceRow.setOnClickListener(clickListener);
        shareRow.setOnClickListener(clickListener);

        logoutButton.setOnClickListener(clickListener);
    }

    /**
     * Creates the three request objects against the attached activity and loads the cached version
     * info.
     */
    private void initData() {
        versionName = AppUtils.getAppVersion(getActivity());

        messageUnregisterRequest = new MessageUnregisterRequest(getActivity());
        logoutRequest = new LogoutRequest(getActivity());
        currentAppQuery = new CurrentAppQuery(getActivity());
        versionChecker = VersionManager.getInstance().queryVersion();
    }

    /**
     * Adds "-D", "-T" or "-Y" when ServerConfig reports isDevEnv, isTestEnv or isYappEnv, checked
     * in that order. For example, version "2.3.0" on the test server shows "V2.3.0-T", and any
     * other environment gets no suffix.
     */
    private void showVersion() {
        String env = "";
        if (ServerConfig.isDevEnv()) {
            env = "-D";
        } else if (ServerConfig.isTestEnv()) {
            env = "-T";
        } else if (ServerConfig.isYappEnv()) {
            env = "-Y";
        }

        versionText.setText("V" + versionName + env);
        // The dot is only switched on here, from the versionRedView flag that VersionCheckCallback
        // writes; a false flag leaves the layout's own visibility.
        if (getClientConfig().getBoolean("versionRedView", false)) {
            versionRedDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.more_layout, container, false);
        // Order matters: showVersion needs versionName from initData and the views found by
        // bindViews.
        initData();
        bindViews(view);
        showVersion();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd("MoreScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onPageStart("MoreScreen");

        // The button is shown or hidden again on every resume, so coming back after a login or
        // logout updates it.
        memberInfo = UserManager.getInstance().queryUser();
        if (memberInfo != null) {
            logoutButton.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The scanner returns 1 after an order (→ plan tab) and RESULT_OK with a scanned code.
        if (requestCode == 4102 && resultCode == 1) {
            // Both branches answer openScan's request 4102; result 1 only sends
            // notifyCallback(4096).
            notifyCallback(4096, null);
        } else if (requestCode == 4102 && resultCode == Activity.RESULT_OK && data != null) {
            // A recharge ("1") or time-card ("2") code is kept as a launch link's is and redeemed
            // by the home tab.
            getClientConfig().edit().putString("2".equals(data.getStringExtra("scanType")) ? "timeCardCode" : "rechargeCode",
                    data.getStringExtra("scanResult")).commit();
            // Sent only after commit has written the code. Any scanType other than "2", including
            // a missing one, stores it under rechargeCode.
            notifyCallback(4097, null);
        }
    }

    /**
     * The scan result comes back to this fragment's onActivityResult under request code 4102.
     */
    final void openScan() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), QrcodeScanActivity.class);
        startActivityForResult(intent, 4102);
    }

    final void openActiveWeb() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), WebViewActivity.class);
        intent.putExtra("webTitle", getString(R.string.title_active));
        intent.putExtra("webUrl", "http://www.vendor.example/activities");
        startActivity(intent);
    }

    final void openShare() {
        getActivity().startActivity(new Intent(getActivity(), ShareActivity.class));
    }

    final void openFeedback() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), FeedbackActivity.class);
        startActivity(intent);
    }

    final void openHelp() {
    }

    final void openAbout() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), AboutActivity.class);
        startActivity(intent);
    }

    /**
     * When the cached info already reports a new version, the update page opens at once. Otherwise
     * the server is asked under a loading dialog, and VersionCheckCallback decides.
     */
    final void openVersion() {
        if (versionChecker != null && versionChecker.hasNewVersion(getActivity())) {
            openVersionOrUpdate();
        } else {
            showLoadingDialog(false, "");
            currentAppQuery.queryCurrentApp(versionCallback);
        }
    }

    /**
     * Called only after openVersion or VersionCheckCallback has already used versionChecker. A
     * forced update opens ForceUpdateActivity and then finishes the host activity; otherwise
     * VersionActivity opens on top of it.
     */
    final void openVersionOrUpdate() {
        boolean isForce = NumberUtils.parseBoolean(versionChecker.getVersionForce());
        Intent intent = new Intent();
        if (isForce) {
            intent.setClass(getActivity(), ForceUpdateActivity.class);
        } else {
            intent.setClass(getActivity(), VersionActivity.class);
        }
        startActivity(intent);

        if (isForce) {
            getActivity().finish();
        }
    }
}
