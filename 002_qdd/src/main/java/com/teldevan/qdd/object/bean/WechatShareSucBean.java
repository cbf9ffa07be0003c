package com.teldevan.qdd.object.bean;

/**<p>
 * 微信分享成功的事件
 */
public class WechatShareSucBean
{
}
