/*
 * Pairs a protocol's display name with its URL as two strings with plain accessors, and implements
 * Serializable so it can travel through Java serialization.
 */
package com.teldevan.qdd.object.bean;

import java.io.Serializable;

public class TenderProBean implements Serializable
{
    /**
     * protocol_tenderpro_name : 《抵押物证明及风险提示》
     */

    private String protocol_tenderpro_name;
    /**
     * Returned unchanged, with no URL check.
     */
    private String protocol_tenderpro_url;

    public String getProtocol_tenderpro_name()
    {
        return protocol_tenderpro_name;
    }

    public void setProtocol_tenderpro_name(String protocol_tenderpro_name)
    {
        this.protocol_tenderpro_name = protocol_tenderpro_name;
    }

    public String getProtocol_tenderpro_url()
    {
        return protocol_tenderpro_url;
    }

    public void setProtocol_tenderpro_url(String protocol_tenderpro_url)
    {
        this.protocol_tenderpro_url = protocol_tenderpro_url;
    }
}
