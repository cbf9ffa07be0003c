/*
 * Runs a multiple-choice risk questionnaire. Depending on the "isNeedHint" extra, it either shows
 * a hint page first, whose two buttons fetch the questions or submit an automatic result, or it
 * fetches the questions at once. Fetched questions fill lists and are shown one at a time. Each
 * tap on an option appends its 0–4 position to selectIndex and advances quesIndex. After the last
 * question the recorded positions are sent as letters, and a successful result opens the result
 * screen with the data and finishes this one. Back navigation walks the questions in reverse,
 * popping answers, and closes the screen from the first question.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.object.bean.EvaluatBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.EvaluateResponse;
import com.teldevan.qdd.object.response.EvaluateSelfResultResponse;
import com.teldevan.qdd.object.response.dataresult.EvaluateData;
import com.teldevan.qdd.object.response.dataresult.EvaluateResData;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.util.Tools;
import com.teldevan.qdd.util.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalRiskEvaluationActivity extends BaseActivity {

	private ViewFinder mViewFinder;
	private TextView mQuesOneTv;
	private TextView mQuesTwoTv;
	private TextView mQuesThreeTv;
	private TextView mQuesFourTv;
	private TextView mQuesFiveTv;

	private TextView mCurQuesTv; // 当前题目序号
	private TextView mAllQuesTv; // 题目总数
	private TextView mQuesTitle; // 题目标题

	private ImageView mQuestOneImg;
	private ImageView mQuestTwoImg;
	private ImageView mQuestThreeImg;
	private ImageView mQuestFourImg;
	private ImageView mQuestFiveImg;

	private RelativeLayout mQuesFiveRL;

	private LinearLayout mEvaluteHintLayout;
	private LinearLayout mEvaluteLayout;

	/**
	 * Questions from the last fetch. It starts empty and is replaced wholesale by the response
	 * data, which may be null; while it is null, option taps are ignored by onClick.
	 */
	private List<EvaluateData> lists = new ArrayList<EvaluateData>();
	/**
	 * Chosen option positions in answer order, one per answered question. Each answer adds one
	 * entry and back() removes the last, so while quesIndex is not negative its size matches
	 * quesIndex.
	 */
	private List<Integer> selectIndex = new ArrayList<Integer>();
	/**
	 * Zero-based position of the question on screen. The counter shows it plus one, and it reaches
	 * lists.size() right after the last answer.
	 */
	private int quesIndex = 0;
	private boolean isNeedHint; // 是否需要显示测评提示页面

	private Handler mHandler = new Handler();
	/**
	 * Locks option taps from the moment one is chosen until the next question is drawn 300 ms
	 * later, so one question cannot record two answers. It stays set while the final submission is
	 * pending, and response() uses that to decide whether to step back on failure.
	 */
	private boolean isSelected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_risk_evaluation);
		// Defaults to false, so without the extra the questions are requested straight away.
		isNeedHint = getIntent().getBooleanExtra("isNeedHint", false);
		mViewFinder = new ViewFinder(this);
		mViewFinder.setText(R.id.tv_title,
				getString(R.string.personal_risk));
		Toolbar mToolbar = (Toolbar) mViewFinder.find(R.id.toolbar);
		setSupportActionBar(mToolbar);
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setTitle("");
		mActionBar.setDisplayHomeAsUpEnabled(true);

		initView();
		initListener();

		if (isNeedHint) {
			mEvaluteHintLayout.setVisibility(View.VISIBLE);
			mEvaluteLayout.setVisibility(View.GONE);
		} else {
			mEvaluteHintLayout.setVisibility(View.GONE);
			mEvaluteLayout.setVisibility(View.VISIBLE);

			requestQuestions();
		}
	}

	private void initView() {
		mQuesOneTv = (TextView) mViewFinder.find(R.id.question_one);
		mQuesTwoTv = (TextView) mViewFinder.find(R.id.question_two);
		mQuesThreeTv = (TextView) mViewFinder.find(R.id.question_three);
		mQuesFourTv = (TextView) mViewFinder.find(R.id.question_four);
		mQuesFiveTv = (TextView) mViewFinder.find(R.id.question_five);

		mCurQuesTv = (TextView) mViewFinder.find(R.id.cur_ques_tv);
		mAllQuesTv = (TextView) mViewFinder.find(R.id.all_ques_tv);
		mQuesTitle = (TextView) mViewFinder.find(R.id.question_title);

		mQuestOneImg = (ImageView) mViewFinder.find(R.id.question_one_check);
		mQuestTwoImg = (ImageView) mViewFinder.find(R.id.question_two_check);
		mQuestThreeImg = (ImageView) mViewFinder.find(R.id.question_three_check);
		mQuestFourImg = (ImageView) mViewFinder.find(R.id.question_four_check);
		mQuestFiveImg = (ImageView) mViewFinder.find(R.id.question_five_check);

		mQuesFiveRL = (RelativeLayout) mViewFinder.find(R.id.question_five_rl);

		mEvaluteHintLayout = (LinearLayout) mViewFinder
				.find(R.id.evalute_hint_layout);
		mEvaluteLayout = (LinearLayout) mViewFinder.find(R.id.evalute_layout);
	}

	private void initListener() {
		mViewFinder.find(R.id.question_one_rl).setOnClickListener(this);
		mViewFinder.find(R.id.question_two_rl).setOnClickListener(this);
		mViewFinder.find(R.id.question_three_rl).setOnClickListener(this);
		mViewFinder.find(R.id.question_four_rl).setOnClickListener(this);
		mViewFinder.find(R.id.question_five_rl).setOnClickListener(this);
		mViewFinder.find(R.id.start_evaluate).setOnClickListener(this);
		mViewFinder.find(R.id.no_evaluate).setOnClickListener(this);
	}

	// 请求题目数据
	private void requestQuestions() {
		// Fetches the question template. Its EvaluateResponse reply is handled in response(),
		// which stores the list and starts the quiz.
		showDialog();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", "get_tpl");
		httpRequest(new DiverseRequest<>(this, this,
				"cg_risk_appraisal", EvaluateResponse.class, params));
	}

	// 请求不做测评的数据
	private void requestNotEvaluate() {
		// Submits with act "auto" and no answers. The reply arrives as EvaluateSelfResultResponse,
		// and since isSelected is false here, a failed reply only shows a toast.
		showDialog();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", "submit");
		params.put("act", "auto");
		httpRequest(new DiverseRequest<>(this, this,
				"cg_risk_appraisal",
				EvaluateSelfResultResponse.class, params));
	}

	// 请求答题结果
	private void requestEvaluateRes() {
		// Sends the answers as letters under answer_1 to answer_10, reading positions 0 to 9 of
		// selectIndex, so at least ten answers must be recorded. With exactly ten questions,
		// answering the tenth leads here through showNextQuest().
		showDialog();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", "submit");
		params.put("act", "self");
		params.put("answer_1", convertAnswer(selectIndex.get(0)));
		params.put("answer_2", convertAnswer(selectIndex.get(1)));
		params.put("answer_3", convertAnswer(selectIndex.get(2)));
		params.put("answer_4", convertAnswer(selectIndex.get(3)));
		params.put("answer_5", convertAnswer(selectIndex.get(4)));
		params.put("answer_6", convertAnswer(selectIndex.get(5)));
		params.put("answer_7", convertAnswer(selectIndex.get(6)));
		params.put("answer_8", convertAnswer(selectIndex.get(7)));
		params.put("answer_9", convertAnswer(selectIndex.get(8)));
		params.put("answer_10", convertAnswer(selectIndex.get(9)));
		httpRequest(new DiverseRequest<>(this, this,
				"cg_risk_appraisal",
				EvaluateSelfResultResponse.class, params));
	}

	/**
	 * Maps an option position to the letter sent to the server: 0 to A up through 4 to E. Any
	 * other value falls back to A.
	 */
	private String convertAnswer(int pos) {
		String ans = "A";
		switch (pos) {
		case 0:
			ans = "A";
			break;
		case 1:
			ans = "B";
			break;
		case 2:
			ans = "C";
			break;
		case 3:
			ans = "D";
			break;
		case 4:
			ans = "E";
			break;
		default:
			break;
		}
		return ans;
	}

	@Override
	public void response(Object obj) {
		super.response(obj);
		if (obj instanceof EvaluateResponse) {
			EvaluateResponse response = (EvaluateResponse) obj;
			// A code of "0" marks success. The hint page is hidden here too because this reply can
			// follow a tap on the hint page's start button.
			if (response.getCode().equals("0")) {
				lists = response.getData();
				mEvaluteHintLayout.setVisibility(View.GONE);
				mEvaluteLayout.setVisibility(View.VISIBLE);
				startEvaluate();
			} else {
				Tools.showToast(MyApplication.getGlobalContext(),
						response.getMsg());
			}
		} else if (obj instanceof EvaluateSelfResultResponse) {
			EvaluateSelfResultResponse response = (EvaluateSelfResultResponse) obj;
			// On success, the result data travels to the result screen as a Serializable extra and
			// this screen closes.
			if (response.getCode().equals("0")) {
				EvaluateResData data = response.getData();
				Bundle bundle = new Bundle();
				bundle.putSerializable("evaluateResData", data);
				startActivty(PersonalEvaluationResultActivity.class, bundle);
				finish();
			} else {
				Tools.showToast(MyApplication.getGlobalContext(),
						response.getMsg());
				// isSelected is still true only after submitting answers. In that case back()
				// returns to the last question, re-marks its chosen option and removes that answer
				// so it can be given again. A failed automatic submission changes nothing else.
				if (isSelected) {
					back();
				}
			}
		}
	}

	/**
	 * 初始化并开始做题目
	 * 
	 */
	private void startEvaluate() {
		// The response list may be null or empty. An empty list shows no question but still sets
		// the counters, e.g. "1" of "0".
		if (lists != null) {
			if (lists.size() > 0) {
				refreshQuestion(lists.get(0));
			}
			mCurQuesTv.setText(String.valueOf(quesIndex + 1));
			mAllQuesTv.setText(String.valueOf(lists.size()));
		}
	}

	/** 
	 * 刷新题目信息
	 * 
	 * @param bean
	 */
	private void refreshQuestion(EvaluateData bean) {
		if (bean != null) {
			List<EvaluatBean> quesList = bean.getOption();
			// A fifth option row appears only when the question has more than four options.
			if (quesList.size() > 4) {
				mQuesFiveRL.setVisibility(View.VISIBLE);
			} else {
				mQuesFiveRL.setVisibility(View.GONE);
			}
			for (int i = 0; i < quesList.size(); i++) {
				EvaluatBean evaluatBean = quesList.get(i);
				// Options are placed by their letter, not their order in the list. A to D go to
				// the first four rows and any other value to the fifth, matching the positions 0
				// to 4 that onClick records and convertAnswer turns back into letters.
				if (evaluatBean.getVal().equals("A")) {
					mQuesOneTv.setText(evaluatBean.getTitle());
				} else if (evaluatBean.getVal().equals("B")) {
					mQuesTwoTv.setText(evaluatBean.getTitle());
				} else if (evaluatBean.getVal().equals("C")) {
					mQuesThreeTv.setText(evaluatBean.getTitle());
				} else if (evaluatBean.getVal().equals("D")) {
					mQuesFourTv.setText(evaluatBean.getTitle());
				} else {
					mQuesFiveTv.setText(evaluatBean.getTitle());
				}
			}
			mQuesTitle.setText(bean.getTitle());
		}
	}

	/**
	 * Clears all five check marks. It is called before marking a new choice and when a new
	 * question is drawn.
	 */
	private void resetQuesImgStatus() {
		mQuestOneImg.setImageResource(R.drawable.check_false);
		mQuestTwoImg.setImageResource(R.drawable.check_false);
		mQuestThreeImg.setImageResource(R.drawable.check_false);
		mQuestFourImg.setImageResource(R.drawable.check_false);
		mQuestFiveImg.setImageResource(R.drawable.check_false);
	}

	/**
	 * Marks the row for a recorded position 0 to 4; other values leave every row unmarked.
	 */
	private void showSelectImgStatus(int pos) {
		switch (pos) {
		case 0:
			mQuestOneImg.setImageResource(R.drawable.check_true);
			break;
		case 1:
			mQuestTwoImg.setImageResource(R.drawable.check_true);
			break;
		case 2:
			mQuestThreeImg.setImageResource(R.drawable.check_true);
			break;
		case 3:
			mQuestFourImg.setImageResource(R.drawable.check_true);
			break;
		case 4:
			mQuestFiveImg.setImageResource(R.drawable.check_true);
			break;

		default:
			break;
		}
	}

	/**
	 * 展示下一题
	 */
	private void showNextQuest() {
		// Advancing first means quesIndex equals the number of answers once this runs. For
		// example, with ten questions the tenth answer raises it to 10, which fails the check
		// below and submits.
		quesIndex++;
		if (quesIndex < lists.size()) {
			mCurQuesTv.setText(String.valueOf(quesIndex + 1));
			// The new question is drawn after 300 ms so the tapped check mark stays visible
			// briefly. Clearing isSelected only then keeps taps during the delay from recording
			// extra answers.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshQuestion(lists.get(quesIndex));
					resetQuesImgStatus();
					isSelected = false;
				}
			}, 300);
		} else {
			// 请求答案
			requestEvaluateRes();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Option taps need a loaded list and no pending selection. The hint page's two buttons
		// pass even when the list is null, but they are also blocked while isSelected is true.
		if (!isSelected && (lists != null || v.getId() == R.id.start_evaluate
				|| v.getId() == R.id.no_evaluate)) {
			switch (v.getId()) {
			case R.id.question_one_rl:
				resetQuesImgStatus();
				mQuestOneImg.setImageResource(R.drawable.check_true);
				selectIndex.add(0);
				isSelected = true;
				showNextQuest();
				break;
			case R.id.question_two_rl:
				resetQuesImgStatus();
				mQuestTwoImg.setImageResource(R.drawable.check_true);
				selectIndex.add(1);
				isSelected = true;
				showNextQuest();
				break;
			case R.id.question_three_rl:
				resetQuesImgStatus();
				mQuestThreeImg.setImageResource(R.drawable.check_true);
				selectIndex.add(2);
				isSelected = true;
				showNextQuest();
				break;
			case R.id.question_four_rl:
				resetQuesImgStatus();
				mQuestFourImg.setImageResource(R.drawable.check_true);
				selectIndex.add(3);
				isSelected = true;
				showNextQuest();
				break;
			case R.id.question_five_rl:
				resetQuesImgStatus();
				mQuestFiveImg.setImageResource(R.drawable.check_true);
				selectIndex.add(4);
				isSelected = true;
				showNextQuest();
				break;
			case R.id.start_evaluate:
				requestQuestions();
				break;
			case R.id.no_evaluate:
				requestNotEvaluate();
				break;
			default:
				break;
			}
		}
	}

	private void back() {
		// Steps back one question. For example, on question 3 (quesIndex 2) it shows question 2,
		// checks the option stored last in selectIndex, which is the answer to question 2, and
		// then removes it so a new tap replaces it. From the first question the index drops to -1
		// and the screen closes.
		quesIndex--;
		if (quesIndex >= 0) {
			mCurQuesTv.setText(String.valueOf(quesIndex + 1));
			refreshQuestion(lists.get(quesIndex));
			resetQuesImgStatus();
			showSelectImgStatus(selectIndex.get(selectIndex.size() - 1));
			// 按位置移除最后一个答案
			selectIndex.remove(selectIndex.size() - 1);
			isSelected = false;
		} else {
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar up arrow goes back one question, like the back key, rather than leaving the
		// screen directly.
		if (item.getItemId() == android.R.id.home) {
			back();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Does not call super, so back closes the screen only from the first question, through
		// back().
		back();
	}
}
