/*
 * Holds one shop item's detail as plain fields with getters and setters and no logic, so values
 * are returned exactly as set. Most fields are strings, while needaddress and needwarn are ints
 * that read 0 when unset.
 */
package com.teldevan.qdd.object.bean;

public class ShopGoodsDetailBean
{
    private String name;
    private String prosn;
    private String logo;
    private String integral;
    private String converted;
    private String desc;
    /**
     * Int flag that is 0 by default; the class does not limit it to particular values.
     */
    private int needaddress;
    /**
     * Paired with warnmsg, but the class does not require warnmsg to be set when this flag is
     * nonzero.
     */
    private int needwarn;
    private String warnmsg;
    /**
     * Stock count kept as text, so a check for zero stock must compare strings or parse first, and
     * null is also possible.
     */
    private String stock_num;
    private String cat_id;

    /**
     * 库存数量 0:领取完了，其他
     */
    public String getStock_num()
    {
        return stock_num;
    }

    public void setStock_num(String stock_num)
    {
        this.stock_num = stock_num;
    }

    public String getCat_id()
    {
        return cat_id;
    }

    public void setCat_id(String cat_id)
    {
        this.cat_id = cat_id;
    }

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

    public String getDesc()
    {
        return desc;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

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
     * 1.弹出警告信息
     */
    public void setNeedwarn(int needwarn)
    {
        this.needwarn = needwarn;
    }

    public String getWarnmsg()
    {
        return warnmsg;
    }

    public void setWarnmsg(String warnmsg)
    {
        this.warnmsg = warnmsg;
    }
}
