/*
 * Plays the course's video when the dialog's positive button is pressed, reading the URL from the
 * static course detail.
 */
package com.melnelix.englishxiu.elective.activity;

import android.content.DialogInterface;

import com.melnelix.englishxiu.MediaPlayerActivity2;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

class VideoPlayDialogListener implements DialogInterface.OnClickListener {
	final CourseIntroduceActivity activity;

	VideoPlayDialogListener(CourseIntroduceActivity paramCourseIntroduceActivity) {
		this.activity = paramCourseIntroduceActivity;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// A missing or empty video URL shows the network error toast and keeps the dialog open.
		if ((CourseIntroduceActivity.courseIntroduce.getVideourl() == null)
				|| ("".equals(CourseIntroduceActivity.courseIntroduce.getVideourl()))) {
			ToastUtils.showToast(this.activity, R.string.network_error);
			return;
		}
		
		Logger.info("tabtab","frake="+activity.keyFrame);
		
		// Non-VIP users pass the course's keyFrame value as the player's last argument, and VIP
		// users pass -1.
		if (!"vip".equals(activity.userIdentity)) {
			activity.startActivity(MediaPlayerActivity2.createIntent(
					activity,
					CourseIntroduceActivity.courseIntroduce.getVideourl(),
					"NETWORK_VIDEO",
					activity.keyFrame));
		} else {
			activity.startActivity(MediaPlayerActivity2.createIntent(
					activity,
					CourseIntroduceActivity.courseIntroduce.getVideourl(),
					"NETWORK_VIDEO", -1));
		}

		// The dialog is dismissed only after the player has been started.
		paramDialogInterface.dismiss();
	}
}
