/*
 * Runs a one-question-at-a-time quiz. It takes a parcelled quiz from the launching intent or,
 * failing that, fetches one by id from the server, then steps through its questions with a single
 * Next button. Shared state is quizModel, currentIndex and applied: showCurrentQuestion renders
 * the question at currentIndex and rebuilds the answer adapter, and btnNextQue records the chosen
 * answer, advances the index and on the last question calls submitQuiz. Submission serialises
 * every question and answer with a correct-answer count, posts it, and on success hands the
 * updated model to QuizResultActivity and finishes. An already-applied quiz is shown read-only
 * with results highlighted, or sent straight to the result screen when it came from the server.
 */
package com.norvirex.norvirex.quiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.util.CustomTypefaceSpan;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.android.util.Utils;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.logging.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.QuizAnswer;
import com.norvirex.norvirex.model.QuizModel;
import com.norvirex.norvirex.model.QuizQuestion;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizActivity extends BaseActivity {
    @BindView(R.id.btnNextQue)
    public Button btnNextQue;
    @BindView(R.id.recycleAnswers)
    public RecyclerView recycleAnswers;
    @BindView(R.id.tvQuestion)
    public TextView tvQuestion;
    @BindView(R.id.tvSource)
    public TextView tvSource;
    @BindView(R.id.tvCount)
    public TextView tvCount;
    @BindView(R.id.ivQuestion)
    public ImageView ivQuestion;
    @BindView(com.norvirex.merhi.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.merhi.R.id.ivImage)
    public ImageView ivImage;

    @BindView(com.norvirex.merhi.R.id.tvDetail)
    public TextView tvDetail;

    /**
     * Loaded quiz, null until the intent extra or the fetch in fetchQuizData supplies it;
     * showCurrentQuestion and btnNextQue check it for null before any work.
     */
    public QuizModel quizModel;
    public QuizAnswersAdapter answersAdapter;
    /**
     * Zero-based index of the question on screen; it only moves forward, one step per Next press,
     * and stays below the question count.
     */
    public int currentIndex = 0;
    /**
     * Server id of the quiz to fetch; loadQuizIdAndList replaces it from the extra_quiz_id extra,
     * which defaults to 1.
     */
    public int quizId = 1;
    public String newsFeedId;
    /**
     * True once the quiz has been submitted (isApplied == 1); it turns answer taps off, makes the
     * adapter show results, and turns Next into plain navigation ending in Done.
     */
    public boolean applied = false;

    @BindView(com.norvirex.merhi.R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    @BindView(com.norvirex.merhi.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.merhi.R.id.nestedScrollView)
    public NestedScrollView nestedScrollView;
    @BindView(com.norvirex.merhi.R.id.layMain)
    public LinearLayout layMain;

    @BindView(com.norvirex.merhi.R.id.layoutEmptyView)
    public View viewEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        // Binding must follow setContentView, since the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        layoutNoInternet.setVisibility(View.GONE);
        try {
            // A missing or unreadable extra is swallowed here, so quizModel stays null and the
            // quiz is fetched from the server instead.
            quizModel = getIntent().getExtras().getParcelable("extra_quiz_data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        newsFeedId = getIntent().getExtras().getString("extra_news_feed_id", "");
        if (quizModel == null) {
            if (!Utils.isNetworkAvailable(this)) {
                progressBar.setVisibility(View.GONE);
                // Without a connection the no-internet layout replaces the main one, and its retry
                // action runs the same load path as the online branch.
                showNoInternet(com.norvirex.merhi.R.id.layoutNoInternet, com.norvirex.merhi.R.id.layMain, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadQuizIdAndList();
                    }
                });
            } else {
                loadQuizIdAndList();
            }
        } else {
            applied = quizModel.getIsApplied() == 1;
            recycleAnswers.setLayoutManager(new LinearLayoutManager(this));
            // Taps select an answer only while the quiz is unsubmitted; position indexes the
            // current adapter's data list.
            recycleAnswers.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (!applied) {
                        answersAdapter.selectAnswer(position, answersAdapter.getData().get(position));
                    }
                }
            });
            showCurrentQuestion();
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A supplied title is prefixed with "QUIZ: "; setTitle is overridden below to apply the
        // custom font.
        if (getIntent().hasExtra("activity_title")) {
            setTitle("QUIZ: " + getIntent().getExtras().getString("activity_title"));
        } else {
            setTitle(getString(R.string.title_quiz_activity));
        }
    }

    /**
     * Handles Next, Submit and Done. Unsubmitted: it requires a selection, marks the chosen answer
     * answered, then advances or, on the last question, submits when online. Submitted: it only
     * advances, and on the last question closes the screen. Example with 3 questions: a press at
     * index 0 moves to 1, a press at 1 moves to 2 and relabels the button, and a press at 2
     * submits.
     */
    @OnClick(R.id.btnNextQue)
    public void btnNextQue(View view) {
        if (quizModel != null && quizModel.getListQuestions().size() > 0) {
            if (!applied) {
                // selectedPosition is -1 until an answer is tapped, and each new adapter starts at
                // -1, so every question needs its own selection.
                if (answersAdapter != null && answersAdapter.selectedPosition == -1) {
                    ToastUtils.showError(this, getString(R.string.error_select_answer));
                    return;
                }
                if (quizModel != null) {
                    // The choice is stored on the model itself, which is what submitQuiz later
                    // reads back through isAnswered.
                    QuizAnswer ans = quizModel.getListQuestions().get(currentIndex).getListAnswers().get(answersAdapter.selectedPosition);
                    ans.setIsAnswered(1);
                }

                if (quizModel != null && currentIndex < quizModel.getListQuestions().size() - 1) {
                    // Scrolls back to the top so the next question starts in view.
                    nestedScrollView.scrollTo(0, 0);
                    currentIndex++;
                    showCurrentQuestion();

                    // After advancing to the last index the button becomes Submit; the next press
                    // takes the else-if branch below.
                    if (currentIndex == quizModel.getListQuestions().size() - 1) {
                        btnNextQue.setText(getString(R.string.btn_submit));
                    }

                } else if (quizModel != null && currentIndex == quizModel.getListQuestions().size() - 1) {
                    // Offline at submission, the no-internet layout is shown with an empty retry
                    // action; answers already marked on the model are kept.
                    if (!Utils.isNetworkAvailable(this)) {
                        progressBar.setVisibility(View.GONE);
                        showNoInternet(com.norvirex.merhi.R.id.layoutNoInternet, com.norvirex.merhi.R.id.layMain, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    } else
                        submitQuiz();
                }
            } else {
                if (quizModel != null && currentIndex < quizModel.getListQuestions().size() - 1) {
                    nestedScrollView.scrollTo(0, 0);
                    currentIndex++;
                    showCurrentQuestion();
                    if (currentIndex == quizModel.getListQuestions().size() - 1) {
                        btnNextQue.setText(getString(R.string.btn_done));
                    }
                } else if (currentIndex == quizModel.getListQuestions().size() - 1) {
                    Utils.closeActivity(this);
                }
            }
        }
    }

    /**
     * Shows the progress bar, requests the quiz by quizId with the device id and access token, and
     * handles the result in the callback. An error hides the main layout and shows the empty state
     * with the server message. Success builds the model, reads applied and newsfeed_id from the
     * response, and titles the screen.
     */
    public final void fetchQuizData() {
        progressBar.setVisibility(View.VISIBLE);

        ApiClient.enqueue("get-quiz_data", NorviRex.restClient.getSurveyDataById(Utils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), quizId), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse res) {
                progressBar.setVisibility(View.GONE);

                if (errorResponse != null) {
                    AppLogger.d("err " + errorResponse);
                    layMain.setVisibility(View.GONE);
                    showEmptyState(true, errorResponse.getMessage());
                } else {
                    layMain.setVisibility(View.VISIBLE);
                    showEmptyState(false, "");
                    try {
                        JSONObject jsonObject = res.getJsonObject();
                        AppLogger.d("jsonObject " + jsonObject);

                        if (jsonObject != null) {
                            // The model is built from the raw JSON; a JSONException from it or
                            // from later steps is only printed, leaving the screen without a
                            // question.
                            quizModel = new QuizModel(jsonObject, false, QuizActivity.this);
                            applied = quizModel.getIsApplied() == 1;
                            newsFeedId = jsonObject.optString("newsfeed_id");
                            setTitle("QUIZ: " + quizModel.getTitle());
                        }

                        // An already-submitted quiz skips the questions: the result screen is
                        // started with the model, and this activity finishes with RESULT_OK and
                        // attempted=false, which sets it apart from a fresh submission.
                        if (applied) {
                            Intent intent = new Intent(QuizActivity.this, QuizResultActivity.class);
                            intent.putExtra("extra_quiz_data", quizModel);
                            intent.putExtra("extra_news_feed_id", newsFeedId);

                            startActivity(intent);
                            intent.putExtra("attempted", false);
                            QuizActivity.this.setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else
                            showCurrentQuestion();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public final void loadQuizIdAndList() {
        // Falls back to id 1 when no extra_quiz_id is passed.
        quizId = getIntent().getExtras().getInt("extra_quiz_id", 1);
        // The layout manager is set here because this path does not run the onCreate branch that
        // sets it.
        recycleAnswers.setLayoutManager(new LinearLayoutManager(this));
        fetchQuizData();
    }

    /**
     * Renders the question at currentIndex and installs a fresh adapter for its answers; it does
     * nothing when there is no model or no question.
     */
    public final void showCurrentQuestion() {
        if (quizModel == null || quizModel.getListQuestions().size() <= 0)
            return;

        // One-based counter, e.g. index 0 of 5 questions shows "1 of 5".
        tvCount.setText((currentIndex + 1) + " of " + quizModel.getListQuestions().size());
        QuizQuestion question = quizModel.getListQuestions().get(currentIndex);

        tvQuestion.setText(question.getQuestion());
        // Without a photo a placeholder image is shown and the source line is left as it was.
        if (question.getPhoto() == null) {
            ivQuestion.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            if (!Utils.isEmptyString(question.getSource()))
                tvSource.setText(getString(R.string.quiz_source_string, question.getSource()));
            else
                tvSource.setText("");
            // Image loading is posted 200 ms later on the main thread; question is captured as a
            // local, so the delayed runnable uses the same question even if currentIndex has moved
            // on.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.loadImage(QuizActivity.this, question.getPhoto(), ivQuestion, true,
                            true, -1, false, null,
                            "", "question/");
                }
            }, 200);

            int w = getResources().getDisplayMetrics().widthPixels;
            // Image height is 60% of screen width, e.g. 1080 px wide gives 1080 * 60 / 100 = 648
            // px; multiplying first keeps the integer division from truncating to zero.
            int h = w * 60 / 100;
            ivQuestion.getLayoutParams().height = h;
        }
        // A new adapter per question resets selectedPosition to -1; showResult copies applied, so
        // submitted quizzes show correct and wrong answers.
        answersAdapter = new QuizAnswersAdapter(this, question.getListAnswers());
        answersAdapter.showResult = applied;
        recycleAnswers.setAdapter(answersAdapter);
        recycleAnswers.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!applied) {
                    answersAdapter.selectAnswer(position, answersAdapter.getData().get(position));
                }
            }
        });
    }

    /**
     * Builds the submission payload from every question and answer on the model, counts correct
     * picks, stores the totals on the model, and posts the payload. On success the model is marked
     * applied and passed to QuizResultActivity, and the activity finishes with RESULT_OK and
     * attempted=true.
     */
    public final void submitQuiz() {
        progressBar.setVisibility(View.VISIBLE);
        int totalQuestion = quizModel.getListQuestions().size();
        int correctQueCounter = 0;
        JSONObject parentJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // Each question object repeats its id, text, photo and source, and each answer object
            // repeats the question id, text and photo alongside its own fields.
            for (int i = 0; i < totalQuestion; i++) {
                QuizQuestion question = quizModel.getListQuestions().get(i);
                JSONObject queJson = new JSONObject();

                queJson.put("question_id", question.getQuestionId());
                queJson.put("question", question.getQuestion());
                queJson.put("photo", question.getPhoto());
                queJson.put("source", question.getSource());

                JSONArray ansArray = new JSONArray();
                for (int j = 0; j < question.getListAnswers().size(); j++) {
                    QuizAnswer ans = question.getListAnswers().get(j);
                    JSONObject ansJson = new JSONObject();
                    ansJson.put("question_id", question.getQuestionId());
                    ansJson.put("question", question.getQuestion());
                    ansJson.put("photo", question.getPhoto());
                    ansJson.put("answer", ans.getAnswer());
                    ansJson.put("answer_id", ans.getAnswerId());
                    ansJson.put("isCorrect", ans.getIsCorrect());
                    ansJson.put("isAnswered", ans.getIsAnswered());

                    ansArray.put(ansJson);
                    // Counts every answer that is both correct and marked answered, e.g. 3
                    // questions with the right option chosen in two gives 2.
                    if (ans.getIsCorrect() == 1 && ans.getIsAnswered() == 1)
                        correctQueCounter++;
                }

                queJson.put("answers", ansArray);
                jsonArray.put(queJson);
            }
            // Top-level fields are the engagement id, the fixed type QUIZ, both totals and the
            // per-question array.
            parentJson.put("user_survey_id", quizModel.getUserEngagementId());
            parentJson.put("type", "QUIZ");
            parentJson.put("total_question", totalQuestion);
            parentJson.put("total_correct_question", correctQueCounter);
            parentJson.put("answers", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Totals are set on the model before the request, so the result screen receives them.
        quizModel.setTotalQuestions(totalQuestion);
        quizModel.setTotalCorrectQuestions(correctQueCounter);

        AppLogger.json(parentJson.toString());


        // The org.json tree is re-parsed into a Gson JsonObject, the type the REST call takes.
        JsonObject gsonObject = new GsonBuilder().create().fromJson(parentJson.toString(), JsonObject.class);
        ApiClient.enqueue("submit-quiz_data", NorviRex.restClient.completeSurveyFactorData(Utils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(),
                gsonObject), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse res) {
                progressBar.setVisibility(View.GONE);

                // A failed submission is only logged; the user stays on the last question and can
                // press Submit again.
                if (errorResponse != null) {
                    AppLogger.d("err " + errorResponse);
                } else {
                    try {
                        JSONObject jsonObject = res.getJsonObject();
                        AppLogger.d("jsonObject " + jsonObject.toString());

                        // Marks the local model submitted, so the result screen receives it as
                        // applied.
                        quizModel.setIsApplied(1);
                        newsFeedId = jsonObject.optString("newsfeed_id");

                        Intent intent = new Intent(QuizActivity.this, QuizResultActivity.class);
                        intent.putExtra("extra_quiz_data", quizModel);
                        intent.putExtra("extra_news_feed_id", newsFeedId);
                        startActivity(intent);
                        intent.putExtra("attempted", true);
                        QuizActivity.this.setResult(Activity.RESULT_OK, intent);
                        finish();
                        Utils.finishActivity(QuizActivity.this, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Utils.goBack(this);
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            // Update the action bar title with the typeface span
            final CustomTypefaceSpan span = new CustomTypefaceSpan(this, getString(R.string.font_roboto_slab_regular));

            s.setSpan(span, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            Utils.updateActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    /**
     * Toggles the empty-state view. When shown, it uses the quiz/poll blank image, puts the
     * message in the title, and hides the detail text.
     */
    public final void showEmptyState(boolean showEmptyState, String message) {
        if (!showEmptyState) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            // set no items data
            ivImage.setImageResource(R.drawable.blankstate_quiz_poll);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }
}
