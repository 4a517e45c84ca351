/*
 * Carries the LinkedList<Course> generic type for Gson, which cannot read it from a plain class
 * literal.
 */
package com.melnelix.englishxiu.elective.activity;

import com.google.gson.reflect.TypeToken;
import com.melnelix.englishxiu.elective.model.Course;

import java.util.LinkedList;

class CourseListTypeToken extends TypeToken<LinkedList<Course>> {
	final CourseListHandler outerHandler;

	CourseListTypeToken(CourseListHandler courseListHandler) {
		this.outerHandler = courseListHandler;
	}
}
