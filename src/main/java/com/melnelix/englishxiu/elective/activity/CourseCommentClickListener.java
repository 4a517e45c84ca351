/*
 * Handles the send button of the course comment dialog. Blank input, after trimming, only shows a
 * toast. Otherwise the stored user is reloaded so that a login made since the page opened is seen.
 * A user with a non-empty username has the comment posted through submitComment, and anyone else
 * is sent to LoginActivity.
 */
package com.melnelix.englishxiu.elective.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.melnelix.englishxiu.registerOrLogin.activity.LoginActivity;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UserPrefs;

class CourseCommentClickListener implements View.OnClickListener
{
  final CourseIntroduceActivity activity;

  CourseCommentClickListener(CourseIntroduceActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    if (TextUtils.isEmpty(this.activity.commentDialogBuilder.getContent().trim()))
      ToastUtils.showToast(this.activity, "请输入评论内容");
    else
    {
      this.activity.userInfo = UserPrefs.loadUserInfo(this.activity);
      // submitComment reads activity.userId, so it must be set before the call below.
      this.activity.userId = this.activity.userInfo.getUserid();
      if ((this.activity.userInfo.getUsername() != null) && (!"".equals(this.activity.userInfo.getUsername())))
      {
        activity.submitComment();
        return;
      }

      Intent intent = new Intent(this.activity, LoginActivity.class);
      intent.putExtra("needFinish", true);
      this.activity.startActivity(intent);
    }
  }
}
