/*
 * Drives the risk questionnaire and its result screen under Robolectric against a stub backend. It
 * checks what each screen shows, what lands in shared preferences, and what the backend stores on
 * the user. setUp starts the backend and resets "is_evaluate" to "no", and tearDown stops that
 * same backend, so every test starts out unevaluated. Each test logs a user in before building an
 * activity. questionnaire() opens the questions page and answer() clicks one option, and these are
 * the steps the first two tests share.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.R;
import com.teldevan.qdd.util.SharePrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.backend.Backend;

import static com.teldevan.qdd.App.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RiskEvaluationTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        // Every test starts from "no", so the first test's check that the value became "pass"
        // shows a real change made by finishing the questionnaire.
        SharePrefUtil.put(RuntimeEnvironment.getApplication(), "is_evaluate", "no");
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    private PersonalRiskEvaluationActivity questionnaire() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalRiskEvaluationActivity.class);
        // The questionnaire opened with this extra leads to a result screen whose reward_hint is
        // visible. The result screen built directly in storedResultIsShownOrMissing has no such
        // extra, and its reward_hint is gone.
        intent.putExtra("isNeedHint", true);
        // setup() takes the activity through create, start and resume, so its views exist before
        // any click.
        return Robolectric.buildActivity(PersonalRiskEvaluationActivity.class, intent).setup().get();
    }

    private static void answer(PersonalRiskEvaluationActivity risk, int option) {
        risk.findViewById(option).performClick();
        // Advancing the main looper by 400 ms runs work the click posted with up to that delay, so
        // the next question is showing before the following click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void answersAreScoredAndKept() {
        App.loginAs(backend, "qdduser");
        PersonalRiskEvaluationActivity risk = questionnaire();
        risk.findViewById(R.id.start_evaluate).performClick();
        App.until(() -> "您的年龄是？".equals(text(risk, R.id.question_title)));
        // The questionnaire has ten questions in all.
        assertEquals("10", text(risk, R.id.all_ques_tv));
        answer(risk, R.id.question_one_rl);
        assertEquals("您的家庭年收入是？", text(risk, R.id.question_title));
        // Going back from the second question returns to the first, with cur_ques_tv showing "1".
        // The loop below therefore answers all ten questions, including the first one again.
        risk.onBackPressed();
        assertEquals("1", text(risk, R.id.cur_ques_tv));
        // Picking the fourth option on all ten questions gives the result "进取型" with a score of
        // 70. The same score and label are written to the user's backend record.
        for (int i = 0; i < 10; i++) {
            answer(risk, R.id.question_four_rl);
        }
        PersonalEvaluationResultActivity result = App.next(risk, PersonalEvaluationResultActivity.class);
        assertEquals("进取型", text(result, R.id.evaluate_title));
        assertEquals("我的评分： 70", text(result, R.id.score_tv));
        assertEquals(View.VISIBLE, result.findViewById(R.id.reward_hint).getVisibility());
        assertEquals("pass", SharePrefUtil.get(result, "is_evaluate", ""));
        JsonObject user = backend.find("users", "username", "qdduser");
        assertEquals("70", user.get("risked_score").getAsString());
        assertEquals("进取型", user.get("checkrisked").getAsString());
    }

    @Test
    public void skippingGivesTheDefaultProfile() {
        App.loginAs(backend, "newbie");
        PersonalRiskEvaluationActivity risk = questionnaire();
        // Skipping the questions still produces a result, "保守型", and the backend stores a score of
        // 10 for the user.
        risk.findViewById(R.id.no_evaluate).performClick();
        PersonalEvaluationResultActivity result = App.next(risk, PersonalEvaluationResultActivity.class);
        assertEquals("保守型", text(result, R.id.evaluate_title));
        assertEquals("10", backend.find("users", "username", "newbie").get("risked_score").getAsString());
    }

    @Test
    public void storedResultIsShownOrMissing() {
        App.loginAs(backend, "qdduser");
        SharePrefUtil.put(RuntimeEnvironment.getApplication(), "is_evaluate", "pass");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalEvaluationResultActivity.class);
        // The extras bundle is empty, so the intent carries no score. The screen is expected to
        // show "平衡型" for qdduser, whose preference is set to "pass" just above.
        intent.putExtras(new Bundle());
        PersonalEvaluationResultActivity result = Robolectric.buildActivity(PersonalEvaluationResultActivity.class, intent).setup().get();
        App.until(() -> "平衡型".equals(text(result, R.id.evaluate_title)));
        assertEquals(View.GONE, result.findViewById(R.id.reward_hint).getVisibility());

        // The same intent, reused for a user with no stored evaluation, ends in a toast saying no
        // risk evaluation exists instead of showing a type.
        App.loginAs(backend, "newbie");
        Robolectric.buildActivity(PersonalEvaluationResultActivity.class, intent).setup();
        App.until(() -> "您还没有进行风险评估".equals(ShadowToast.getTextOfLatestToast()));
    }
}
