/*
 * Holds one points-history entry as five strings with plain getters and setters and no conversion.
 */
package com.teldevan.qdd.object.bean;

public class ShopIntegralBean
{
    /**
     * integral : +6
     * timeadd : 2019-08-22 10:30:19
     */
    private String integral;
    private String integral_inout; //1是加 0是减
    /**
     * Stored as text; nothing here updates it from integral.
     */
    private String lave_integral;

    private String timeadd;
    private String type;

    public String getIntegral()
    {
        return integral;
    }

    public void setIntegral(String integral)
    {
        this.integral = integral;
    }

    public String getLave_integral()
    {
        return lave_integral;
    }

    public void setLave_integral(String lave_integral)
    {
        this.lave_integral = lave_integral;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getTimeadd()
    {
        return timeadd;
    }

    public void setTimeadd(String timeadd)
    {
        this.timeadd = timeadd;
    }

    public String getIntegral_inout()
    {
        return integral_inout;
    }

    public void setIntegral_inout(String integral_inout)
    {
        this.integral_inout = integral_inout;
    }
}
