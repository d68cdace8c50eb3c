/*
 * A question with a list of options, an answer type and a flag for showing options in random
 * order. It can travel through a Parcel. writeToParcel and the private Parcel constructor must
 * handle the same fields in the same order: the id, the answer type, the random flag as 1 or 0,
 * the option count, and then each option's id, content and comment.
 */
package com.talsano.surveys.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SurveyQuestionSurveyPoint extends SurveyPoint implements Parcelable {
    public String answerType;
    public List<QuestionPointAnswer> answers = new ArrayList<>();
    public boolean randomOrder;

    public SurveyQuestionSurveyPoint() {
    }

    /**
     * Fills the answers list created by the field initializer, so an unparceled point starts empty
     * and gains as many options as the count read.
     */
    private SurveyQuestionSurveyPoint(Parcel in) {
        id = in.readLong();
        answerType = in.readString();
        randomOrder = in.readInt() == 1;
        // Counts down from the stored size. A count of 2 reads two id, content and comment
        // triples, and a count of 0 reads none.
        for (int i = in.readInt(); i > 0; i--) {
            answers.add(new QuestionPointAnswer(in.readLong(), in.readString(), in.readString()));
        }
    }

    @Override
    public String getAnswerType() {
        return answerType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(answerType);
        // The boolean is stored as an int and read back as true only for 1.
        dest.writeInt(randomOrder ? 1 : 0);
        dest.writeInt(answers.size());
        for (QuestionPointAnswer answer : answers) {
            dest.writeLong(answer.id);
            dest.writeString(answer.content);
            dest.writeString(answer.comment);
        }
    }

    /**
     * The static Parcelable factory that Android looks up to rebuild points from a Parcel.
     */
    public static final Creator<SurveyQuestionSurveyPoint> CREATOR = new Creator<SurveyQuestionSurveyPoint>() {
        @Override
        public SurveyQuestionSurveyPoint createFromParcel(Parcel in) {
            return new SurveyQuestionSurveyPoint(in);
        }

        @Override
        public SurveyQuestionSurveyPoint[] newArray(int size) {
            return new SurveyQuestionSurveyPoint[size];
        }
    };
}
