/*
 * Builds a share page showing a QR code for a fixed share link, with two buttons that share it
 * through WxShareHelper. onCreate sizes first, then finds the views, then sets the content,
 * because generateQrCode needs qrSize and qrCodeView from the earlier steps. shareTo chooses the
 * thumbnail from the direction it is given.
 */
package com.oblelio.mm.patient.act.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.web.AppUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.widget.CommonTitle;
import com.oblelio.mm.patient.wxapi.WxShareHelper;

import java.util.Hashtable;

public class ShareActivity extends BaseActivity{
	private int qrSize;
	private int screenWidth;
	private String shareTitle;
	private String shareText;
	private String shareUrl;
	private String qrContent;
	private WxShareHelper wxHelper;
	private ImageView qrCodeView, logoView;
	private View friendButton, groupButton;
	
	private void initSize(){
		this.screenWidth = AppUtils.getScreenWidth(this);
		// The QR side is half the screen width; a width of 1080 gives 540.
		this.qrSize = screenWidth / 2;
		this.wxHelper = new WxShareHelper(this, this.getIntent(), null);
	}
	
	final void shareTo(int direct){
		// Direction 0 uses the icon as thumbnail, and any other value uses the logo.
		Bitmap thumb = BitmapFactory.decodeResource(this.getResources(), direct == 0 ? R.drawable.icon : R.drawable.logo);
		this.wxHelper.share(direct, thumb, this.shareTitle, this.shareText, this.shareUrl);
	}

	private void initViews() {
		this.initTitleBar();
		this.qrCodeView = (ImageView) this.findViewById(R.id.shareQRCodeView);
		this.logoView = (ImageView) this.findViewById(R.id.shareLogoView);
		this.friendButton = this.findViewById(R.id.share2FriendView);
		this.groupButton = this.findViewById(R.id.share2GroupView);
		this.friendButton.setOnClickListener(this.shareClickListener);
		this.groupButton.setOnClickListener(this.shareClickListener);
	}
	
	private void initTitleBar() {
		CommonTitle title = (CommonTitle) this.findViewById(R.id.title);
		title.setLeftBtListener(new ShareClickListener(this));
	}
	
	private void initShareContent(){
		this.shareTitle = "示例理疗";
		this.shareUrl = "http://www.clinic.example/share";
		this.shareText = "示例理疗：上门理疗专家，让健康更简单";
		this.qrContent = this.shareUrl;
		this.generateQrCode();
	}
	
	/**
	 * Encodes qrContent as a square QR matrix with UTF-8 text and no margin. Each cell is then
	 * painted opaque black or white into a row-major pixel array at index qrSize*y + x. Empty
	 * content leaves the image view as it was, and an encoding failure is only logged.
	 */
	private void generateQrCode() {
		try {
			QRCodeWriter writer = new QRCodeWriter();
			if (this.qrContent == null||"".equals(this.qrContent) || this.qrContent.length() < 1) {
				return ;
			}
			Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hst.put(EncodeHintType.MARGIN, 0);
			BitMatrix martix = writer.encode(this.qrContent, BarcodeFormat.QR_CODE, this.qrSize, this.qrSize, hst);
			// Holds qrSize squared colors; for 540 that is 291600 ints.
			int[] pixels = new int[qrSize*qrSize];
			for(int y = 0; y < this.qrSize; y++){
				for(int x = 0; x < this.qrSize; x++){
					if(martix.get(x, y)){
						pixels[this.qrSize*y+x] = 0xff000000;
					}else{
						pixels[this.qrSize*y+x] = 0xffffffff;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(this.qrSize, this.qrSize, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, this.qrSize, 0, 0, this.qrSize, this.qrSize);
			this.qrCodeView.setImageBitmap(bitmap);
			// The logo is shown only when the screen is at least 400 wide.
			this.logoView.setVisibility(this.screenWidth >= 400 ? View.VISIBLE : View.GONE);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.share_layout);
		this.initSize();
		this.initViews();
		this.initShareContent();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the newest launch intent.
		this.setIntent(intent);
	}
	
	/**
	 * Created when the activity object is constructed, so it already exists when initViews
	 * attaches it to both buttons.
	 */
	DebouncedClickListener shareClickListener = new ShareViewClickListener(this);
}
