/*
 * Robolectric tests for QuizActivity loading quiz 7 from the backend: answering it question by
 * question and submitting the score, redirecting when the quiz was already taken, and showing the
 * server message when loading fails. One open() helper serves all three outcomes, because its wait
 * ends on any of them. Each test registers the GET answer before opening, and @Before clears
 * recorded requests so index 0 is always that GET and index 1 the submission.
 */
package com.norvirex.norvirex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ScreenHelper;
import com.norvirex.norvirex.model.QuizModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    /**
     * Two questions with two answers each, where a correct answer carries is_correct 1 and others
     * omit it. The correct answers sit at position 0 for question 1 and position 1 for question 2.
     * user_survey_id 88 must come back in the submission, and is_applied 0 marks the quiz as not
     * taken.
     */
    static final String QUIZ = "{\"data\": {\"title\": \"Cricket legends\", \"user_survey_id\": 88, \"is_applied\": 0, \"questions\": ["
            + "{\"question_id\": 1, \"question\": \"First ODI double century?\", \"answers\": [{\"answer_id\": 11, \"answer\": \"Sachin\", \"is_correct\": 1}, {\"answer_id\": 12, \"answer\": \"Sehwag\"}]},"
            + "{\"question_id\": 2, \"question\": \"Players in a team?\", \"answers\": [{\"answer_id\": 21, \"answer\": \"Nine\"}, {\"answer_id\": 22, \"answer\": \"Eleven\", \"is_correct\": 1}]}]}}";

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() {
        // Old answers and recorded requests are cleared so a previous test's 404 or submission
        // never leaks into this one.
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("access_token", "t");
        NorviRex.getInstance().saveCurrentUser(user);
    }

    private QuizActivity open() throws Exception {
        // extra_quiz_id 7 is what the registered path survey/get-survey-detail-by-id/7 matches.
        QuizActivity activity = Robolectric.buildActivity(QuizActivity.class, new Intent().putExtra("extra_quiz_id", 7)).setup().get();
        // The wait ends when the screen is finishing (quiz already taken), when the answers
        // adapter has bound its second row (quiz loaded), or when the empty view shows (load
        // failed). It gives up after 3000 ms.
        ScreenHelper.waitFor(() -> activity.isFinishing() || activity.answersAdapter != null && activity.recycleAnswers.findViewHolderForAdapterPosition(1) != null
                || activity.viewEmpty.getVisibility() == View.VISIBLE, 3000);
        return activity;
    }

    @Test
    public void theQuizIsAnsweredQuestionByQuestionAndTheScoreSubmitted() throws Exception {
        AppHost.backend.answer("GET", "survey/get-survey-detail-by-id/7", 200, QUIZ);
        QuizActivity activity = open();
        assertEquals("1 of 2", activity.tvCount.getText().toString());
        assertEquals("First ODI double century?", activity.tvQuestion.getText().toString());

        // Pressing next with no answer picked shows the error toast and leaves the counter on "1
        // of 2".
        ScreenHelper.click(activity.btnNextQue);
        assertEquals(activity.getString(R.string.error_select_answer), ShadowToast.getTextOfLatestToast());
        assertEquals("1 of 2", activity.tvCount.getText().toString());

        // Row 0 of question 1 is the correct answer, so this counts as one correct.
        ScreenHelper.tap(activity.recycleAnswers, 0, 0);
        ScreenHelper.click(activity.btnNextQue);
        // After moving on, the test waits for the new question's second answer row to be bound
        // before reading the question text.
        ScreenHelper.waitFor(() -> activity.recycleAnswers.findViewHolderForAdapterPosition(1) != null, 3000);
        assertEquals("Players in a team?", activity.tvQuestion.getText().toString());
        // On the last question the next button is relabelled as submit.
        assertEquals(activity.getString(R.string.btn_submit), activity.btnNextQue.getText().toString());

        // Row 0 of question 2 is wrong (the correct one is row 1), so the expected score is 1
        // correct out of 2.
        ScreenHelper.tap(activity.recycleAnswers, 0, 0);
        ScreenHelper.click(activity.btnNextQue);
        // Submitting finishes the screen, so the test waits for isFinishing before checking the
        // request.
        ScreenHelper.waitFor(activity::isFinishing, 3000);

        // Request 1 is the submission, because request 0 was the quiz GET.
        JsonObject body = JsonParser.parseString(AppHost.backend.requests().get(1).body).getAsJsonObject();
        assertEquals("POST survey/complete-survey-factor-data", AppHost.backend.requests().get(1).method + " " + AppHost.backend.requests().get(1).path);
        assertEquals(88, body.get("user_survey_id").getAsInt());
        assertEquals(2, body.get("total_question").getAsInt());
        assertEquals(1, body.get("total_correct_question").getAsInt());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuizResultActivity.class.getName(), result.getComponent().getClassName());
        // The result screen built from the started intent formats quiz_result with 1 correct of 2.
        QuizResultActivity resultScreen = Robolectric.buildActivity(QuizResultActivity.class, result).setup().get();
        assertEquals(resultScreen.getString(R.string.quiz_result, 1, 2), ((TextView) resultScreen.findViewById(R.id.tvInfo)).getText().toString());
        // The default false means the assertion only passes if the screen set attempted to true on
        // its result.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("attempted", false));
    }

    @Test
    public void aQuizAlreadyTakenOpensItsResult() throws Exception {
        // Flipping is_applied to 1 marks the quiz as already taken.
        AppHost.backend.answer("GET", "survey/get-survey-detail-by-id/7", 200, QUIZ.replace("\"is_applied\": 0", "\"is_applied\": 1"));
        QuizActivity activity = open();

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuizResultActivity.class.getName(), result.getComponent().getClassName());
        // The quiz model is passed on as a parcelable and keeps isApplied 1.
        assertEquals(1, ((QuizModel) result.getParcelableExtra("extra_quiz_data")).getIsApplied());
        // Because the default is true, this passes only if attempted is present and explicitly
        // false.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("attempted", true));
    }

    @Test
    public void aQuizThatFailsToLoadShowsTheMessage() throws Exception {
        // A 404 whose message the screen must show in place of the quiz.
        AppHost.backend.answer("GET", "survey/get-survey-detail-by-id/7", 404, "{\"message\": \"This quiz has ended\"}");
        QuizActivity activity = open();

        // On failure the main layout is hidden and the title view carries the server message.
        assertEquals(View.GONE, activity.layMain.getVisibility());
        assertEquals("This quiz has ended", activity.tvTitle.getText().toString());
    }
}
