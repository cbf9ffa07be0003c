package com.teldevan.qdd.ui.activity.more.financial;

import com.teldevan.qdd.ui.activity.base.BaseActivity;

/**
 * <h1>存款利率计算器</h1>
 */
public class FinancialCkLLjsActivity extends BaseActivity {
}
