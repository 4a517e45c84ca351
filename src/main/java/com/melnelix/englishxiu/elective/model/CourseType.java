/*
 * Groups course lists by language under fixed keys: english, japanese, korean, french, german,
 * spanish and other. Each list is set whole and returned as the same reference, so changes a
 * caller makes to a returned list show up here. A category never set is null, not an empty list.
 */
package com.melnelix.englishxiu.elective.model;

import java.io.Serializable;
import java.util.List;

public class CourseType implements Serializable {
	/**
	 * Every list starts null until its setter runs, so callers must check before iterating.
	 */
	private List<Course> english;
	private List<Course> japanese;
	private List<Course> korean;
	private List<Course> french;
	private List<Course> german;
	private List<Course> spanish;
	private List<Course> other;

	public List<Course> getEnglish() {
		return english;
	}

	public void setEnglish(List<Course> english) {
		this.english = english;
	}

	public List<Course> getJapanese() {
		return japanese;
	}

	public void setJapanese(List<Course> japanese) {
		this.japanese = japanese;
	}

	public List<Course> getKorean() {
		return korean;
	}

	public void setKorean(List<Course> korean) {
		this.korean = korean;
	}

	public List<Course> getFrench() {
		return french;
	}

	public void setFrench(List<Course> french) {
		this.french = french;
	}

	public List<Course> getGerman() {
		return german;
	}

	public void setGerman(List<Course> german) {
		this.german = german;
	}

	public List<Course> getSpanish() {
		return spanish;
	}

	public void setSpanish(List<Course> spanish) {
		this.spanish = spanish;
	}

	public List<Course> getOther() {
		return other;
	}

	public void setOther(List<Course> other) {
		this.other = other;
	}

	@Override
	public String toString() {
		// Prints each nested list through its own toString, so every Course in every category
		// appears in full.
		return "CourseType{" +
				"english=" + english +
				", japanese=" + japanese +
				", korean=" + korean +
				", french=" + french +
				", german=" + german +
				", spanish=" + spanish +
				", other=" + other +
				'}';
	}
}
