/*
 * Handles the dialog's negative button: it closes the dialog and opens ComparisonActivity with the
 * courseId extra set to the string vip.
 */
package com.melnelix.englishxiu.elective.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.melnelix.englishxiu.pay.activity.ComparisonActivity;

class VipDialogListener implements DialogInterface.OnClickListener
{
  final CourseIntroduceActivity activity;

  VipDialogListener(CourseIntroduceActivity paramCourseIntroduceActivity)
  {
    this.activity = paramCourseIntroduceActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    Intent localIntent = new Intent(this.activity, ComparisonActivity.class);
    localIntent.putExtra("courseId", "vip");
    this.activity.startActivity(localIntent);
  }
}
