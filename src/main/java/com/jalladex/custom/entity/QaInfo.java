/*
 * Question and answer pair. The two-argument constructor takes the answer first, then the
 * question.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;

/**
 * 问题信息
 */
public class QaInfo implements Serializable {
    public String answer;
    public String question;

    public QaInfo(String answer, String question) {
        this.answer = answer;
        this.question = question;
    }

    public QaInfo() {
    }
}
