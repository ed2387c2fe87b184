/*
 * Holds one question with its answers as QuizAnswer objects, read from the backend JSON or rebuilt
 * from a Parcel. Every field is final, but getListAnswers hands out the live list, so the answers
 * in it can still change.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A quiz question: its text, its picture (null when it has none) and its source, and its answers. */
public class QuizQuestion implements Parcelable {
    private final int questionId;
    private final String question;
    private final String photo;
    private final String source;
    private final List<QuizAnswer> listAnswers = new ArrayList<>();

    public QuizQuestion(JSONObject json) {
        questionId = json.optInt("question_id");
        question = json.optString("question");
        // A missing key or a JSON null leaves photo null instead of the text form optString would
        // give.
        photo = json.isNull("photo") ? null : json.optString("photo");
        source = json.optString("source");
        JSONArray answers = json.optJSONArray("answers");
        // The loop runs only when "answers" is an array; otherwise the list stays empty.
        for (int i = 0; answers != null && i < answers.length(); i++) {
            listAnswers.add(new QuizAnswer(answers.optJSONObject(i)));
        }
    }

    protected QuizQuestion(Parcel in) {
        questionId = in.readInt();
        question = in.readString();
        photo = in.readString();
        source = in.readString();
        // Order matches writeToParcel: id, question, photo, source, then the answers through
        // QuizAnswer.CREATOR.
        in.readTypedList(listAnswers, QuizAnswer.CREATOR);
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getQuestion() {
        return question;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSource() {
        return source;
    }

    /**
     * Returns the list held by this question, so a setIsAnswered call on an answer from it changes
     * this question's state.
     */
    public List<QuizAnswer> getListAnswers() {
        return listAnswers;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(questionId);
        dest.writeString(question);
        dest.writeString(photo);
        dest.writeString(source);
        dest.writeTypedList(listAnswers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuizQuestion> CREATOR = new Creator<QuizQuestion>() {
        @Override
        public QuizQuestion createFromParcel(Parcel in) {
            return new QuizQuestion(in);
        }

        @Override
        public QuizQuestion[] newArray(int size) {
            return new QuizQuestion[size];
        }
    };
}
