/*
 * Carries one answer of a quiz question, read from the backend JSON or rebuilt from a Parcel when
 * passed between screens; only isAnswered can change after construction.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** An answer of a quiz question: its text, whether it is the right one and whether the user chose it. */
public class QuizAnswer implements Parcelable {
    private final int answerId;
    private final String answer;
    private final int isCorrect;
    /**
     * Marks the user's choice; setIsAnswered changes it after a pick, and it travels in the parcel
     * with the other fields.
     */
    private int isAnswered;

    public QuizAnswer(JSONObject json) {
        // A missing key gives 0 for the id and flags and an empty string for the answer text.
        answerId = json.optInt("answer_id");
        answer = json.optString("answer");
        isCorrect = json.optInt("is_correct");
        isAnswered = json.optInt("is_answered");
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * mixes up the values.
     */
    protected QuizAnswer(Parcel in) {
        answerId = in.readInt();
        answer = in.readString();
        isCorrect = in.readInt();
        isAnswered = in.readInt();
    }

    public int getAnswerId() {
        return answerId;
    }

    public String getAnswer() {
        return answer;
    }

    public int getIsCorrect() {
        return isCorrect;
    }

    public int getIsAnswered() {
        return isAnswered;
    }

    public void setIsAnswered(int isAnswered) {
        this.isAnswered = isAnswered;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(answerId);
        dest.writeString(answer);
        dest.writeInt(isCorrect);
        dest.writeInt(isAnswered);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuizAnswer> CREATOR = new Creator<QuizAnswer>() {
        @Override
        public QuizAnswer createFromParcel(Parcel in) {
            return new QuizAnswer(in);
        }

        @Override
        public QuizAnswer[] newArray(int size) {
            return new QuizAnswer[size];
        }
    };
}
