/*
 * Holds one shop item's summary fields, matching the sample in the comment above them, with plain
 * getters and setters and no conversion. It implements Serializable, so instances can be passed
 * through Java serialization, and every field is a String or an int, which serialize without
 * further work.
 */
package com.teldevan.qdd.object.bean;

import java.io.Serializable;

public class ShopImgBean implements Serializable
{
    /**
     * name : 纯银6.5折劵
     * prosn : 20190909165400872548
     * logo : portal/b33a/shop/20190909263932.png
     * integral : 548
     * converted : 8
     * desc
     */

    private String name;
    private String prosn;
    private String logo;
    /**
     * Kept as text even though the sample shows a number, so callers must parse it before any
     * arithmetic.
     */
    private String integral;
    private String converted;

    /**
     * Int flag that reads 0 when the payload omits it.
     */
    private int needaddress;
    private int needwarn;
    /**
     * Stored independently of needwarn, so a nonzero flag does not guarantee a message is present.
     */
    private String warnmsg;
    private String desc;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getProsn()
    {
        return prosn;
    }

    public void setProsn(String prosn)
    {
        this.prosn = prosn;
    }

    public String getLogo()
    {
        return logo;
    }

    public void setLogo(String logo)
    {
        this.logo = logo;
    }

    public String getIntegral()
    {
        return integral;
    }

    public void setIntegral(String integral)
    {
        this.integral = integral;
    }

    public String getConverted()
    {
        return converted;
    }

    public void setConverted(String converted)
    {
        this.converted = converted;
    }


    /**
     * 1是需要地址
     */
    public int getNeedaddress()
    {
        return needaddress;
    }

    public void setNeedaddress(int needaddress)
    {
        this.needaddress = needaddress;
    }

    public int getNeedwarn()
    {
        return needwarn;
    }

    /**
     * 1.需要弹窗
     */
    public void setNeedwarn(int needwarn)
    {
        this.needwarn = needwarn;
    }

    public String getWarnmsg()
    {
        return warnmsg;
    }

    /**
     * 弹窗信息
     */
    public void setWarnmsg(String warnmsg)
    {
        this.warnmsg = warnmsg;
    }

    /**
     * 描述信息
     */
    public String getDesc()
    {
        return desc;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }
}
