/*
 * Runs a timed multiple-choice PK round: it draws questions at random from a local database, takes
 * answers one at a time against a countdown, then scores the round and compares it with the
 * current champion's record fetched from a server. Intent extras for language and question count
 * set the category id, the time allowance and the query size before any view is shown. The
 * selected flags of the four option layouts hold the current answer, and running counts plus lists
 * of right and wrong ids feed the final result. Network replies return through a handler keyed by
 * request codes 1, 2 and 3, and the resultShown and exited flags stop the finish path from running
 * twice.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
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

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PKActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backImage;//返回按钮
	private TextView questionText,answerA,answerB,answerC,answerD,currentText,wrongText,rightText,examTypeText;//题目、ABCD四个答案、当前第几题、错误几道，正确几道
	TextView timeText;
	private Button nextButton,rankListButton,myBookButton;
	private TextView[] answerViews;
	private LinearLayout [] optionLayouts;
	private LinearLayout optionA,optionB,optionC,optionD;
	private LinearLayout flightLayout,resultLayout;//飞行界面,结果画面
	private TextView titleText,resultWrongText,resultRightText,yourPercentText,yourTimeText,kingPercentText,kingTimeText;
	private ImageView resultImage;//PK结果图片
	private UserInfo userInfo;
	private List<Question>  questions;//存的查询到的题
	private ArrayList<Question> wrongQuestions = new ArrayList<Question>();
	private DbUtils dbUtils;
	private String selectedOption;
	private String chosenAnswer;//学生选项
	/**
	 * Position in questions of the question on screen; it advances only after an answer that is
	 * not the last one.
	 */
	private int index = 0;//当前题的下标
	/**
	 * Number of answers submitted so far; the round ends when its decimal text equals count.
	 */
	private int answered = 0;//当前做到第几题
	private String language;//传过来的语言,英语,日语
	private int wrongCount,rightCount;//做错的总数，做对的总数
	private int categoryId;//英语id,日语id
	private ArrayList<HashMap> resultItems;
	/**
	 * Holds the seconds allotted by applyPkSettings; buildResult treats its value at finish as the
	 * time left and turns it into the time used, so its meaning changes once the round ends.
	 */
	int pkTime;//PK分配的时间
	private int myTime;//我的用时
	private ArrayList<Integer> wrongIds = new ArrayList<Integer>();
	private ArrayList<Integer> rightIds = new ArrayList<Integer>();
	/**
	 * Compared as text with answered and parsed both as a query limit and as the accuracy divisor,
	 * so it must be a decimal number.
	 */
	private String count;//传过来的是做的题总数,并不是总时间
	private String examName;//试卷名称
	/**
	 * Set together with resultShown by finishPk and exitPk; if either is true, later finishPk
	 * calls return at once.
	 */
	boolean exited = false;//退出标识,是否正确退出
	private boolean resultShown = false;//标识结果是否显示出来了
	/**
	 * Receives replies to three requests, told apart by code: 1 for the champion list, 2 for the
	 * champion record post, 3 for the exam result post.
	 */
	Handler handler = new PkMessageHandler(this);
	/**
	 * Both are percentages on a 0 to 100 scale; kingAccuracy stays 0 when the server returns no
	 * champion row.
	 */
	private double yourAccuracy,kingAccuracy=0;
	private int kingTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pk);
		userInfo = UserPrefs.loadUserInfo(this);
		Intent intent = getIntent();
		language = intent.getStringExtra("language");//英语或者日语
		count = intent.getStringExtra("count");//30或60或100题 
		// Settings come first because loadQuestions filters by categoryId and limits by count;
		// views must be bound before the theme, the listeners and the first question use them, and
		// the countdown starts last.
		applyPkSettings(language,count);
		loadQuestions();
		bindViews();
		applyTheme();
		bindListeners();
		showQuestion();
		startCountdown();
	}

	/**
	 * 处理擂主成绩的返回结果
	 */
	final void showKingInfo(String result) {
		RecordStore store = new RecordStore(result);
		// Only the "0000" return code leads to the comparison; any other code leaves the result
		// image unset.
		if ("0000".equals(store.getRtcode())) {
			List list = store.getOutList();
			if (list.size() != 0) {
				HashMap map = (HashMap) list.get(0);
				// The server rate is scaled by 100, so 9000 becomes 90.0, which matches the scale
				// of yourAccuracy.
				kingAccuracy = ((Integer) map.get("accuracyrate")).intValue() / 100.0;
				kingPercentText.setText(kingAccuracy + "%");
				kingTime = (Integer) map.get("usedtime");
				kingTimeText.setText(String.valueOf(kingTime));
			}
			// Also reached with an empty list, and then the champion's accuracy and time stay 0:
			// any nonzero score wins, and a zero score loses the time tie-break because a kingTime
			// of 0 never exceeds myTime.
			showResult();
		}
	}

	/**
	 * Decides the outcome by accuracy first and used time second; on a win it posts the record as
	 * the new champion under code 2 when a username is present. A loss posts nothing, including a
	 * tie in which the champion was at least as fast. Example: both at 90.0, champion at 200
	 * seconds, player at 180 seconds gives success and a post.
	 */
	private void showResult() {
		if (kingAccuracy > yourAccuracy) {//对方赢了，自己失败，输了不更新时间
			resultImage.setImageResource(R.mipmap.challenge_pk_result_failure);
		} else {
			if (kingAccuracy < yourAccuracy) {//自己赢了，显示成功
				resultImage.setImageResource(R.mipmap.challenge_pk_result_success);
			} else if (kingAccuracy == yourAccuracy) {//正确率相同，用时短的赢
				if (kingTime <= myTime) {
					resultImage.setImageResource(R.mipmap.challenge_pk_result_failure);
					return;
				} else {
					resultImage.setImageResource(R.mipmap.challenge_pk_result_success);
				}
			}
			if(!"".equals(userInfo.getUsername())){//用户名不为空,说明登录了,提交PK结果
				RecordStore mRecordStore = new RecordStore();
				try {
					mRecordStore.setPojoField("categoryId",categoryId);
					// pkType and num both carry the question count text.
					mRecordStore.setPojoField("pkType",count);
					mRecordStore.setPojoField("num", count);
					mRecordStore.setPojoField("errorCount", wrongIds.size());
					mRecordStore.setPojoField("userName",userInfo.getUsername());
					mRecordStore.setPojoField("userId", userInfo.getUserid());
					mRecordStore.setPojoField("time", myTime);
					Logger.info("tabtab", "json="+mRecordStore.toJson());
					RequestParams params = new RequestParams();
					params.addBodyParameter("json", mRecordStore.toJson());
					HttpHelper.postRequestWithWhat(params, "http://www.learning-app.example/api/app/work/king", handler, 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				Toast.makeText(PKActivity.this, "英雄你还没有登录，请登录后再试~", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 绑定控件
	 */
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
				
		answerViews = new TextView[]{answerA,answerB,answerC,answerD};
		
		backImage = (ImageView) findViewById(R.id.iv_back);
		
		optionLayouts = new LinearLayout[]{optionA,optionB,optionC,optionD};
		
		flightLayout = (LinearLayout) findViewById(R.id.filght_ll);
		resultLayout = (LinearLayout)findViewById(R.id.result_ll);
		
		titleText = (TextView) findViewById(R.id.tv_filght_title);
		examTypeText = (TextView) findViewById(R.id.tv_exam_type);
		resultWrongText = (TextView) findViewById(R.id.tv_result_wrong);
		resultRightText = (TextView) findViewById(R.id.tv_result_right);

		yourPercentText = (TextView) findViewById(R.id.tv_your_percent);
		yourTimeText = (TextView) findViewById(R.id.tv_your_time);
		kingPercentText = (TextView) findViewById(R.id.tv_king_percent);
		kingTimeText = (TextView) findViewById(R.id.tv_king_time);
		
		resultImage = (ImageView) findViewById(R.id.iv_result);
		rankListButton = (Button) findViewById(R.id.bt_rank_list);
		myBookButton = (Button) findViewById(R.id.bt_mybook);
	}

	/**
	 * 应用主题
	 */
	private void applyTheme() {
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
	 * 绑定点击事件
	 */
	private void bindListeners() {
		backImage.setOnClickListener(this);
		myBookButton.setOnClickListener(this);
		rankListButton.setOnClickListener(this);
	}
	
	/**
	 * 应用PK设置
	 */
	private void applyPkSettings(String language,String count) {
		if ("英语".equals(language)) {
			categoryId = 1;
		} else if ("日语".equals(language)) {
			categoryId = 2;
		}
		// The allowances are 250, 500 and 900 seconds; buildResult subtracts from these same
		// totals, so the two places must change together.
		if ("30".equals(count)) {
			pkTime = 4*60 + 10;
		} else if ("60".equals(count)) {
			pkTime = 8*60 + 20;
		} else if ("100".equals(count)) {
			pkTime = 15*60;
		}
		// For example, a count of "30" gives "30题PK".
		examName = count + "题PK";
	}

	// ── Question DB ───────────────────────────────────────────────────

	@SuppressWarnings("unchecked")
	private void loadQuestions() {
		QuestionBank.install(this);
		dbUtils = DbUtils.create(PKActivity.this,"question.db");
		try {
			// Picks up to count random rows of the category with levelType 1 or 2; fewer rows come
			// back if the table holds fewer.
			if ("英语".equals(language)) {//随机查询levelType为1或2的题
				questions = dbUtils.findAll(Selector.from(EnglishQuestion.class)
						.where("categoryId", "=", categoryId)
						.and(WhereBuilder.b("levelType","=","1").or("levelType","=", "2"))
						.orderBy("RANDOM()")
						.limit(Integer.parseInt(count)));
			} else if ("日语".equals(language)) {
				questions = dbUtils.findAll(Selector.from(JapaneseQuestion.class)
						.where("categoryId", "=", categoryId)
						.and(WhereBuilder.b("levelType","=","1").or("levelType","=","2"))
						.orderBy("RANDOM()")
						.limit(Integer.parseInt(count)));
			}
		} catch (DbException e) {
			// On a database error questions stays null and showQuestion displays nothing.
			e.printStackTrace();
		}
	}

	/**
	 * 列表当前的题
	 */
	private void showQuestion() {
		if (questions != null) {
			if (questions.size() != 0) {
				// Always reads by index, so index must stay below the number of loaded questions.
				Question question = questions.get(index);
				questionText.setText(question.getTitle());
				answerA.setText(question.getA());
				answerB.setText(question.getB());
				answerC.setText(question.getC());
				answerD.setText(question.getD());
				currentText.setText(answered + "/" + count);
				wrongText.setText(String.valueOf(wrongCount));
				rightText.setText(String.valueOf(rightCount));
			}
		}
	}

	/**
	 * ABCD四个选项会调用
	 */
	public void doClick(View view){
		// Option taps store the letter and highlight one layout; the next button grades whichever
		// layout is selected.
		switch (view.getId()) {
		case R.id.ll_a:
			selectedOption = "A";
			selectOption(selectedOption);
			break;
		case R.id.ll_b:
			selectedOption = "B";
			selectOption(selectedOption);
			break;
		case R.id.ll_c:
			selectedOption = "C";
			selectOption(selectedOption);
			break;
		case R.id.ll_d:
			selectedOption = "D";
			selectOption(selectedOption);
			break;
		case R.id.bt_next:
			submitAnswer();
		}
	}

	private void submitAnswer() {
		// The answer is read from the views' selection state, not from selectedOption, so nothing
		// is graded until a layout is highlighted.
		if (optionA.isSelected()) {
			chosenAnswer = "A";
		} else if (optionB.isSelected()) {
			chosenAnswer = "B";
		} else if (optionC.isSelected()) {
			chosenAnswer = "C";
		} else if (optionD.isSelected()) {
			chosenAnswer = "D";
		} else {
			Toast.makeText(PKActivity.this, "请选择一个选项", Toast.LENGTH_SHORT).show();
			return;
		}
		Question question = questions.get(index);
		String correctAnswer = question.getAnswer();
		// Exact string match against the stored answer letter.
		if (chosenAnswer.equals(correctAnswer)) {
			rightText.setText(String.valueOf(++rightCount));
			rightIds.add(question.getId());
		} else {
			wrongText.setText(String.valueOf(++wrongCount));
			wrongQuestions.add(question);
			wrongIds.add(question.getId());
		}
		currentText.setText(++answered + "/" + count);

		// With count "30", the 30th answer ends the round here, and index is not advanced past the
		// last question.
		if (this.count.equals(String.valueOf(answered))) {
			finishPk();
		} else {
			index++;
			showQuestion();
		}
		// Runs after the next question is shown, so that question starts with no option
		// highlighted.
		clearSelection();
	}

	/**
	 * 做完题的操作
	 */
	final void finishPk() {
		// Stops a second finish, such as one after exitPk or a repeated call, from rebuilding and
		// resubmitting the result.
		if (resultShown || exited) return;
		showResultAnimation();
		// buildResult must run before pkTime is zeroed because it reads the remaining time from
		// it.
		buildResult();
		resultShown = true;
		exited = true;
		pkTime = 0;
	}

	/**
	 * 构建做完题的结果,及提交结果数据
	 */
	private void buildResult() {
		// The champion request goes out before myTime is set below, and its reply drives the win
		// or loss comparison.
		requestKingList();
		//获得PK实际所用时间
		if ("30".equals(count)) {
			// For example, 70 seconds left of 250 gives 180 seconds used.
			pkTime = 250 - pkTime;//挑战开始时分配了4分10秒，减去多余的时间,即为真实用时
		} else if ("60".equals(count)) {
			pkTime = 500 - pkTime;//挑战开始时分配了8分20秒，减去多余的时间,即为真实用时
		} else if ("100".equals(count)) {
			pkTime = 900 - pkTime;//挑战开始时分配了15分，减去多余的时间,即为真实用时
		}
		//PK自己的时间
		myTime = pkTime;

		titleText.setText("PK结束.....");
		examTypeText.setText("【" + examName + "】");
		resultWrongText.setText(String.valueOf(wrongIds.size()));
		resultRightText.setText(String.valueOf(rightIds.size()));
		yourPercentText.setText(rightIds.size() / questions.size() + "%");
		yourTimeText.setText(String.valueOf(pkTime));
		// For example, 27 right out of "30" gives 90.0, shown as "90.00%"; the divisor is count,
		// not answered, so unanswered questions lower the accuracy.
		yourAccuracy = rightCount / Double.parseDouble(count) * 100 ;
		yourPercentText.setText(String.format("%.2f", yourAccuracy) + "%");

		//保证未作答的题都放进错误的列表里
		if (rightIds.size() + wrongIds.size() != questions.size()) {
			for (int i = rightIds.size() + wrongIds.size(); i < questions.size(); i++) {
				wrongIds.add(questions.get(i).getId());
				wrongQuestions.add(questions.get(i));
			}
		}
		//提交结果
		resultItems =  new ArrayList<HashMap>();
		for (int i = 0; i < rightIds.size(); i++) {
			HashMap<String, String> itemMap = new HashMap<String, String>();
			itemMap.put("flag", "1");
			itemMap.put("wordId", String.valueOf(rightIds.get(i)));
			itemMap.put("status", "Y");
			resultItems.add(itemMap);
		}
		for (int i = 0; i < wrongIds.size(); i++) {
			HashMap<String, String> itemMap = new HashMap<String, String>();
			itemMap.put("flag", "0");
			itemMap.put("wordId", String.valueOf(wrongIds.get(i)));
			itemMap.put("status", "N");
			resultItems.add(itemMap);
		}
		// An empty username is taken to mean the user is not logged in, and then nothing is
		// submitted.
		if (resultItems.size() != 0 && !"".equals(userInfo.getUsername())) {//有做题记录,登录了，添加错题
			submitExamResult(String.valueOf(categoryId),
					String.valueOf(pkTime),PKActivity.this.examName,
					String.valueOf(wrongIds.size()),count,userInfo.getUsername(),resultItems);
		}
	}
	
	/**
	 * 向服务器提交PK成绩
	 */
	private void submitExamResult(String categoryId,String time,String examName,
			String errorCount,String num,String userName,List resultItems) {
		RecordStore mRecordStore = new RecordStore();
		try {
			mRecordStore.setList(resultItems);
			mRecordStore.setPojoField("categoryId", categoryId);
			mRecordStore.setPojoField("levelType", "8");
			mRecordStore.setPojoField("time", time);
			mRecordStore.setPojoField("examName", examName);
			mRecordStore.setPojoField("errorCount", errorCount);
			mRecordStore.setPojoField("num", num);
			mRecordStore.setPojoField("userName", userName);
			Logger.info("tabtab","json="+ mRecordStore.toJson());
			RequestParams params = new RequestParams();
			params.addBodyParameter("json", mRecordStore.toJson());
			HttpHelper.postRequestWithWhat(params, "http://www.learning-app.example/api/app/work/exams",handler, 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * 请求擂主列表
	 */
	private void requestKingList() {
		RecordStore mRecordStore = new RecordStore();
		try {
			mRecordStore.setPojoField("categoryId", categoryId);
			mRecordStore.setPojoField("pkType", count);
			// The JSON body is URL-encoded as UTF-8 into the json query parameter.
			HttpHelper.getRequestWithWhat("http://www.learning-app.example/api/app/work/kingList" + "?json=" + URLEncoder.encode(mRecordStore.toJson(),"UTF-8"),handler, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示渐变动画
	 */
	private void showResultAnimation() {
		AnimationSet animationSet = new AnimationSet(true);
		// Fades the result panel from transparent to opaque over one second while the question
		// panel is hidden.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
		alphaAnimation.setDuration(1000);//1秒
		animationSet.addAnimation(alphaAnimation);
		resultLayout.startAnimation(alphaAnimation);
		flightLayout.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 开始倒计时
	 */
	private void startCountdown() {
		// Posts the first countdown task one second after start; the task is given this activity.
		handler.postDelayed(new PkCountdownTask(this),1000);
	}

	/**
	 * 选择选项
	 */
	private void selectOption(String selectedOption) {
		// Clearing first keeps at most one option highlighted at a time.
		clearSelection();
		if (selectedOption.equals("A")) {
			optionA.setSelected(true);
		} else if (selectedOption.equals("B")) {
			optionB.setSelected(true);
		} else if (selectedOption.equals("C")) {
			optionC.setSelected(true);
		} else if (selectedOption.equals("D")) {
			optionD.setSelected(true);
		}
	}

	/**
	 * 选过选项后要清空选中状态
	 */
	private void clearSelection() {
		for (TextView textView : answerViews) {
			textView.setSelected(false);
		}
		for (LinearLayout option: optionLayouts) {
			option.setSelected(false);
		}
	}

	/**
	 * 退出PK
	 */
	final void exitPk() {
		// Sets both flags so that finishPk cannot build or submit a result after leaving.
		exited = true;
		resultShown = true;
		pkTime = 0;
		finish();
	}

	// ── Exit dialogs ──────────────────────────────────────────────────

	private void showExitDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("你确定要退出挑战吗？");
		builder.setPositiveButton("是",new PkExitConfirmListener(this));
		builder.setNegativeButton("否",new PkDismissListener(this));
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			showExitDialog();
			break;
		case R.id.bt_mybook:
			// The wrong book of a logged-in user needs no extras; otherwise this round's wrong
			// questions, including the unanswered ones that buildResult adds, go into the intent.
			if(!"".equals(userInfo.getUserid())){//已登录，userId不为空
				startActivity(new Intent(PKActivity.this, MyWrongBookActivity.class));
			}else{//未登录，不存在错题本，则传入本次的错题
				Intent i = new Intent(PKActivity.this, MyWrongBookActivity.class);
				i.putExtra("wrongList", wrongQuestions);
				startActivity(i);
			}
			break;
		case R.id.bt_rank_list:
			startActivity(new Intent(PKActivity.this, RankActivity.class));
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// Back asks for confirmation through the same dialog as the back image instead of leaving
		// at once.
		showExitDialog();
	}
}
