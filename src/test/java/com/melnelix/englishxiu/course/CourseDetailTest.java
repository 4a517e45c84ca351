/*
 * Robolectric tests for the course detail screen backed by the stub server. open() clears the
 * static courseIntroduce and launches the activity with a courseid extra. It then waits until the
 * header layout is visible, and CourseCommentTest reuses it. The tests check header texts and tab
 * HTML, a VIP join recorded in the seed's "my" list, a course added to the seed after startup, and
 * a normal user's redirects to the VIP comparison.
 */
package com.melnelix.englishxiu.course;

import static com.melnelix.englishxiu.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.elective.activity.CourseIntroduceActivity;
import com.melnelix.englishxiu.pay.activity.ComparisonActivity;
import com.melnelix.englishxiu.personalCenter.activity.MyCourseActivity;
import com.melnelix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {
    private StubServer s;

    @Before
    public void setUp() {
        s = CourseTests.begin();
    }

    static CourseIntroduceActivity open(String courseId) {
        // Clears the static field so a course loaded by an earlier open cannot be reused.
        CourseIntroduceActivity.courseIntroduce = null;
        CourseIntroduceActivity a = Robolectric.buildActivity(CourseIntroduceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseIntroduceActivity.class).putExtra("courseid", courseId)).setup().get();
        // The header layout turning visible is taken as the sign that detail data has arrived.
        idleUntil(() -> a.findViewById(R.id.courseIntroduceLl1).getVisibility() == View.VISIBLE);
        return a;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @After
    public void tearDown() {
        CourseTests.end(s);
    }

    @Test
    public void detailShowsHeaderAndWebTabsAndAVipJoinsTheCourse() {
        CourseTests.login("vip");
        // Marks stub user 1001 as vip as well, alongside the vip login.
        s.user("1001").put("identity", "vip");
        CourseIntroduceActivity a = open("4");
        // The title text carries a leading space.
        assertEquals(" IELTS Speaking Practice", text(a.getWindow().getDecorView(), R.id.introduceTt1));
        assertEquals("¥ 88.0", text(a.getWindow().getDecorView(), R.id.introduceTt2));
        assertEquals("¥ 178.0", text(a.getWindow().getDecorView(), R.id.introduceTt3));
        assertEquals("主讲:David Green", text(a.getWindow().getDecorView(), R.id.introduceTt4));
        assertEquals("VIP参加课程", text(a.getWindow().getDecorView(), R.id.introductBtn));
        // The web view may be added after the header shows, hence the wait.
        idleUntil(() -> a.findViewById(R.id.courseDetailWv) != null);
        assertTrue(html(a, R.id.courseDetailWv).contains("<h3>IELTS Speaking Practice</h3>"));
        a.findViewById(R.id.introduceT3).performClick();
        idleUntil(() -> a.findViewById(R.id.tiWv) != null);
        assertTrue(html(a, R.id.tiWv).contains("David Green"));
        // syllabusWv is read without a further wait, since it is expected once tiWv exists.
        assertTrue(html(a, R.id.syllabusWv).contains("<li>Lesson 10</li>"));

        a.findViewById(R.id.introductBtn).performClick();
        assertEquals(MyCourseActivity.class.getName(), CourseTests.target(CourseTests.next(a)));
        assertEquals("参加课程成功", CourseTests.toast());
        // The stub server appends the joined course to its seed "my" list, so the last entry is
        // checked.
        List<Map<String, Object>> my = (List<Map<String, Object>>) ((Map<String, Object>) s.seed.get("courses")).get("my");
        assertEquals("IELTS Speaking Practice", my.get(my.size() - 1).get("coursename"));
    }

    @Test
    public void aCourseAddedLaterOpensItsDetail() {
        ((List<Map<String, Object>>) ((Map<String, Object>) s.seed.get("courses")).get("list")).add(new HashMap<>(Map.of("id", 99,
                "categoryid", 8, "coursename", "Arabic Script Basics", "lecturer", "Omar Aziz", "classhours", "6", "price", 38.0,
                "originalprice", 78.0, "tag", 1)));
        assertEquals(" Arabic Script Basics", text(open("99").getWindow().getDecorView(), R.id.introduceTt1));
    }

    @Test
    public void aNormalUserIsSentToTheVipComparisonToJoin() {
        CourseTests.login("normal");
        CourseIntroduceActivity a = open("3");
        // A normal user gets the promotion label instead of the VIP join label.
        assertEquals("限时特大优惠！", text(a.getWindow().getDecorView(), R.id.introductBtn));
        a.findViewById(R.id.introductBtn).performClick();
        assertEquals(ComparisonActivity.class.getName(), CourseTests.target(shadowOf(a).getNextStartedActivity()));
        // Tapping the image opens a dialog saying only episode one is free; its negative button
        // leads to the comparison screen with courseId "vip".
        a.findViewById(R.id.introduceImage).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("此视频为本课程第1集,成为VIP会员您才能学习完整课程哦！", text(d.getWindow().getDecorView(), R.id.message));
        d.findViewById(R.id.negativeButton).performClick();
        Intent vip = shadowOf(a).getNextStartedActivity();
        assertEquals(ComparisonActivity.class.getName(), CourseTests.target(vip));
        assertEquals("vip", vip.getStringExtra("courseId"));
    }

    /**
     * Reads the HTML last passed to loadDataWithBaseURL on the shadow web view.
     */
    private static String html(CourseIntroduceActivity a, int id) {
        return shadowOf((WebView) a.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }
}
