/*
 * Lets QuestionAdapter's context report submitted state and base path.
 */
package com.torrira.daily.toeic.test.question;

public interface QuestionHost {
    boolean isSubmitted();
    String getBasePath();
}
