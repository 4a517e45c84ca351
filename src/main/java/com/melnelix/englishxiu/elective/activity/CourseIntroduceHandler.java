/*
 * Receives every network reply for CourseIntroduceActivity on the main thread and writes the
 * results straight into its fields and views. The what code picks the request: 0 a failed request,
 * 1 the course detail, 2 joining the course, 3 a comment page, 4 the end of a pull refresh, 5 a
 * posted comment. The comment-page branch always finishes by posting 4 to itself, so the dialog's
 * refresh indicator stops whether or not the page parsed.
 */
package com.melnelix.englishxiu.elective.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.elective.model.CourseIntroduce;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.personalCenter.activity.MyCourseActivity;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;

class CourseIntroduceHandler extends Handler {
    final CourseIntroduceActivity activity;

    CourseIntroduceHandler(CourseIntroduceActivity paramCourseIntroduceActivity) {
        activity = paramCourseIntroduceActivity;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        RecordStore recordStore;
        String str1 = "";
        if (paramMessage != null) {
            // obj is read as the reply body for every code; code 4 is sent empty, so the cast
            // yields null.
            str1 = (String) paramMessage.obj;
            Logger.info("tabtab", "resutl=" + str1);
        }

        switch (paramMessage.what) {
        // 网络错误
        case 0:
            // Null until the comment dialog has been built, so errors that come before any
            // comments load skip this step.
            if (activity.commentDialogBuilder != null) {
                activity.commentDialogBuilder.stopRefresh();
            }
            activity.loadingView.stopAnimation();
            ToastUtils.showToast(activity, R.string.network_error);
            break;
        // 课程详情
        case 1:
            try {
                // A parse failure is only printed; the branch below then uses whatever
                // courseIntroduce already holds.
                CourseIntroduceActivity.courseIntroduce = new Gson().fromJson(str1,
                        CourseIntroduce.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (CourseIntroduceActivity.courseIntroduce != null) {
                CourseIntroduce courseIntroduce = CourseIntroduceActivity.courseIntroduce;
                // Same button text rule as onResume, repeated because this reply can arrive after
                // onResume has run.
                if ("vip".equals(activity.userIdentity)) {
                    activity.introductBtn.setText("VIP参加课程");
                } else {
                    activity.introductBtn.setText("限时特大优惠！");
                }

                Logger.info("tabtab", "courseIntroduce="
                        + courseIntroduce.toString());
                activity.layoutOne.setVisibility(View.VISIBLE);
                String str2 = courseIntroduce.getPicture();
                AppUtils.displayImage(activity.introduceImage, "http://media.learning-app.example/Image/course/middle/"
                        + str2);
                activity.introduceImage.setScaleType(ImageView.ScaleType.FIT_XY);
                activity.titleText1.setText(" " + courseIntroduce.getCourseName());
                activity.priceText.setText("¥ " + courseIntroduce.getPrice());
                activity.originalPriceText.setText("¥ "
                        + courseIntroduce.getOriginalPrice());
                // Strikes through the original price.
                activity.originalPriceText.getPaint()
                        .setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                activity.lecturerText.setText("主讲:" + courseIntroduce.getLecturer());
                activity.classHoursText.setText("课时:" + courseIntroduce.getClassHours());
                // videoId feeds submitComment and keyFrame feeds VideoPlayDialogListener, so both
                // are set here before the user can comment or play.
                activity.videoId = courseIntroduce.getVideoid();
                activity.keyFrame=courseIntroduce.getKeyFrame();
                Logger.info("tabtab", "keyFrame="+activity.keyFrame);
                activity.initFragments();
                activity.loadingView.stopAnimation();
            }
            break;
        // 加入我的课程
        case 2:
            try {
                JSONObject jsonObject = new JSONObject(str1);
                String message = jsonObject.optString("message");
                // Opens the user's course list whatever the message says; a body that is not JSON
                // skips both the navigation and the toast.
                activity.startActivity(new Intent(activity, MyCourseActivity.class));
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            break;
        // 评论列表
        case 3:
            recordStore = new RecordStore(str1);
            // 0000 is the success code; any other code skips the update but still stops the
            // refresh below.
            if ("0000".equals(recordStore.getRtcode())) {
                activity.totalPages = (Integer) recordStore.getPageField("pagenoall");
                // The server's pageno becomes the current page, which is how a pull-up load
                // actually advances pageNo after the listener has restored it.
                activity.pageNo = (Integer) recordStore.getPageField("pageno");
                List list = recordStore.getOutList();
                // Page 1 replaces the list, as on a pull-down or a reload after posting, and later
                // pages append; e.g. page 1 and then page 2 of ten rows each give twenty comments.
                if (activity.pageNo == 1) {
                    if (activity.comments != null) {
                        // removeAll with the list itself empties it while keeping the same list
                        // object the dialog already holds.
                        activity.comments.removeAll(activity.comments);
                        activity.comments.addAll(list);
                    } else {
                        activity.comments = list;
                    }

                    // The first successful page builds and shows the dialog; after that the same
                    // builder just gets the new data.
                    if (activity.commentDialogBuilder == null) {
                        activity.showCommentDialog(activity.comments);
                    } else {
                        activity.commentDialogBuilder.updateData(activity.comments);
                    }

                } else {
                    activity.comments.addAll(list);
                    if (activity.commentDialogBuilder != null) {
                        activity.commentDialogBuilder.updateData(activity.comments);
                    }
                }
            }

            activity.handler.sendEmptyMessage(4);
            break;
        // 结束刷新
        case 4:
            if (activity.commentDialogBuilder != null) {
                activity.commentDialogBuilder.stopRefresh();
            }
            break;
        // 发表评论
        case 5:
            recordStore = new RecordStore(str1);

            if ("0000".equals(recordStore.getRtcode())) {
                // Resets to page one so the reload replaces the list and includes the new comment.
                activity.pageNo = 1;
                activity.loadComments();
                Toast.makeText(activity, "评论发送成功", Toast.LENGTH_SHORT).show();
                activity.commentDialogBuilder.clearInput();
            } else {
                Toast.makeText(activity, "评论失败", Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            break;
        }

    }
}
