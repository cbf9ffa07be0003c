/*
 * Holds a risk score and its category label as two strings with plain accessors.
 */
package com.teldevan.qdd.object.bean;

public class UserCgInfo
{
    /**
     * risked_score : 68
     * checkrisked : 平衡型
     */

    private String risked_score;
    /**
     * The class does not derive this label from risked_score; both are stored exactly as set.
     */
    private String checkrisked;

    public String getRisked_score()
    {
        return risked_score;
    }

    public void setRisked_score(String risked_score)
    {
        this.risked_score = risked_score;
    }

    public String getCheckrisked()
    {
        return checkrisked;
    }

    public void setCheckrisked(String checkrisked)
    {
        this.checkrisked = checkrisked;
    }
}
