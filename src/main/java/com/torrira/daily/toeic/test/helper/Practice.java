/*
 * Holds one practice test's identity, download path, question and file counts, scores, result
 * text, downloaded flag and version, and passes it between components as a Parcelable.
 * readFromParcel and writeToParcel share one fixed field order, and both the Parcel constructor
 * and CREATOR go through readFromParcel.
 */
package com.torrira.daily.toeic.test.helper;

import android.os.Parcel;
import android.os.Parcelable;

public class Practice implements Parcelable {
    private String id;
    private String name;
    private String path;
    private String result;
    private int num_questions;
    private int num_files;
    private int score;
    private int scoreLC;
    private int scoreRC;
    /**
     * Used as a flag: the adapter treats any value above 0 as downloaded and sets it to 1 after a
     * successful unpack.
     */
    private int isDownloaded;
    private int version;

    public static final Creator<Practice> CREATOR = new Creator<Practice>() {
        @Override
        public Practice createFromParcel(Parcel in) {
            return new Practice(in);
        }

        @Override
        public Practice[] newArray(int size) {
            return new Practice[size];
        }
    };

    /**
     * Leaves every field null or 0 until the setters fill it.
     */
    public Practice() {}

    public Practice(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Scores, result and the downloaded flag are not set here, so they start at 0 or null.
     */
    public Practice(String id, String name, int num_questions, int num_files, String path, int version) {
        this.id = id;
        this.name = name;
        this.num_questions = num_questions;
        this.num_files = num_files;
        this.path = path;
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Delegates to Object.equals, so two Practice instances with the same id are unequal unless
     * they are the same object.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    public String getId() {
        return id;
    }

    public int getIsDownloaded() {
        return isDownloaded;
    }

    public String getName() {
        return name;
    }

    public int getNum_files() {
        return num_files;
    }

    public int getNum_questions() {
        return num_questions;
    }

    public String getPath() {
        return path;
    }

    public String getResult() {
        return result;
    }

    public int getScore() {
        return score;
    }

    public int getScoreLC() {
        return scoreLC;
    }

    public int getScoreRC() {
        return scoreRC;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Must read in exactly the order writeToParcel writes: id, name, the two counts, the three
     * scores, path, isDownloaded, result, version. Any mismatch shifts every later value.
     */
    public void readFromParcel(Parcel parcel) {
        id = parcel.readString();
        name = parcel.readString();
        num_questions = parcel.readInt();
        num_files = parcel.readInt();
        score = parcel.readInt();
        scoreLC = parcel.readInt();
        scoreRC = parcel.readInt();
        path = parcel.readString();
        isDownloaded = parcel.readInt();
        result = parcel.readString();
        version = parcel.readInt();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDownloaded(int isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum_files(int num_files) {
        this.num_files = num_files;
    }

    public void setNum_questions(int num_questions) {
        this.num_questions = num_questions;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScoreLC(int scoreLC) {
        this.scoreLC = scoreLC;
    }

    public void setScoreRC(int scoreRC) {
        this.scoreRC = scoreRC;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * A field added here needs the same position in readFromParcel, because the parcel stores
     * values without names.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeInt(num_questions);
        parcel.writeInt(num_files);
        parcel.writeInt(score);
        parcel.writeInt(scoreLC);
        parcel.writeInt(scoreRC);
        parcel.writeString(path);
        parcel.writeInt(isDownloaded);
        parcel.writeString(result);
        parcel.writeInt(version);
    }
}
