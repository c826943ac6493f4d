/*
 * Holds one answerable item: its id, a parentID, a type, the prompt, four answer texts, the chosen
 * answer and the correct answer, and parcels all of them. Answer checking is a plain comparison of
 * the two integer answer fields, so both must use the same numbering.
 */
package com.torrira.daily.toeic.test.helper;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionChild implements Parcelable {

    private String id;
    private String parentID;
    private int typeId;
    private String content;
    private String answerA;
    private String answerB;
    private String answerC;
    private String answerD;
    /**
     * The chosen and correct answers share one int scale, and only their equality is used in this
     * class.
     */
    private int chooseAnswer;
    private int correctAnswer;

    public static final Creator<QuestionChild> CREATOR = new Creator<QuestionChild>() {
        @Override
        public QuestionChild createFromParcel(Parcel in) {
            return new QuestionChild(in);
        }

        @Override
        public QuestionChild[] newArray(int size) {
            return new QuestionChild[size];
        }
    };

    /**
     * There is no no-argument constructor, so instances come only from this Parcel path or the
     * full constructor.
     */
    public QuestionChild(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Sets all ten values in one call. The four adjacent answer strings and the two trailing ints
     * are easy to swap, and the compiler will not catch it.
     */
    public QuestionChild(String id, String parentID, int typeId, String content, String answerA, String answerB, String answerC, String answerD, int chooseAnswer, int correctAnswer) {
        this.id = id;
        this.parentID = parentID;
        this.typeId = typeId;
        this.content = content;
        this.answerA = answerA;
        this.answerB = answerB;
        this.answerC = answerC;
        this.answerD = answerD;
        this.chooseAnswer = chooseAnswer;
        this.correctAnswer = correctAnswer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAnswerA() {
        return answerA;
    }

    public String getAnswerB() {
        return answerB;
    }

    public String getAnswerC() {
        return answerC;
    }

    public String getAnswerD() {
        return answerD;
    }

    public int getChooseAnswer() {
        return chooseAnswer;
    }

    public String getContent() {
        return content;
    }

    public int getCorrectAnswer() {
        return correctAnswer;
    }

    public String getId() {
        return id;
    }

    public String getParentID() {
        return parentID;
    }

    public int getTypeId() {
        return typeId;
    }

    /**
     * Compares the raw ints: chosen 2 with correct 2 gives true, and chosen 0 with correct 2 gives
     * false.
     */
    public boolean isCorrect() {
        return chooseAnswer == correctAnswer;
    }

    /**
     * Reads in write order: id, parentID, typeId, content, answers A to D, chooseAnswer,
     * correctAnswer.
     */
    public void readFromParcel(Parcel parcel) {
        id = parcel.readString();
        parentID = parcel.readString();
        typeId = parcel.readInt();
        content = parcel.readString();
        answerA = parcel.readString();
        answerB = parcel.readString();
        answerC = parcel.readString();
        answerD = parcel.readString();
        chooseAnswer = parcel.readInt();
        correctAnswer = parcel.readInt();
    }

    public void setAnswerA(String answerA) {
        this.answerA = answerA;
    }

    public void setAnswerB(String answerB) {
        this.answerB = answerB;
    }

    public void setAnswerC(String answerC) {
        this.answerC = answerC;
    }

    public void setAnswerD(String answerD) {
        this.answerD = answerD;
    }

    public void setChooseAnswer(int chooseAnswer) {
        this.chooseAnswer = chooseAnswer;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCorrectAnswer(int correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /**
     * chooseAnswer is kept in the parcel, so a passed child carries its current chosen answer
     * along with the correct one.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(parentID);
        parcel.writeInt(typeId);
        parcel.writeString(content);
        parcel.writeString(answerA);
        parcel.writeString(answerB);
        parcel.writeString(answerC);
        parcel.writeString(answerD);
        parcel.writeInt(chooseAnswer);
        parcel.writeInt(correctAnswer);
    }
}
