package com.norvirex.norvirex.quiz;

import android.os.Bundle;
import android.widget.TextView;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.QuizModel;

/**
 * A quiz's result, in its plainest form: the quiz ("extra_quiz_data") and how many of its
 * questions the user got right.
 */
public class QuizResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_text);
        // The quiz must come in "extra_quiz_data"; without it, getTitle fails on null.
        QuizModel quiz = getIntent().getParcelableExtra("extra_quiz_data");
        // quiz_result is filled with correct answers then total questions, e.g. 7 and 10.
        setTitle(quiz.getTitle());
        ((TextView) findViewById(R.id.tvInfo)).setText(getString(R.string.quiz_result,
                quiz.getTotalCorrectQuestions(), quiz.getTotalQuestions()));
    }
}
