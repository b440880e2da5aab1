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
		// shareType was fixed at construction; scene 1 takes the title as the description, as share does.
		activity.shareHelper.share(shareType, activity.imagePath, activity.shareTitle, 
				shareType == 1 ? activity.shareTitle : activity.shareDesc, activity.shareUrl);
	}

}
