/*
 * Exercises the vocabulary challenge against the stub server. It covers picking level and question
 * count, the timed quiz with its result and upload, PK against a leader kept per language and
 * count, the rankings, the wrong-word book and the result history. Tests read and change the
 * server's seed map directly ("challenge" holds the "stored" results list and the "leaders" map).
 * They reach private fields of activities and the server through TestSupport.get. Each test starts
 * with no stored user and reset toast state; login() then saves "learner" locally without a server
 * call. Time moves only when a test idles the main looper's clock, so quiz timers run only as far
 * as the test lets them.
 */
package com.melnelix.englishxiu.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.challenge.activity.ChallengeCountActivity;
import com.melnelix.englishxiu.challenge.activity.ChallengeLevelActivity;
import com.melnelix.englishxiu.challenge.activity.ChallengeLogActivity;
import com.melnelix.englishxiu.challenge.activity.FilghtActivity;
import com.melnelix.englishxiu.challenge.activity.MyWrongBookActivity;
import com.melnelix.englishxiu.challenge.activity.PKActivity;
import com.melnelix.englishxiu.challenge.activity.PkCountActivity;
import com.melnelix.englishxiu.challenge.activity.RankActivity;
import com.melnelix.englishxiu.challenge.model.Question;
import com.melnelix.englishxiu.registerOrLogin.activity.LoginActivity;
import com.melnelix.englishxiu.utils.KingInfoStore;
import com.melnelix.englishxiu.utils.UserPrefs;
import com.melnelix.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {
    /**
     * The application, used for the user prefs, the leader cache and the latest popup window.
     */
    private Application app;
    /**
     * The stub server for this test. Its seed and routes are changed in place.
     */
    private StubServer s;

    @Before
    public void setUp() {
        s = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // Tests that skip login() therefore run logged out.
        UserPrefs.clearUserInfo(app);
        resetToast();
    }

    @Test
    public void levelAndCountLeadToTheQuizInBothLanguages() {
        login();
        // The same flow runs for both language values, each pass building new activities from the
        // intents the previous screen started.
        for (String language : new String[]{"英语", "日语"}) {
            ChallengeLevelActivity level = open(ChallengeLevelActivity.class, intent("language", language));
            assertEquals("词汇狂人-" + language, text(level, R.id.tv_title));
            // The hard button passes "高级" as the level and closes the level screen.
            level.findViewById(R.id.btn_hard).performClick();
            Intent next = started(level, ChallengeCountActivity.class);
            assertEquals("高级", next.getStringExtra("level"));
            assertTrue(level.isFinishing());
            // The count screen is built from the captured intent, so the level and language extras
            // flow on to the quiz intent.
            ChallengeCountActivity count = Robolectric.buildActivity(ChallengeCountActivity.class, next).setup().get();
            assertEquals("词汇狂人-" + language, text(count, R.id.tv_title));
            count.findViewById(R.id.btn_60).performClick();
            Intent quiz = started(count, FilghtActivity.class);
            assertEquals("60", quiz.getStringExtra("count"));
            assertEquals("高级", quiz.getStringExtra("level"));
            assertEquals(language, quiz.getStringExtra("language"));
        }
        ChallengeLevelActivity level = open(ChallengeLevelActivity.class, intent("language", "英语"));
        level.findViewById(R.id.tv_rank).performClick();
        started(level, RankActivity.class);
        level.findViewById(R.id.btn_pk).performClick();
        assertEquals("英语", started(level, PkCountActivity.class).getStringExtra("language"));
    }

    @Test
    public void levelsNeedALogin() {
        // Without a login the level screen opens with a dialog. A level tap repeats the message as
        // a toast and starts LoginActivity instead of the count screen, and the level screen stays
        // open.
        ChallengeLevelActivity level = open(ChallengeLevelActivity.class, intent("language", "日语"));
        assertEquals("陛下你没有登录，无法记录成绩哦~", dialogText(R.id.message));
        level.findViewById(R.id.btn_primary).performClick();
        assertEquals("陛下你没有登录，无法记录成绩哦~", ShadowToast.getTextOfLatestToast());
        started(level, LoginActivity.class);
        assertFalse(level.isFinishing());
    }

    @Test
    public void timedQuizShowsTheResultAndSendsIt() throws Exception {
        login();
        // The number of results before the quiz, so the later wait can detect exactly one new one
        // at that index.
        int stored = stored().size();
        FilghtActivity quiz = open(FilghtActivity.class, intent("language", "英语", "level", "初级", "count", "30"));
        List<Question> questions = questions(quiz);
        assertEquals(30, questions.size());
        for (Question q : questions) {
            // Level "初级" with English must give level type "1" and category 1 for every question.
            assertEquals("1", q.getLevelType());
            assertEquals(1, q.getCategoryId());
        }
        Question first = questions.get(0);
        assertEquals(first.getTitle(), text(quiz, R.id.tv_question));
        // The right letter picks the answer view: for example "C" gives index 2, tv_answerC, which
        // must show the paraphrase.
        assertEquals(first.getParaphrase(), text(quiz, new int[]{R.id.tv_answerA, R.id.tv_answerB, R.id.tv_answerC,
                R.id.tv_answerD}["ABCD".indexOf(first.getAnswer())]));
        // Next with no option chosen only toasts; the counter stays "0/30".
        quiz.findViewById(R.id.bt_next).performClick();
        assertEquals("请选择一个选项", ShadowToast.getTextOfLatestToast());
        assertEquals("0/30", text(quiz, R.id.tv_current));

        // Stopping the clock at 210 left makes the result time "40秒", so the quiz started from 250
        // s.
        tickUntil(quiz, "210");
        for (int i = 0; i < 30; i++) {
            // The first 21 are answered right and the last 9 wrong: 21/30 gives 70.0% accuracy and
            // 9 wrong.
            answer(quiz, "questionIndex", i < 21);
        }
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.result_ll).getVisibility());
        assertEquals(View.GONE, quiz.findViewById(R.id.filght_ll).getVisibility());
        assertEquals("21", text(quiz, R.id.tv_result_right));
        assertEquals("9", text(quiz, R.id.tv_result_wrong));
        assertEquals("70.0%", text(quiz, R.id.tv_accuracy));
        assertEquals("40秒", text(quiz, R.id.tv_result_time));
        assertTrue(text(quiz, R.id.tv_jiangzhuang).contains("正确率为【70%】,鉴定为【学霸】"));
        // The result is sent asynchronously and lands at the index counted before, with 9 wrong
        // questions and a time of 40.
        TestSupport.idleUntil(() -> stored().size() == stored + 1);
        Map<String, Object> exam = stored().get(stored);
        assertEquals("learner", exam.get("userName"));
        assertEquals(9, exam.get("errorCount"));
        assertEquals(40, exam.get("time"));
        assertEquals(9, ((List<?>) exam.get("wrong")).size());

        quiz.findViewById(R.id.bt_mybook).performClick();
        // Logged in, the wrong-book intent carries no wrongList extra.
        assertNull(started(quiz, MyWrongBookActivity.class).getSerializableExtra("wrongList"));
        quiz.findViewById(R.id.bt_rank_list).performClick();
        started(quiz, RankActivity.class);
    }

    @Test
    public void leavingTheQuizAsksFirstAndSendsNothing() {
        login();
        int stored = stored().size();
        FilghtActivity quiz = open(FilghtActivity.class, intent("language", "日语", "level", "中级", "count", "30"));
        // Back opens the exit dialog, and its negative button keeps the quiz running.
        quiz.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        assertFalse(quiz.isFinishing());
        quiz.findViewById(R.id.iv_back).performClick();
        assertEquals("你确定要退出挑战吗？", dialogText(R.id.message));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertTrue(quiz.isFinishing());
        // After the exit is confirmed, 300 s pass, more than the 250 s limit. The result panel
        // must stay hidden and nothing may be stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertEquals(View.GONE, quiz.findViewById(R.id.result_ll).getVisibility());
        assertEquals(stored, stored().size());
    }

    @Test
    public void loggedOutQuizRunsOutOfTimeAndHandsItsWrongQuestionsToTheBook() {
        FilghtActivity quiz = open(FilghtActivity.class, intent("language", "日语", "level", "高级", "count", "30"));
        String title = text(quiz, R.id.tv_question);
        // 260 s with nothing answered runs past the 250 s limit: the time shows 250 s, the
        // accuracy 0.0%, and a toast says the result cannot be synced without a login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(260));
        assertEquals("250秒", text(quiz, R.id.tv_result_time));
        assertEquals("0.0%", text(quiz, R.id.tv_accuracy));
        assertTrue(text(quiz, R.id.tv_jiangzhuang).contains("【学痞】"));
        TestSupport.idleUntil(() -> "你没有登录，无法进行同步~".equals(ShadowToast.getTextOfLatestToast()));

        quiz.findViewById(R.id.bt_mybook).performClick();
        Intent book = started(quiz, MyWrongBookActivity.class);
        // All 30 unanswered questions count as wrong and travel in the extra. The book shows 30,
        // and its first row is the first question's title.
        assertEquals(30, ((List<?>) book.getSerializableExtra("wrongList")).size());
        MyWrongBookActivity wrongBook = Robolectric.buildActivity(MyWrongBookActivity.class, book).setup().get();
        assertEquals("30", text(wrongBook, R.id.tv_wrong_word));
        Adapter rows = rows(wrongBook, R.id.lsv_wrong_book);
        assertEquals(30, rows.getCount());
        assertEquals(title, text(rows.getView(0, null, null), R.id.tv_work));
    }

    @Test
    public void pkBoardShowsCachedThenServerLeaders() throws Exception {
        login();
        // The cached leaders are saved as "old" so the board can show them before the server
        // answers.
        KingInfoStore.saveKingJapaneseInfo(app, "old", "1%", "9", "old", "1%", "9", "old", "1%", "9");
        Map<String, StubServer.Route> routes = routes();
        StubServer.Route kingList = routes.get("/api/app/work/kingList");
        // The latch holds the kingList handler on the server side until the cached board has been
        // checked. The finally block releases it and puts the original route back even if an
        // assertion fails.
        CountDownLatch answer = new CountDownLatch(1);
        routes.put("/api/app/work/kingList", c -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            kingList.handle(c);
        });
        PkCountActivity board;
        try {
            board = open(PkCountActivity.class, intent("language", "日语", "level", "PK"));
            assertEquals("old", text(board, R.id.tv_pk_count60_name));
        } finally {
            answer.countDown();
            routes.put("/api/app/work/kingList", kingList);
        }
        // The board redraws once the server's leaders arrive.
        TestSupport.idleUntil(() -> !"old".equals(text(board, R.id.tv_pk_count60_name)));
        Map<String, Object> king = leader("2/60");
        assertEquals(king.get("username"), text(board, R.id.tv_pk_count60_name));
        // accuracyrate is kept in hundredths of a percent, and the board divides as integers: 6000
        // shows as "60%".
        assertEquals((Integer) king.get("accuracyrate") / 100 + "%", text(board, R.id.tv_pk_count60_pecent));
        assertEquals(String.valueOf(king.get("usedtime")), text(board, R.id.tv_pk_count60_time));
        // The server's leaders are also written to the local cache.
        assertEquals(king.get("username"), KingInfoStore.getKingJapaneseInfo(app).getName60());

        board.findViewById(R.id.bt_rank).performClick();
        assertEquals("日语", started(board, RankActivity.class).getStringExtra("language"));
        // The 100-question entry starts PK with count "100" and closes the board.
        board.findViewById(R.id.ll_pk_count100).performClick();
        Intent pk = started(board, PKActivity.class);
        assertEquals("100", pk.getStringExtra("count"));
        assertEquals("日语", pk.getStringExtra("language"));
        assertTrue(board.isFinishing());
    }

    @Test
    public void pkBoardWarnsWhenTheNetworkFails() throws Exception {
        Map<String, StubServer.Route> routes = routes();
        StubServer.Route kingList = routes.get("/api/app/work/kingList");
        // For this test the route answers 500 with an empty body. The finally block puts the real
        // handler back.
        routes.put("/api/app/work/kingList", c -> c.send(500, "text/plain", new byte[0]));
        try {
            open(PkCountActivity.class, intent("language", "英语"));
            TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            assertEquals("你当前网络异常可能会影响你成为擂主！", dialogText(R.id.message));
        } finally {
            routes.put("/api/app/work/kingList", kingList);
        }
    }

    @Test
    public void pkWinBecomesTheNewLeader() throws Exception {
        login();
        int stored = stored().size();
        // The leader before the run. Its percent is shown with a decimal: 6000 becomes "60.0%".
        Map<String, Object> old = leader("1/30");
        PKActivity pk = open(PKActivity.class, intent("language", "英语", "count", "30"));
        // PK questions mix level types "1" and "2".
        for (Question q : questions(pk)) {
            assertTrue("1".equals(q.getLevelType()) || "2".equals(q.getLevelType()));
        }
        // Stopping at 240 left gives a used time of 10, which the new leader record must carry.
        tickUntil(pk, "240");
        for (int i = 0; i < 30; i++) {
            answer(pk, "index", true);
        }
        TestSupport.idleUntil(() -> "恭喜你成为新擂主！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.challenge_pk_result_success, resultImage(pk));
        // All 30 right gives "100.00%", stored as accuracyrate 10000.
        assertEquals("100.00%", text(pk, R.id.tv_your_percent));
        assertEquals((Integer) old.get("accuracyrate") / 100.0 + "%", text(pk, R.id.tv_king_percent));
        Map<String, Object> king = leader("1/30");
        assertEquals("learner", king.get("username"));
        assertEquals(10000, king.get("accuracyrate"));
        assertEquals(10, king.get("usedtime"));
        TestSupport.idleUntil(() -> stored().size() == stored + 1);
        // The PK result is stored as "30题PK" with level type "8".
        assertEquals("30题PK", stored().get(stored).get("examName"));
        assertEquals("8", stored().get(stored).get("levelType"));
    }

    @Test
    public void pkTieOnAccuracyIsLostOnEqualTime() throws Exception {
        login();
        int stored = stored().size();
        // The "2/60" leader holds 60% (6000).
        Map<String, Object> old = leader("2/60");
        assertEquals(6000, old.get("accuracyrate"));
        PKActivity pk = open(PKActivity.class, intent("language", "日语", "count", "60"));
        // Stopping at 20 left makes the used time 480, equal to the leader's. 36 of 60 right is
        // 60.00%, also equal, and that tie is lost, so the leader record stays as it was.
        tickUntil(pk, "20");
        for (int i = 0; i < 60; i++) {
            answer(pk, "index", i < 36);
        }
        TestSupport.idleUntil(() -> ((ImageView) pk.findViewById(R.id.iv_result)).getDrawable() != null);
        assertEquals(R.mipmap.challenge_pk_result_failure, resultImage(pk));
        assertEquals("60.00%", text(pk, R.id.tv_your_percent));
        assertEquals("480", text(pk, R.id.tv_your_time));
        assertEquals("480", text(pk, R.id.tv_king_time));
        TestSupport.idleUntil(() -> stored().size() == stored + 1);
        assertEquals(old, leader("2/60"));
    }

    @Test
    public void aModeWithoutALeaderKeepsTheBoardAndGoesToTheFirstWinner() throws Exception {
        // Removing the "2/30" leader leaves Japanese 30-question PK without one. The board keeps
        // its cached "old" names, and the first win becomes leader.
        login();
        ((Map<String, Object>) ((Map<String, Object>) s.seed.get("challenge")).get("leaders")).remove("2/30");
        KingInfoStore.saveKingJapaneseInfo(app, "old", "1%", "9", "old", "1%", "9", "old", "1%", "9");
        PkCountActivity board = open(PkCountActivity.class, intent("language", "日语", "level", "PK"));
        PKActivity pk = open(PKActivity.class, intent("language", "日语", "count", "30"));
        for (int i = 0; i < 30; i++) {
            answer(pk, "index", true);
        }
        TestSupport.idleUntil(() -> "恭喜你成为新擂主！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.challenge_pk_result_success, resultImage(pk));
        assertEquals("learner", leader("2/30").get("username"));
        assertEquals("old", text(board, R.id.tv_pk_count60_name));
    }

    @Test
    public void loggedOutPkWinIsNotPosted() throws Exception {
        // Logged out, a full win still shows the success image, but only toasts a login request.
        // Leader and stored results are unchanged.
        int stored = stored().size();
        Map<String, Object> old = leader("2/30");
        PKActivity pk = open(PKActivity.class, intent("language", "日语", "count", "30"));
        for (int i = 0; i < 30; i++) {
            answer(pk, "index", true);
        }
        TestSupport.idleUntil(() -> "英雄你还没有登录，请登录后再试~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.challenge_pk_result_success, resultImage(pk));
        assertEquals(old, leader("2/30"));
        assertEquals(stored, stored().size());
    }

    @Test
    public void rankingsShowMyRankPerTabAndCategory() throws Exception {
        login();
        RankActivity rank = open(RankActivity.class, intent("language", "英语"));
        ListView byCount = rank.findViewById(R.id.lsv_count_ranking);
        ListView byPrecision = rank.findViewById(R.id.lsv_precision_ranking);
        TestSupport.idleUntil(() -> byCount.getAdapter() != null);
        // The rank shown is learner's row index plus one in whichever list is showing.
        assertEquals(String.valueOf(position(byCount.getAdapter(), "learner") + 1), text(rank, R.id.tv_my_rank));
        View first = byCount.getAdapter().getView(0, null, null);
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_id).getVisibility());
        // Count rows show a whole number; precision rows show one decimal and a percent sign.
        assertTrue(text(first, R.id.tv_count).matches("\\d+"));

        rank.findViewById(R.id.ll_percent).performClick();
        assertEquals(View.VISIBLE, byPrecision.getVisibility());
        assertEquals(View.GONE, byCount.getVisibility());
        assertEquals(String.valueOf(position(byPrecision.getAdapter(), "learner") + 1), text(rank, R.id.tv_my_rank));
        assertTrue(text(byPrecision.getAdapter().getView(0, null, null), R.id.tv_count).matches("\\d+\\.\\d%"));
        // After the switch to precision, ll_percent and ll_count hold these two colours.
        assertEquals(0xfffdc031, ((ColorDrawable) rank.findViewById(R.id.ll_percent).getBackground()).getColor());
        assertEquals(0xffff7f00, ((ColorDrawable) rank.findViewById(R.id.ll_count).getBackground()).getColor());

        // The old adapter is kept so the wait can spot the reload. Popup row 2 selects Japanese,
        // whose list holds kanjifan and not wordking.
        Object countAdapter = byCount.getAdapter();
        rank.findViewById(R.id.bt_choice).performClick();
        choose(2);
        assertEquals("日语", text(rank, R.id.bt_choice));
        TestSupport.idleUntil(() -> byCount.getAdapter() != countAdapter);
        assertTrue(position(byCount.getAdapter(), "kanjifan") >= 0);
        assertEquals(-1, position(byCount.getAdapter(), "wordking"));
    }

    @Test
    public void wrongBookPagesTheServersWrongWords() throws Exception {
        login();
        MyWrongBookActivity book = open(MyWrongBookActivity.class, new Intent());
        TestSupport.idleUntil(() -> !text(book, R.id.tv_wrong_word).isEmpty());
        int total = Integer.parseInt(text(book, R.id.tv_wrong_word));
        assertTrue(total >= 4);
        Adapter rows = rows(book, R.id.lsv_wrong_book);
        // The first page holds up to 15 rows and a refresh adds the next page, up to 30. The wait
        // also ends on a toast, in case there is no more data.
        assertEquals(Math.min(15, total), rows.getCount());
        assertFalse(text(rows.getView(0, null, null), R.id.tv_paraphrase).isEmpty());

        PullToRefreshListView pull = book.findViewById(R.id.lsv_wrong_book);
        // The toast count is reset so only a toast from the refresh can end the wait.
        ShadowToast.reset();
        refresh(pull);
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 0 || rows.getCount() > 15);
        assertEquals(Math.min(30, total), rows.getCount());

        book.findViewById(R.id.bt_choice).performClick();
        // Popup row 1 selects English, whose wrong words are all lowercase letters.
        choose(1);
        assertEquals("英语", text(book, R.id.bt_choice));
        TestSupport.idleUntil(() -> rows(book, R.id.lsv_wrong_book) != rows);
        Adapter english = rows(book, R.id.lsv_wrong_book);
        for (int i = 0; i < english.getCount(); i++) {
            assertTrue(text(english.getView(i, null, null), R.id.tv_work).matches("[a-z]+"));
        }
    }

    @Test
    public void resultHistorySortsPagesAndFilters() throws Exception {
        login();
        for (int i = 0; i < 10; i++) { // 12 English results of learner's own: two pages
            // Each added result has a distinct createTime and errorCount, so both sort orders can
            // be checked.
            stored().add(Map.of("userName", "learner", "categoryId", "1", "examName", "30题闯关", "num", 30,
                    "errorCount", i, "time", 100, "createTime", 1717000000000L + i));
        }
        ChallengeLogActivity log = open(ChallengeLogActivity.class, intent("language", "英语"));
        TestSupport.idleUntil(() -> rowsOrNull(log) != null);
        Adapter rows = rows(log, R.id.lsv_log);
        // By default the rows are newest first, compared here by the text of their times.
        assertTrue(text(rows.getView(0, null, null), R.id.tv_create_time)
                .compareTo(text(rows.getView(1, null, null), R.id.tv_create_time)) >= 0);

        // The accuracy tab sorts by accuracy in ascending order. One refresh loads the second
        // page, for all 12 rows, and a further refresh only toasts that everything is loaded.
        log.findViewById(R.id.ll_percent).performClick();
        TestSupport.idleUntil(() -> rowsOrNull(log) != rows);
        Adapter byAccuracy = rows(log, R.id.lsv_log);
        assertEquals(0xfffdc031, ((ColorDrawable) log.findViewById(R.id.ll_percent).getBackground()).getColor());
        refresh(log.findViewById(R.id.lsv_log));
        TestSupport.idleUntil(() -> byAccuracy.getCount() == 12);
        for (int i = 1; i < 12; i++) {
            assertTrue(percent(byAccuracy, i - 1) <= percent(byAccuracy, i));
        }
        ShadowToast.reset();
        refresh(log.findViewById(R.id.lsv_log));
        TestSupport.idleUntil(() -> "数据已经加载完成~".equals(ShadowToast.getTextOfLatestToast()));

        log.findViewById(R.id.bt_choice).performClick();
        // The English filter keeps the accuracy order, and tapping the accuracy tab again reverses
        // it.
        choose(1);
        assertEquals("英语", text(log, R.id.bt_choice));
        TestSupport.idleUntil(() -> rowsOrNull(log) != byAccuracy);
        Adapter english = rows(log, R.id.lsv_log);
        assertTrue(percent(english, 0) < percent(english, 9));
        log.findViewById(R.id.ll_percent).performClick();
        TestSupport.idleUntil(() -> rowsOrNull(log) != english);
        Adapter descending = rows(log, R.id.lsv_log);
        assertTrue(percent(descending, 0) > percent(descending, 9));
    }

    @Test
    public void resultHistoryFilteredToALanguageWithoutResultsShowsNone() throws Exception {
        login();
        ChallengeLogActivity log = open(ChallengeLogActivity.class, intent("language", "英语"));
        // Waits for rows first, so the empty list seen later comes from the Japanese filter.
        TestSupport.idleUntil(() -> rowsOrNull(log) != null && rowsOrNull(log).getCount() > 0);
        log.findViewById(R.id.bt_choice).performClick();
        choose(2);
        assertEquals("日语", text(log, R.id.bt_choice));
        TestSupport.idleUntil(() -> "数据已经加载完成~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(log, R.id.lsv_log).getCount());
    }

    /**
     * Only saves the user locally, with "learner", "1001" and identity "normal".
     */
    private void login() {
        UserInfo user = new UserInfo();
        user.setUsername("learner");
        user.setUserid("1001");
        user.setIdentity("normal");
        UserPrefs.saveUserInfo(user, app);
    }

    /**
     * Takes alternating keys and values. An odd count fails on extras[i + 1].
     */
    private static Intent intent(String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /**
     * setup() runs the activity through create, start and resume. The idle that follows runs the
     * work those steps posted.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls check started
     * activities in order.
     */
    private static Intent started(Activity from, Class<?> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(to.getName(), next.getComponent().getClassName());
        return next;
    }

    @SuppressWarnings("unchecked")
    private static List<Question> questions(Activity quiz) throws Exception {
        return new ArrayList<>((List<Question>) TestSupport.get(quiz, "questions"));
    }

    /** Picks the right option of the question shown (or another one), then "next". */
    @SuppressWarnings("unchecked")
    private static void answer(Activity quiz, String indexField, boolean right) throws Exception {
        // The current question is found through the named index field: "questionIndex" in
        // FilghtActivity, "index" in PKActivity. A wrong pick is "B" when the answer is "A",
        // otherwise "A".
        Question q = ((List<Question>) TestSupport.get(quiz, "questions")).get((Integer) TestSupport.get(quiz, indexField));
        String pick = right ? q.getAnswer() : "A".equals(q.getAnswer()) ? "B" : "A";
        quiz.findViewById(new int[]{R.id.ll_a, R.id.ll_b, R.id.ll_c, R.id.ll_d}["ABCD".indexOf(pick)]).performClick();
        quiz.findViewById(R.id.bt_next).performClick();
    }

    /** Lets the quiz clock run until it shows the given seconds left. */
    private static void tickUntil(Activity quiz, String left) {
        // At most 600 one-second steps. The assertion fails if the text never shows.
        for (int i = 0; i < 600 && !left.equals(text(quiz, R.id.tv_time)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(left, text(quiz, R.id.tv_time));
    }

    private static int resultImage(PKActivity pk) {
        // Which result mipmap is shown, read from the resource the drawable was created from.
        return shadowOf(((ImageView) pk.findViewById(R.id.iv_result)).getDrawable()).getCreatedFromResId();
    }

    @SuppressWarnings("unchecked")
    private Map<String, StubServer.Route> routes() throws Exception {
        // The server's private route map. Tests put handlers into it and restore the originals
        // afterwards.
        return (Map<String, StubServer.Route>) TestSupport.get(s, "routes");
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> stored() {
        // The seed's list of stored results, appended to by the server and by tests.
        return (List<Map<String, Object>>) ((Map<String, Object>) s.seed.get("challenge")).get("stored");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> leader(String key) {
        // Keys pair category and count, as in "1/30" for English with 30 questions and "2/60" for
        // Japanese with 60.
        return (Map<String, Object>) ((Map<String, Object>) ((Map<String, Object>) s.seed.get("challenge")).get("leaders")).get(key);
    }

    /** Clicks a row of the category popup that is showing. */
    private void choose(int position) {
        // The popup must already be showing. Its laid-out child at the position is passed as the
        // clicked view, with the position also used as the id.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.lsv_popupwin);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private static void refresh(PullToRefreshListView pull) throws Exception {
        // A pull is simulated by calling the list's private refresh listener directly.
        PullToRefreshBase.OnRefreshListener<ListView> listener = TestSupport.get(pull, "mOnRefreshListener");
        listener.onRefresh(pull);
    }

    /**
     * Null while the list has no adapter yet, so waits can tell "not loaded" apart from an empty
     * list.
     */
    private static Adapter rowsOrNull(ChallengeLogActivity log) {
        return ((PullToRefreshListView) log.findViewById(R.id.lsv_log)).getRefreshableView().getAdapter() == null
                ? null : rows(log, R.id.lsv_log);
    }

    private static Adapter rows(Activity activity, int id) {
        Adapter a = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView().getAdapter();
        // ListView wraps the adapter in a HeaderViewListAdapter when it has headers or footers.
        // Unwrapping keeps the counts to data rows only.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static int position(Adapter rows, String name) {
        for (int i = 0; i < rows.getCount(); i++) {
            // Matches rows by their tv_name text, and returns -1 when no row matches.
            if (name.equals(text(rows.getView(i, null, null), R.id.tv_name))) {
                return i;
            }
        }
        return -1;
    }

    private static double percent(Adapter rows, int i) {
        String p = text(rows.getView(i, null, null), R.id.tv_percent);
        // Drops the trailing "%": "70.0%" becomes 70.0.
        return Double.parseDouble(p.substring(0, p.length() - 1));
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must be showing before its text is read.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(Object in, int id) {
        // Accepts an activity or any view, such as a row from an adapter.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** ToastUtils shows at most one toast per 2 s; a test's toast must not be swallowed. */
    private static void resetToast() {
        TestSupport.resetToastThrottle();
        // Also clears the toasts recorded so far, so latest-toast checks see only this test's
        // toasts.
        ShadowToast.reset();
    }
}
