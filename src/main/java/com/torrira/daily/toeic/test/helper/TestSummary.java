/*
 * Carries one test's identity, question count, scores, answers string, timing values, audio
 * position and mode as a plain mutable object.
 */
package com.torrira.daily.toeic.test.helper;

/**
 * Plain value holder, not Parcelable. Each field holds the Test column of its name.
 */
public class TestSummary  {

    private String id;
    private String name;
    private int version;
    private int numQuestions;

    /**
     * score, scoreLc and scoreRc are stored independently. Nothing here keeps score equal to their
     * sum or limits their range.
     */
    private int score;
    private int scoreLc;
    private int scoreRc;
    /**
     * Kept as a single String, so any per-question structure is set by whoever writes it.
     */
    private String answers;
    /**
     * practiceTime and endTime are long while audioPosition is int, so only those two can hold
     * values beyond int range.
     */
    private long practiceTime;
    private int audioPosition;
    private long endTime;
    private int mode;

    /**
     * Leaves strings null and numbers 0 until the setters run.
     */
    public TestSummary() {
    }

    /**
     * Arguments go straight to fields in declared order. Several ints and the two longs sit next
     * to each other, so a swapped argument compiles and is stored silently.
     */
    public TestSummary(String id, String name, int version, int numQuestions, int score, int scoreLc, int scoreRc, String answers, long practiceTime, int audioPosition, long endTime, int mode) {
        this.id = id;
        this.name = name;
        this.version = version;
        this.numQuestions = numQuestions;
        this.score = score;
        this.scoreLc = scoreLc;
        this.scoreRc = scoreRc;
        this.answers = answers;
        this.practiceTime = practiceTime;
        this.audioPosition = audioPosition;
        this.endTime = endTime;
        this.mode = mode;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public int getMode() {
        return mode;
    }

    public String getAnswers() {
        return answers;
    }

    public String getName() {
        return name;
    }

    public int getNumQuestions() {
        return numQuestions;
    }

    public int getAudioPosition() {
        return audioPosition;
    }

    public int getScore() {
        return score;
    }

    public int getScoreLc() {
        return scoreLc;
    }

    public int getScoreRc() {
        return scoreRc;
    }

    public long getPracticeTime() {
        return practiceTime;
    }

    public int getVersion() {
        return version;
    }

    /**
     * The setters store values as given, with no checks for negative times, scores or positions.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumQuestions(int numQuestions) {
        this.numQuestions = numQuestions;
    }

    public void setAudioPosition(int audioPosition) {
        this.audioPosition = audioPosition;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScoreLc(int scoreLc) {
        this.scoreLc = scoreLc;
    }

    public void setScoreRc(int scoreRc) {
        this.scoreRc = scoreRc;
    }

    public void setPracticeTime(long practiceTime) {
        this.practiceTime = practiceTime;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
