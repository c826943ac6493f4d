/*
 * One adapter row: a view type code, plus values whose slots depend on that type.
 */
package com.torrira.daily.toeic.test.question;

public class QuestionItem {
    public int viewType;
    public Object[] values;

    public QuestionItem(int viewType, Object... values) {
        this.viewType = viewType;
        this.values = values;
    }
}
