/*
 * Holds one question with its image, text, transcript, type and the list of QuestionChild items
 * under it, and carries that whole tree through a Parcel. The child list is written with
 * writeTypedList and read back through QuestionChild.CREATOR, so each child must round-trip
 * through its own parcel methods.
 */
package com.torrira.daily.toeic.test.helper;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Question implements Parcelable {

    private String id;
    private String image;
    private String text;
    private String transcript;
    private ArrayList<QuestionChild> listChild;
    private int type;

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    public Question(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * The child list is stored as the passed reference, so later changes to that list show through
     * getListChild.
     */
    public Question(String id, int type, String image, String text, String transcript, ArrayList<QuestionChild> listChild) {
        this.id = id;
        this.type = type;
        this.transcript = transcript;
        this.image = image;
        this.text = text;
        this.listChild = listChild;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses object identity only, so questions with equal ids compare unequal.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<QuestionChild> getListChild() {
        return listChild;
    }

    /**
     * Throws NullPointerException if the question was built with a null child list. A parceled
     * question always has a list, which may be empty.
     */
    public int getSizeQuestionChild() {
        return listChild.size();
    }

    public String getText() {
        return text;
    }

    public String getTranscript() {
        return transcript;
    }

    public int getType() {
        return type;
    }

    /**
     * The empty list must exist before readTypedList, which fills a given list. The read order
     * matches writeToParcel, with the children last.
     */
    public void readFromParcel(Parcel parcel) {
        listChild = new ArrayList<>();
        id = parcel.readString();
        image = parcel.readString();
        text = parcel.readString();
        transcript = parcel.readString();
        type = parcel.readInt();
        parcel.readTypedList(listChild, QuestionChild.CREATOR);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setListChild(ArrayList<QuestionChild> listChild) {
        this.listChild = listChild;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTranscript(String transcript) {
        this.transcript = transcript;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(image);
        parcel.writeString(text);
        parcel.writeString(transcript);
        parcel.writeInt(type);
        parcel.writeTypedList(listChild);
    }
}
