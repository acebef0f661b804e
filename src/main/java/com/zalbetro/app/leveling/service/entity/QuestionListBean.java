/*
 * Holds QuestionBean items in a list that starts empty rather than null.
 */
package com.zalbetro.app.leveling.service.entity;

import java.util.ArrayList;
import java.util.List;

public class QuestionListBean {

    private List<QuestionBean> questionList = new ArrayList<>();

    public List<QuestionBean> getQuestionList() {
        return questionList;
    }
}
