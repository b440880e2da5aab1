/*
 * Scans QR codes with ZxingView and routes the decoded text. Text containing servId, drId and
 * actId is parsed as JSON and starts two detail queries, for the service and the doctor. Text with
 * an http or https marker is opened with a VIEW intent, and other text is shown in an OK dialog.
 * The scanner view follows the activity's resume, pause and destroy. A beep player is created on
 * resume and released on destroy. openDetail forwards both detail strings and the raw code to
 * SinceActiveDetailActivity under code 4105, and any result from that screen closes this one with
 * the same code.
 */
package com.oblelio.mm.patient.act.other;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;

import com.google.zxing.Result;
import com.google.zxing.client.android.IHandleDecodeListener;
import com.google.zxing.client.android.ZxingView;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.buss.SinceActiveDetailActivity;
import com.oblelio.mm.patient.api.ProviderDetail;
import com.oblelio.mm.patient.api.ServingDetail;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.widget.CommonTitle;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描二维码并查询服务及医生信息
 *
 */
public class SinceActiveActivity extends BaseActivity implements
        IHandleDecodeListener {

    /**
     * Service detail text, package-visible and only read here, by openDetail, as the "bussDetail"
     * extra.
     */
    String bussDetail;

    String drDetail;

    private boolean beepEnabled;

    /**
     * Set true again on every resume.
     */
    private boolean vibrateEnabled;

    private MediaPlayer beepPlayer;

    /**
     * Attached to every beep player that initBeep creates.
     */
    private final MediaPlayer.OnCompletionListener completionListener = new BeepCompletionListener(
            this);

    private ZxingView scannerView;

    /**
     * Last non-empty decoded text, reused by queryActiveDetail and openDetail.
     */
    private String qrCode;

    private ServingDetail servHandler;

    private ProviderDetail drHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.since_active_layout);

        scannerView = (ZxingView) findViewById(R.id.zxingView);
        // This activity is passed for both parameters and implements IHandleDecodeListener, so
        // decoded results arrive in handleDecode.
        scannerView.init(SinceActiveActivity.this,
                SinceActiveActivity.this);

        servHandler = new ServingDetail(this);
        drHandler = new ProviderDetail(this);

        initTitle();
    }

    private void initTitle() {
        CommonTitle title = (CommonTitle) findViewById(R.id.title);

        title.setLeftBtListener(new TitleBackListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        scannerView.onDestroy();
        // The player is null if it was never created or if preparing it failed.
        if (null != beepPlayer) {
            beepPlayer.release();
            beepPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        scannerView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        scannerView.onResume();
        // Runs on every resume, but a player is built only when none exists, so one player is
        // reused across resumes.
        initBeep();
        this.vibrateEnabled = true;
    }

    @Override
    public void handleDecode(Result result, Bitmap barcode,
                             float scaleFactor) {
        // Feedback plays before the text is checked, even for an empty result.
        playBeepAndVibrate();
        String data = result.getText();

        if (data.equals("")) {
            showToastRes(R.string.msg_more_active_scan_fail);
        } else {
            qrCode = data;

            // This is only a substring test; the text must still parse as JSON in
            // queryActiveDetail. For example, {"servId":"1","drId":"2","actId":"3"} starts both
            // queries. actId is required here but not read.
            if (data.contains("servId") && data.contains("drId")
                    && data.contains("actId")) {
                queryActiveDetail();
            } else if (data.contains("http://") || data.contains("https://")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(data);
                intent.setData(content_url);

                // When no app can open the URI, the raw text is shown instead.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    showOkDialog(this, data, new ScanResultCallback(this));
                }
            } else {
                showOkDialog(this, data, new ScanResultCallback(this));
            }
        }
    }

    private void queryActiveDetail() {
        // If parsing fails, the text is shown in a dialog. No loading is shown and no query starts,
        // because both come after the parse.
        try {
            JSONObject jsonData = new JSONObject(qrCode);
            String servId = jsonData.getString("servId");// 服务Id
            String drId = jsonData.getString("drId");// 医生Id

            // Both queries start together without waiting for each other. openDetail dismisses
            // this dialog.
            showWaitingDialog(false, "");
            servHandler.getServingDetail(servCallback, servId);
            drHandler.getProviderDetail(drCallback, drId);
        } catch (JSONException e) {
            e.printStackTrace();
            showOkDialog(this, qrCode, new ScanResultCallback(this));
        }
    }

    ObjectCallback servCallback = new ServiceCallback(this);

    ObjectCallback drCallback = new DoctorCallback(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result from the detail screen, successful or not, is passed up and ends the scan.
        if (requestCode == 4105) {
            finishWithResult(resultCode, null);
        }
    }

    private void playBeepAndVibrate() {
        if (beepEnabled && null != beepPlayer) {
            beepPlayer.start();
        }
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 200 ms.
            vibrator.vibrate(200L);
        }
    }

    private void initBeep() {
        this.beepEnabled = true;
        if (beepEnabled && null == beepPlayer) {
            // Volume keys adjust the music stream while this screen is in front.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(completionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                // Plays at one tenth volume on both channels.
                beepPlayer.setVolume(0.1f, 0.1f);
                beepPlayer.prepare();
            } catch (IOException e) {
                // Releasing and clearing the player makes playBeepAndVibrate skip the beep while
                // vibration still works.
                beepPlayer.release();
                beepPlayer = null;
            }
        }
    }

    final void openDetail() {
        dismissWaitingDialog();

        Intent intent = new Intent();
        intent.setClass(this, SinceActiveDetailActivity.class);
        intent.putExtra("bussDetail", bussDetail);
        intent.putExtra("drDetail", drDetail);
        intent.putExtra("qrCodeDetail", qrCode);
        startActivityForResult(intent, 4105);
    }

}
