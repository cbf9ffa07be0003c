package com.teldevan.qdd.object.response.dataresult;

import java.io.Serializable;

/**
 * Risk-appraisal result: type is the level, info its text; member_score wins over score when set.
 */
public class EvaluateResData implements Serializable {
    private String type;
    private String score;
    private String member_score;
    private String info;

    public String getType() {
        return type;
    }

    public String getScore() {
        return score;
    }

    public String getMember_score() {
        return member_score;
    }

    public String getInfo() {
        return info;
    }
}
