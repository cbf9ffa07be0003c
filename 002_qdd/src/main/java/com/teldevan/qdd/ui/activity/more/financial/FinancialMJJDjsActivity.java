/*
 * Opened from the financial tools menu; adds nothing to BaseActivity.
 */
package com.teldevan.qdd.ui.activity.more.financial;

import com.teldevan.qdd.ui.activity.base.BaseActivity;

public class FinancialMJJDjsActivity extends BaseActivity {
}
