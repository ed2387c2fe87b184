/*
 * Holds a quiz or poll built from the backend JSON, with its questions as QuizQuestion objects,
 * and can be passed through a Parcel. The title, picture, engagement id, votes and time left are
 * fixed at construction; isApplied and the two score counts have setters so a submission's outcome
 * can be stored on the same object. The two adapters are built lazily from the first question's
 * answer list and cached; they are not written to the parcel, so a copy rebuilt from a Parcel
 * makes them afresh on first use.
 */
package com.norvirex.norvirex.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import com.norvirex.norvirex.newsfeed.PollAnswersResultAdapter;
import com.norvirex.norvirex.quiz.QuizAnswersAdapter;

/**
 * A quiz or poll as the backend sends it: its title and picture, the user's engagement id that a
 * submission names, whether the user has taken part, its questions, votes and time left, and the
 * score of a submission (questions, right answers).
 */
public class QuizModel implements Parcelable {
    private final String title;
    private final String photo;
    private final int userEngagementId;
    private final int totalVotes;
    private final String remainingTime;
    private final List<QuizQuestion> listQuestions = new ArrayList<>();
    private int isApplied;
    private int totalQuestions;
    private int totalCorrectQuestions;

    /** A quiz and a poll (isPoll) are read alike; context is the screen that shows it. */
    public QuizModel(JSONObject json, boolean isPoll, Context context) {
        title = json.optString("title");
        // isNull is true for a missing key as well as a JSON null, so photo becomes null in both
        // cases rather than the text optString would give.
        photo = json.isNull("photo") ? null : json.optString("photo");
        // The engagement id comes from the "user_survey_id" key.
        userEngagementId = json.optInt("user_survey_id");
        isApplied = json.optInt("is_applied");
        totalVotes = json.optInt("total_votes");
        remainingTime = json.optString("remaining_time");
        totalQuestions = json.optInt("total_question");
        totalCorrectQuestions = json.optInt("total_correct_question");
        JSONArray questions = json.optJSONArray("questions");
        // A missing or non-array "questions" makes optJSONArray return null, which ends the loop
        // at once and leaves the list empty.
        for (int i = 0; questions != null && i < questions.length(); i++) {
            listQuestions.add(new QuizQuestion(questions.optJSONObject(i)));
        }
    }

    protected QuizModel(Parcel in) {
        title = in.readString();
        photo = in.readString();
        userEngagementId = in.readInt();
        totalVotes = in.readInt();
        remainingTime = in.readString();
        // Reads the same sequence writeToParcel writes, field for field, with the list going
        // through QuizQuestion.CREATOR, so both sides must stay in step.
        in.readTypedList(listQuestions, QuizQuestion.CREATOR);
        isApplied = in.readInt();
        totalQuestions = in.readInt();
        totalCorrectQuestions = in.readInt();
    }

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        return photo;
    }

    public int getUserEngagementId() {
        return userEngagementId;
    }

    public int getTotalVotes() {
        return totalVotes;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    /**
     * Returns the held list itself, so changes made through it show in a parcel written later.
     */
    public List<QuizQuestion> getListQuestions() {
        return listQuestions;
    }

    public int getIsApplied() {
        return isApplied;
    }

    public void setIsApplied(int isApplied) {
        this.isApplied = isApplied;
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public void setTotalQuestions(int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    public int getTotalCorrectQuestions() {
        return totalCorrectQuestions;
    }

    public void setTotalCorrectQuestions(int totalCorrectQuestions) {
        this.totalCorrectQuestions = totalCorrectQuestions;
    }

    private QuizAnswersAdapter answersAdapter;
    private PollAnswersResultAdapter pollAnswersResultAdapter;

    /** The answers of the first question to vote from (a poll card), made once. */
    public QuizAnswersAdapter getAnswersAdapter() {
        if (answersAdapter == null) {
            answersAdapter = new QuizAnswersAdapter(null, firstAnswers());
        }
        return answersAdapter;
    }

    /** The answers of the first question with the user's vote marked (a poll voted in), made once. */
    public PollAnswersResultAdapter getPollAnswersResultAdapter() {
        if (pollAnswersResultAdapter == null) {
            pollAnswersResultAdapter = new PollAnswersResultAdapter(firstAnswers());
        }
        return pollAnswersResultAdapter;
    }

    private List<QuizAnswer> firstAnswers() {
        // With at least one question both adapters get the first question's own answer list, the
        // one getListAnswers returns; with none, each call makes a separate empty list.
        return listQuestions.isEmpty() ? new ArrayList<QuizAnswer>() : listQuestions.get(0).getListAnswers();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(photo);
        dest.writeInt(userEngagementId);
        dest.writeInt(totalVotes);
        dest.writeString(remainingTime);
        dest.writeTypedList(listQuestions);
        dest.writeInt(isApplied);
        dest.writeInt(totalQuestions);
        dest.writeInt(totalCorrectQuestions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuizModel> CREATOR = new Creator<QuizModel>() {
        @Override
        public QuizModel createFromParcel(Parcel in) {
            return new QuizModel(in);
        }

        @Override
        public QuizModel[] newArray(int size) {
            return new QuizModel[size];
        }
    };
}
