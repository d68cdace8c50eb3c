/*
 * One option of a question: its id, the text shown on its row and a separate comment string, all
 * fixed at construction.
 */
package com.talsano.surveys.entities;

public class QuestionPointAnswer {
    public final long id;
    public final String content;
    public final String comment;

    public QuestionPointAnswer(long id, String content, String comment) {
        this.id = id;
        this.content = content;
        this.comment = comment;
    }
}
