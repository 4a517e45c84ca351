/*
 * Main-thread handler for MyCourseDetailActivity that dispatches on message.what. 1 parses the
 * course detail and fills the header and video list, 0 reports a network failure, 2 merges a page
 * of comments, 3 ends the comment list's refresh, 4 handles a posted comment and 5 a like. Replies
 * arrive as a String in message.obj. Cases 0 and 2 both finish by sending 3 to resultHandler, so
 * the refresh spinner stops after either outcome.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.personalCenter.adapter.VideoAdapter;
import com.melnelix.englishxiu.personalCenter.model.CourseDetail;
import com.melnelix.englishxiu.personalCenter.model.MyCourseInfo;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.Logger;

import java.util.List;

/**
 * 解析课程详情信息
 */
class CourseDetailHandler extends Handler {
    final MyCourseDetailActivity activity;

    CourseDetailHandler(MyCourseDetailActivity myCourseDetailActivity) {
        activity = myCourseDetailActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        String response = "";
        if (message != null) {
            // The cast expects obj to be a String; any other type throws ClassCastException here.
            response = (String) message.obj;
            Logger.info("tabtab", "response=" + response);
        }
        switch (message.what) {
            case 1:
                Gson gson = new Gson();
                try {
                    Logger.info("tabtab", "response=" + response);
                    // Any exception in parsing or in the getters, such as a null MyCourseInfo, is
                    // caught below as a load-failure toast, and fields set before it stay set.
                    CourseDetail courseDetail = gson.fromJson(response, CourseDetail.class);
                    activity.videos = courseDetail.getVideoList();
                    MyCourseInfo courseInfo = courseDetail.getMyCourseInfo();
                    activity.courseName = courseInfo.getCourseName();
                    AppUtils.displayImage(activity.coverImage, "http://media.courses.example/Image/course/middle/" + courseInfo.getPicture());
                    activity.nameText.setText(courseInfo.getCourseName());
                    activity.info1Text.setText("主讲: " + courseInfo.getLecturer());
                    activity.info2Text.setText("课时: " + courseInfo.getClassHours());
                    activity.commentText.setText(courseInfo.getCommentCount());
                    // lastPosition holds the favour count; case 5 increments it to update the like
                    // label without refetching.
                    activity.lastPosition = courseInfo.getFavour();
                    activity.likeText.setText(String.valueOf(activity.lastPosition));
                    //另起线程，下载课程封面图
                    new CoverImageThread(this, courseInfo).start();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "课程信息加载失败,请稍后再试", Toast.LENGTH_SHORT).show();
                }
                // The loading dialog closes whether parsing worked or not; the video list is built
                // only when at least one video came back.
                activity.loadingDialog.dismiss();
                if (activity.videos == null || activity.videos.size() == 0) {
                    break;
                }
                activity.refreshVideoStates();
                // The first video becomes the current one; refreshVideoStates runs before the
                // adapter is created over the same list.
                activity.videoId = activity.videos.get(0).getId();
                activity.adapter = new VideoAdapter(activity, activity.videos, activity.courseName);
                activity.courseListView.setAdapter(activity.adapter);
                break;
            case 0:
                activity.loadingDialog.dismiss();
                Toast.makeText(activity, "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
                activity.resultHandler.sendEmptyMessage(3);
                break;
            case 2:
                Logger.info("tabtab", "response=" + response);
                Logger.info("tabtab", "pageno=" + activity.pageNo);
                // pagenoall and pageno are cast to Integer, so they must be numeric; a non-0000
                // rtcode leaves the comments unchanged but still stops the refresh.
                RecordStore result = new RecordStore(response);
                if ("0000".equals(result.getRtcode())) {
                    activity.pageCount = ((Integer) result.getPageField("pagenoall"));
                    activity.pageNo = ((Integer) result.getPageField("pageno"));
                    List outList = result.getOutList();
                    // Page 1 replaces the existing list's contents in place, so a builder already
                    // holding that list sees the new data, and creates the comment dialog if none
                    // exists yet; later pages append.
                    if (activity.pageNo == 1) {
                        if (activity.commentOptions != null) {
                            activity.commentOptions.removeAll(activity.commentOptions);
                            activity.commentOptions.addAll(outList);
                        } else {
                            activity.commentOptions = outList;
                        }
                        if (activity.commentBuilder == null) {
                            activity.showCommentDialog();
                        } else {
                            activity.commentBuilder.updateData(activity.commentOptions);
                        }
                    } else {
                        // On later pages commentOptions must already exist from a page 1 reply.
                        activity.commentOptions.addAll(outList);
                        if (activity.commentBuilder != null) {
                            activity.commentBuilder.updateData(activity.commentOptions);
                        }
                    }
                }
                activity.resultHandler.sendEmptyMessage(3);
                break;
            // Message 3 can arrive before any comment dialog was built, hence the null check.
            case 3:
                if (activity.commentBuilder != null) {
                    activity.commentBuilder.stopRefresh();
                }
                break;
            case 4:
                // After a successful post the comments reload from page 1 so the new one shows,
                // and the input is cleared; commentBuilder must be non-null here.
                RecordStore commit = new RecordStore(response);
                if ("0000".equals(commit.getRtcode())) {
                    activity.pageNo = 1;
                    activity.loadComments();
                    Toast.makeText(activity, "评论发送成功", Toast.LENGTH_SHORT).show();
                    activity.commentBuilder.clearInput();
                } else {
                    Toast.makeText(activity, "评论失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                RecordStore result1 = new RecordStore(response);
                if ("0000".equals(result1.getRtcode())) {
                    activity.lastPosition++;
                    activity.likeText.setText(String.valueOf(activity.lastPosition));
                }
                break;
            default:
                break;
        }
    }
}
