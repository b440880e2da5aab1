package com.oblelio.mm.patient.act.buss;

import com.oblelio.mm.patient.download.ImageDownloadCallback;

class DoctorDetailRefreshListener implements ImageDownloadCallback {
	
	final DoctorDetailActivity activity;
	final int shareType;
	
	DoctorDetailRefreshListener(DoctorDetailActivity activity, int shareType) {
		this.activity = activity;
		this.shareType = shareType;
	}

	@Override
	public void onDownloaded() {
		activity.dismissWaitingDialog();
		// Path, title, description and URL are read from the activity when the download finishes.
		// shareType was fixed at construction.
		activity.shareHelper.share(shareType, activity.imagePath, activity.shareTitle, 
				activity.shareDesc, activity.shareUrl);
	}

}
