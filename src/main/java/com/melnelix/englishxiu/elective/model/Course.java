/*
 * Serializable record for one course in a category listing. It holds identifiers (id, categoryid,
 * videoid), display fields such as name, picture, lecturer and keywords, and prices as floats.
 * Several counts and terms are kept as strings. It is a plain bean with getters, setters and a
 * toString that prints every field, with no validation or derived values.
 */
package com.melnelix.englishxiu.elective.model;

import java.io.Serializable;

/**
 * 一门课程信息的封装。
 *
 */
public class Course implements Serializable {

	private String picture;
	private int id;
	/**
	 * An int here but a String in CountryInfo; a value never set stays 0.
	 */
	private int categoryid;
	private String keywords;
	private int auditioncount;
	/**
	 * A float, so an amount such as 19.9 is stored only approximately; CourseIntroduce keeps
	 * prices as strings instead.
	 */
	private float price;//课程当前价格
	private float originalprice;//课程原价
	/**
	 * An int here but a String in CourseIntroduce, so matching a course to its introduction needs
	 * a conversion.
	 */
	private int videoid;
	private String coursename;//课程名称
	/**
	 * Kept as the raw string; no date parsing happens in this class.
	 */
	private String updatetime;//课程的更新时间
	/**
	 * Kept as a String although it names a count, so sorting or arithmetic needs parsing first.
	 */
	private String  favourcount;
	private String lecturer;
	private String  classhours;
	private String   validterm;
	private String priority;
	private int tag;

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getAuditioncount() {
		return auditioncount;
	}

	public void setAuditioncount(int auditioncount) {
		this.auditioncount = auditioncount;
	}

	public int getVideoid() {
		return videoid;
	}

	public void setVideoid(int videoid) {
		this.videoid = videoid;
	}

	public float getOriginalprice() {
		return originalprice;
	}

	public void setOriginalprice(float originalprice) {
		this.originalprice = originalprice;
	}

	public String getCoursename() {
		return coursename;
	}

	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}

	public String getFavourcount() {
		return favourcount;
	}

	public void setFavourcount(String favourcount) {
		this.favourcount = favourcount;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getLecturer() {
		return lecturer;
	}
	public void setLecturer(String lecturer) {
		this.lecturer = lecturer;
	}

	public String getClasshours() {
		return classhours;
	}

	public void setClasshours(String classhours) {
		this.classhours = classhours;
	}

	public String getValidterm() {
		return validterm;
	}

	public void setValidterm(String validterm) {
		this.validterm = validterm;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	@Override
	public String toString() {
		// Prints all sixteen fields, with strings quoted and numbers bare.
		return "Course{" +
				"picture='" + picture + '\'' +
				", id=" + id +
				", categoryid=" + categoryid +
				", keywords='" + keywords + '\'' +
				", auditioncount=" + auditioncount +
				", price=" + price +
				", originalprice=" + originalprice +
				", videoid=" + videoid +
				", coursename='" + coursename + '\'' +
				", updatetime='" + updatetime + '\'' +
				", favourcount='" + favourcount + '\'' +
				", lecturer='" + lecturer + '\'' +
				", classhours='" + classhours + '\'' +
				", validterm='" + validterm + '\'' +
				", priority='" + priority + '\'' +
				", tag=" + tag +
				'}';
	}
}
