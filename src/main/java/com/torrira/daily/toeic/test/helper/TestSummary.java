package com.torrira.daily.toeic.test.helper;

/**
 * Plain value holder, not Parcelable. The String and long end-time fields are separate.
 */
public class TestSummary  {

    private String endTime;
    private String title;
    private int questionCount;
    private int correctCount;

    private int partNumber;
    private int level;
    private int timeLimit;
    private String filePath;
    private long startTime;
    private int state;
    private long endTime2;
    private int score;

    public TestSummary() {
    }

    /**
     * Takes both endTime (the first argument, a String) and endTime2 (the eleventh, a long). Check
     * positions when calling.
     */
    public TestSummary(String endTime, String title, int questionCount, int correctCount, int partNumber, int level, int timeLimit, String filePath, long startTime, int state, long endTime2, int score) {
        this.endTime = endTime;
        this.title = title;
        this.questionCount = questionCount;
        this.correctCount = correctCount;
        this.partNumber = partNumber;
        this.level = level;
        this.timeLimit = timeLimit;
        this.filePath = filePath;
        this.startTime = startTime;
        this.state = state;
        this.endTime2 = endTime2;
        this.score = score;
    }

    /**
     * Returns the long field endTime2. The String field named endTime is read through getTitle
     * instead.
     */
    public long getEndTime() {
        return endTime2;
    }

    /**
     * Returns the String field endTime, which setTitle writes and the constructor fills from its
     * first argument.
     */
    public String getTitle() {
        return endTime;
    }

    public int getScore() {
        return score;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Returns the field title, which setCode writes and the constructor fills from its second
     * argument.
     */
    public String getCode() {
        return title;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public int getState() {
        return state;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public int getLevel() {
        return level;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setEndTime(long endTime) {
        this.endTime2 = endTime;
    }

    public void setTitle(String endTime) {
        this.endTime = endTime;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setCode(String title) {
        this.title = title;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPartNumber(int partNumber) {
        this.partNumber = partNumber;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }
}
