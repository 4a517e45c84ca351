/*
 * Runs a timed vocabulary quiz. onCreate reads the language, level and question count from the
 * launching intent, maps them to database filters and a time limit, draws that many random
 * questions from a local database, and shows them one at a time. Clicking an option only marks a
 * choice; the next button grades it against the question's answer, updates the running tallies,
 * and either advances questionIndex or ends the exam. Ending the exam swaps the quiz layout for a
 * result layout, scores the run, and posts every question id with its right or wrong status to the
 * server, with the reply going to handler. The finished and exited flags stop finishExam from
 * running a second time or after an exit.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.challenge.model.EnglishQuestion;
import com.melnelix.englishxiu.challenge.model.JapaneseQuestion;
import com.melnelix.englishxiu.challenge.model.Question;
import com.melnelix.englishxiu.challenge.model.QuestionBank;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.CustomDialog;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.UserPrefs;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilghtActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backImage;
	private LinearLayout[] optionLayouts;
	private LinearLayout optionB;
	private LinearLayout optionD;
	private LinearLayout optionA;
	private LinearLayout optionC;
	private TextView[] answerViews;

	private String count;
	private String language;
	private String level;

	private int categoryId;
	private String levelType;
	/**
	 * The upload reply and the countdown runnable both go through this one handler.
	 */
	Handler handler = new FlightSyncHandler(this);
	/**
	 * Time limit in seconds, set by parseArgs. showResult replaces it with the limit minus its
	 * current value, and finishExam and forceExit reset it to 0.
	 */
	int time;
	/** 题目集合 */
	private List<Question> questions;
	private DbUtils dbUtils;
	/** 当前显示题目索引，默认0开始 */
	private int questionIndex = 0;
	/** 已完成题目数，默认0开始 */
	private int answeredCount = 0;
	/** 错误数 */
	private int wrongCount = 0;
	/** 正确数 */
	private int rightCount = 0;

	private TextView answerA;
	private TextView answerB;
	private TextView answerC;
	private TextView answerD;
	private TextView currentText;
	private TextView wrongText;
	private TextView rightText;
	private TextView questionText;
	private Button nextButton;

	private TextView countText;
	private TextView resultRightText;
	private TextView resultWrongText;
	private TextView accuracyText;
	private TextView resultTimeText;
	private TextView encourageText;
	private Button myBookButton;
	private Button rankButton;
	private LinearLayout resultLayout;
	private LinearLayout filghtLayout;

	private TextView filghtTitle;

	private String selectedAnswer;

	/**
	 * Full Question objects answered wrongly, plus any left unanswered when the exam ends. They
	 * are handed to the wrong book as an intent extra when the stored user id is empty.
	 */
	private ArrayList wrongQuestions = new ArrayList();
	/**
	 * Ids of wrongly answered questions, and after showResult also the unanswered ones; together
	 * with rightIds they make up the uploaded list.
	 */
	private ArrayList<Integer> wrongIds = new ArrayList<Integer>();
	private ArrayList<Integer> rightIds = new ArrayList<Integer>();
	private ArrayList<HashMap> idMaps;
	private UserInfo userInfo;
	/**
	 * Set together with exited by finishExam and forceExit; if either is true, a later finishExam
	 * returns at once.
	 */
	private boolean finished = false;
	boolean exited = false;
	private String choice;
	private String examName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filght);
		Intent intent = getIntent();
		language = intent.getStringExtra("language");
		level = intent.getStringExtra("level");
		count = intent.getStringExtra("count");
		// parseArgs must run before loadQuestions, which filters on categoryId and levelType and
		// limits by count. bindViews must come before every step that touches a view.
		parseArgs(language, level, count);
		loadQuestions();
		bindViews();
		setBackgrounds();
		bindListeners();
		showQuestion();
		startTimer();

	}

	private void setBackgrounds() {
		if ("英语".equals(language)) {
			optionA.setBackgroundResource(R.drawable.challenge_button_english_option_a_selector);
			optionB.setBackgroundResource(R.drawable.challenge_button_english_option_b_selector);
			optionC.setBackgroundResource(R.drawable.challenge_button_english_option_c_selector);
			optionD.setBackgroundResource(R.drawable.challenge_button_english_option_d_selector);
			nextButton.setBackgroundResource(R.drawable.challenge_button_english_next_selector);
		} else if ("日语".equals(language)) {
			optionA.setBackgroundResource(R.drawable.challenge_button_japanese_option_a_selector);
			optionB.setBackgroundResource(R.drawable.challenge_button_japanese_option_b_selector);
			optionC.setBackgroundResource(R.drawable.challenge_button_japanese_option_c_selector);
			optionD.setBackgroundResource(R.drawable.challenge_button_japanese_option_d_selector);
			nextButton.setBackgroundResource(R.drawable.challenge_button_japanese_next_selector);
		}
	}

	/**
	 * Maps the intent strings to query and timer values: 英语 gives category 1 and 日语 gives 2, the
	 * three levels give levelType 1 to 3, and 30, 60 or 100 questions give 250, 500 or 900
	 * seconds. Any other value leaves that field at its default of 0 or null.
	 */
	private void parseArgs(String language, String level, String count) {
		if ("英语".equals(language)) {
			categoryId = 1;
		} else if ("日语".equals(language)) {
			categoryId = 2;
		}
		if ("初级".equals(level)) {
			levelType = "1";
		} else if ("中级".equals(level)) {
			levelType = "2";
		} else if ("高级".equals(level)) {
			levelType = "3";
		}
		if ("30".equals(count)) {
			time = 250;
		} else if ("60".equals(count)) {
			time = 500;
		} else if ("100".equals(count)) {
			time = 900;
		}
		// For example, count 60 gives examName 60题闯关, which is uploaded with the result.
		examName = count + "题闯关";
	}

	/**
	 * 随机加载指定数目的题目
	 */
	private void loadQuestions() {
		// Failing queries are only printed. questions is then empty, and showQuestion shows
		// nothing.
		QuestionBank.install(this);
		dbUtils = DbUtils.create(this, "question.db");
		try {
			// Draws up to count random rows from the matching language table. For any other
			// language, questions stays null, which showQuestion and submitAnswer check for.
			if ("英语".equals(language)) {
				questions = dbUtils.findAll(Selector.from(
						EnglishQuestion.class)
						.where("categoryId", "=", categoryId)
						.where("levelType", "=", levelType).orderBy("RANDOM()")
						.limit(Integer.parseInt(count)));

			} else if ("日语".equals(language)) {
				questions = dbUtils.findAll(Selector.from(
						JapaneseQuestion.class)
						.where("categoryId", "=", categoryId)
						.where("levelType", "=", levelType).orderBy("RANDOM()")
						.limit(Integer.parseInt(count)));
			}

		} catch (DbException e) {
			e.printStackTrace();
			questions = new ArrayList<Question>();
		}
	}

	private void bindViews() {
		answerA = (TextView) findViewById(R.id.tv_answerA);
		answerB = (TextView) findViewById(R.id.tv_answerB);
		answerC = (TextView) findViewById(R.id.tv_answerC);
		answerD = (TextView) findViewById(R.id.tv_answerD);

		optionA = (LinearLayout) findViewById(R.id.ll_a);
		optionB = (LinearLayout) findViewById(R.id.ll_b);
		optionC = (LinearLayout) findViewById(R.id.ll_c);
		optionD = (LinearLayout) findViewById(R.id.ll_d);

		currentText = (TextView) findViewById(R.id.tv_current);
		wrongText = (TextView) findViewById(R.id.tv_wrong);
		rightText = (TextView) findViewById(R.id.tv_right);
		timeText = (TextView) findViewById(R.id.tv_time);
		questionText = (TextView) findViewById(R.id.tv_question);
		nextButton = (Button) findViewById(R.id.bt_next);

		answerViews = new TextView[] { answerA, answerB, answerC, answerD };

		backImage = (ImageView) findViewById(R.id.iv_back);

		countText = (TextView) findViewById(R.id.tv_count);
		resultRightText = (TextView) findViewById(R.id.tv_result_right);
		resultWrongText = (TextView) findViewById(R.id.tv_result_wrong);
		accuracyText = (TextView) findViewById(R.id.tv_accuracy);
		resultTimeText = (TextView) findViewById(R.id.tv_result_time);
		encourageText = (TextView) findViewById(R.id.tv_jiangzhuang);
		myBookButton = (Button) findViewById(R.id.bt_mybook);
		rankButton = (Button) findViewById(R.id.bt_rank_list);
		resultLayout = (LinearLayout) findViewById(R.id.result_ll);
		filghtLayout = (LinearLayout) findViewById(R.id.filght_ll);

		filghtTitle = (TextView) findViewById(R.id.tv_filght_title);
		optionLayouts = new LinearLayout[] { optionA, optionB, optionC, optionD };
	}

	private void bindListeners() {
		backImage.setOnClickListener(this);
		myBookButton.setOnClickListener(this);
		rankButton.setOnClickListener(this);
	}

	/**
	 * Fills the views from questions.get(questionIndex). The progress label counts answered
	 * questions, so the first question of 30 reads 0/30.
	 */
	private void showQuestion() {
		if (questions == null || questions.size() == 0) {
			return;
		}
		Question q = questions.get(questionIndex);
		questionText.setText(q.getTitle());
		answerA.setText(q.getA());
		answerB.setText(q.getB());
		answerC.setText(q.getC());
		answerD.setText(q.getD());

		currentText.setText(answeredCount + "/" + count);
		wrongText.setText(String.valueOf(wrongCount));
		rightText.setText(String.valueOf(rightCount));
	}

	/**
	 * Option clicks only record and highlight the choice. Grading happens when the next button
	 * calls submitAnswer, which reads the highlighted layout rather than choice.
	 */
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.ll_a:
			choice = "A";
			selectOption(choice);
			break;
		case R.id.ll_b:
			choice = "B";
			selectOption(choice);
			break;
		case R.id.ll_c:
			choice = "C";
			selectOption(choice);
			break;
		case R.id.ll_d:
			choice = "D";
			selectOption(choice);
			break;
		case R.id.bt_next:
			submitAnswer();
			break;
		default:
			break;
		}

	}

	private void submitAnswer() {
		// The answer comes from whichever option layout is selected, which selectOption keeps to
		// at most one. With none selected, a toast asks for a choice and nothing is counted.
		if (optionA.isSelected()) {
			selectedAnswer = "A";
		} else if (optionB.isSelected()) {
			selectedAnswer = "B";
		} else if (optionC.isSelected()) {
			selectedAnswer = "C";
		} else if (optionD.isSelected()) {
			selectedAnswer = "D";
		} else {
			ToastUtils.showToast(this, "请选择一个选项");
			return;
		}

		if (questions == null || questions.isEmpty()) {
			return;
		}
		// Grades the shown question: a match with getAnswer adds its id to rightIds; otherwise the
		// question and its id go to the wrong lists.
		Question q = questions.get(questionIndex);
		String answer = q.getAnswer();
		if (selectedAnswer.equals(answer)) {
			rightCount += 1;
			rightText.setText(String.valueOf(rightCount));
			rightIds.add(q.getId());
		} else {
			wrongCount += 1;
			wrongText.setText(String.valueOf(wrongCount));
			wrongQuestions.add(q);
			wrongIds.add(q.getId());
		}
		answeredCount += 1;
		currentText.setText(answeredCount + "/" + count);
		// count is compared as text. For example, the 30th answer makes "30" equal count "30" and
		// ends the exam instead of advancing the index.
		if (count.equals(String.valueOf(answeredCount))) {
			finishExam();
		} else {
			questionIndex += 1;
			showQuestion();
		}
		// Runs on both paths, so the next question or the result screen starts with no option
		// highlighted.
		clearSelection();
	}

	/**
	 * The guard makes a second call, or a call after forceExit, do nothing. showResult must run
	 * before questions.clear() because it reads questions.size() to fill in the unanswered
	 * questions.
	 */
	final void finishExam() {
		if (finished || exited) {
			return;
		}
		showResultAnimation();
		showResult();

		questions.clear();
		finished = true;
		exited = true;
		time = 0;
	}

	/**
	 * Fades the result layout in over 1000 ms while the quiz layout is removed from the screen.
	 */
	private void showResultAnimation() {
		AnimationSet set = new AnimationSet(true);
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(1000);
		set.addAnimation(animation);
		resultLayout.startAnimation(animation);
		filghtLayout.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
	}

	private void showResult() {
		countText.setText(count);
		// Turns time into seconds used. If time holds the seconds left, then with 60 questions and
		// 380 seconds left, 500 - 380 gives 120.
		if ("30".equals(count)) {
			time = 250 - time;
		} else if ("60".equals(count)) {
			time = 500 - time;
		} else if ("100".equals(count)) {
			time = 900 - time;
		}
		resultTimeText.setText(String.valueOf(time) + "秒");
		resultRightText.setText(String.valueOf(rightCount));
		resultWrongText.setText(String.valueOf(wrongCount));
		filghtTitle.setText("挑战结束");
		// Accuracy is a percentage of count, not of answered questions: 24 right of 30 gives 80.0,
		// shown as 80.0% and placed in the top tier. The five tiers break at 80, 70, 60 and 40.
		double dd = (double) rightCount / Double.parseDouble(count) * 100;
		accuracyText.setText(String.format("%.1f", dd) + "%");
		String cate = "";
		if (dd >= 80.0) {
			cate = "学神";
		} else if (dd < 80 && dd >= 70) {
			cate = "学霸";
		} else if (dd < 70 && dd >= 60) {
			cate = "学民";
		} else if (dd < 60 && dd >= 40) {
			cate = "学渣";
		} else if (dd < 40) {
			cate = "学痞";
		}
		// append adds to the view's existing text; the guard in finishExam keeps this from running
		// twice.
		encourageText.append("你在【" + language + "词汇】的【" + count
				+ "】题闯关中，正确率为【" + String.format("%.0f", dd) + "%】,鉴定为"
				+ "【" + cate + "】。特发此状，以资鼓励。");
		userInfo = UserPrefs.loadUserInfo(this);
		// When the exam ends before every question is answered, the remaining ones are counted as
		// wrong. Answers are taken in order, so indexes from k onward are the unanswered ones:
		// with 12 of 30 answered, the last 18 go to the wrong lists.
		if (rightIds.size() + wrongIds.size() != questions.size()) {
			int k = rightIds.size() + wrongIds.size();
			for (int i = k; i < questions.size(); i++) {
				Question question = questions.get(i);
				wrongIds.add(question.getId());
				wrongQuestions.add(question);
			}
		}
		// Builds one map per question: wordId plus flag 1 and status Y for a right answer, or flag
		// 0 and status N for a wrong one, with right answers listed first.
		idMaps = new ArrayList<HashMap>();
		for (int i = 0; i < rightIds.size(); i++) {
			HashMap map = new HashMap();
			map.put("flag", "1");
			map.put("wordId", String.valueOf(rightIds.get(i)));
			map.put("status", "Y");
			idMaps.add(map);
		}
		for (int i = 0; i < wrongIds.size(); i++) {
			HashMap map = new HashMap();
			map.put("flag", "0");
			map.put("wordId", String.valueOf(wrongIds.get(i)));
			map.put("status", "N");
			idMaps.add(map);
		}
		Log.i("idList", "idlist=" + idMaps.toString());
		// Nothing is uploaded when no ids were collected, for example when no questions were
		// loaded.
		if (idMaps.size() != 0) {

			uploadResult(categoryId + "", levelType, time + "", examName,
					wrongIds.size() + "", count, userInfo.getUsername(), idMaps);
		}

	}

	/**
	 * Wraps the id list and exam fields in a RecordStore, serializes it to JSON and posts it as
	 * the json body parameter. The reply is delivered to handler, and any exception is only
	 * printed.
	 */
	private void uploadResult(String categoryId, String levelType,
			String time2, String exampName, String errorCount,
			String countString, String username, List list) {
		RecordStore rs = new RecordStore();
		try {
			rs.setList(list);
			rs.setPojoField("categoryId", categoryId);
			rs.setPojoField("levelType", levelType);
			rs.setPojoField("time", time2);
			rs.setPojoField("examName", exampName);
			rs.setPojoField("errorCount", errorCount);
			rs.setPojoField("num", countString);
			rs.setPojoField("userName", username);
			Logger.info("tabtab", "json=" + rs.toJson());
			RequestParams params = new RequestParams();
			params.addBodyParameter("json", rs.toJson());

			HttpHelper.postRequest(params,
					"http://www.quizapp.example/api/app/work/exams", handler);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	TextView timeText;

	/**
	 * Schedules the first CountdownRunnable run one second after it is posted.
	 */
	private void startTimer() {
		handler.postDelayed(new CountdownRunnable(this), 1000);
	}

	/**
	 * Clears every highlight first, so at most one option layout is selected when submitAnswer
	 * reads them.
	 */
	private void selectOption(String choice2) {
		clearSelection();
		if (choice2.equals("A")) {
			optionA.setSelected(true);
		} else if (choice2.equals("B")) {
			optionB.setSelected(true);
		} else if (choice2.equals("C")) {
			optionC.setSelected(true);
		} else if (choice2.equals("D")) {
			optionD.setSelected(true);
		}
	}

	private void clearSelection() {
		for (TextView tv : answerViews) {
			tv.setSelected(false);
		}
		for (LinearLayout l : optionLayouts) {
			l.setSelected(false);
		}
	}

	/**
	 * Marks the exam finished and exited so that finishExam will not show or upload a result, then
	 * closes the activity. questions may still be null here if no language matched.
	 */
	final void forceExit() {
		exited = true;
		finished = true;
		time = 0;
		if (questions != null) {
			questions.clear();
		}
		finish();
	}

	/**
	 * Both the back key and the back image open this dialog instead of leaving directly; its
	 * buttons are handled by ConfirmClickListener and CancelClickListener.
	 */
	private void showExitDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("你确定要退出挑战吗？");
		builder.setPositiveButton("是", new ConfirmClickListener(this));
		builder.setNegativeButton("否", new CancelClickListener(this));
		builder.create().show();
	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			showExitDialog();
			break;
		case R.id.bt_mybook:
			// without a logged-in user the wrong questions are handed over directly
			if ("".equals(UserPrefs.loadUserInfo(this).getUserid())) {
				Intent intent = new Intent(this, MyWrongBookActivity.class);
				intent.putExtra("wrongList", wrongQuestions);
				startActivity(intent);
			} else {
				startActivity(new Intent(this, MyWrongBookActivity.class));
			}
			break;
		case R.id.bt_rank_list:
			startActivity(new Intent(this, RankActivity.class));
			break;
		}
	}
}
