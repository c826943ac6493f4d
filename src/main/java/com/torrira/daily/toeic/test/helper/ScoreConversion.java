/*
 * Holds one row of the score table as three ints, set once in the constructor with no setters. The
 * constructor takes them in the [raw, listening, reading] order that FileResolver reads from each
 * JSON row.
 */
package com.torrira.daily.toeic.test.helper;

/**
 * One row of the score conversion table: a raw score and its listening and reading scores.
 */
public class ScoreConversion {
    private int rawScore;
    private int listeningScore;
    private int readingScore;

    public ScoreConversion(int rawScore, int listeningScore, int readingScore) {
        this.rawScore = rawScore;
        this.listeningScore = listeningScore;
        this.readingScore = readingScore;
    }

    public int getRawScore() {
        return rawScore;
    }

    public int getListeningScore() {
        return listeningScore;
    }

    public int getReadingScore() {
        return readingScore;
    }
}
