/*
 * Serializable holder for one course's detail page: id, name, lecturer, prices, picture and video
 * reference, plus three text fields shown as HTML. The web fragments read courseDetail, syllabus
 * and lecturerDesc from the static CourseIntroduceActivity.courseIntroduce. They pass those
 * strings to WebView.loadDataWithBaseURL as text/html, so the strings must be markup or text the
 * WebView can render.
 */
package com.melnelix.englishxiu.elective.model;

import java.io.Serializable;

public class CourseIntroduce implements Serializable {
	private String picture;
	/**
	 * A String here while Course.id is an int.
	 */
	private String id;
	private String videourl;//视频地址
	private String classHours;
	private String courseDescription;//课程描述
	/**
	 * Prices are Strings here, unlike Course's floats, so any arithmetic needs parsing.
	 */
	private String price;//课程当前价格
	private String originalPrice;//课程原价
	/**
	 * Rendered by TeacherIntroFragment; a null value leaves that WebView blank with no message.
	 */
	private String lecturerDesc;//教师介绍
	/**
	 * Rendered by SyllabusFragment; a null value leaves that WebView blank with no message.
	 */
	private String syllabus;//课程大纲
	/**
	 * Rendered by CourseDetailFragment; a null value makes it show a load-failure toast instead.
	 */
	private String courseDetail;//详细描述
	private String lecturer;//老师姓名
	private String courseName;//课程名称
    /**
     * A String here, an int in Course.videoid.
     */
    private String videoid;
	private int keyFrame;//视频关键帧

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClassHours() {
		return classHours;
	}

	public void setClassHours(String classHours) {
		this.classHours = classHours;
	}

	public String getCourseDescription() {
		return courseDescription;
	}

	public void setCourseDescription(String courseDescription) {
		this.courseDescription = courseDescription;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getLecturerDesc() {
		return lecturerDesc;
	}

	public void setLecturerDesc(String lecturerDesc) {
		this.lecturerDesc = lecturerDesc;
	}

	public String getSyllabus() {
		return syllabus;
	}

	public void setSyllabus(String syllabus) {
		this.syllabus = syllabus;
	}

	public String getCourseDetail() {
		return courseDetail;
	}

	public void setCourseDetail(String courseDetail) {
		this.courseDetail = courseDetail;
	}

	public String getLecturer() {
		return lecturer;
	}

	public void setLecturer(String lecturer) {
		this.lecturer = lecturer;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getVideoid() {
		return videoid;
	}

	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}

	public int getKeyFrame() {
		return keyFrame;
	}

	public void setKeyFrame(int keyFrame) {
		this.keyFrame = keyFrame;
	}

	@Override
	public String toString() {
		return "CourseIntroduce{" +
				"picture='" + picture + '\'' +
				", id='" + id + '\'' +
				", videourl='" + videourl + '\'' +
				", classHours='" + classHours + '\'' +
				", courseDescription='" + courseDescription + '\'' +
				", price='" + price + '\'' +
				", originalPrice='" + originalPrice + '\'' +
				", lecturerDesc='" + lecturerDesc + '\'' +
				", syllabus='" + syllabus + '\'' +
				", courseDetail='" + courseDetail + '\'' +
				", lecturer='" + lecturer + '\'' +
				", courseName='" + courseName + '\'' +
				", videoid='" + videoid + '\'' +
				", keyFrame=" + keyFrame +
				'}';
	}
}
