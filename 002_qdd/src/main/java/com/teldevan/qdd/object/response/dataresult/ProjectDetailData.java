/*
 * Groups the detail records of one borrowing project into a single object: base borrower info,
 * personal approval, company info, company approval, car pledge info and the jjs risk-management
 * info, each held as its own bean type. Callers read each part through its getter. Any part that
 * was never set stays null, so code reading a section must check for null before using it.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.BorrowCarInfoBean;
import com.teldevan.qdd.object.bean.BorrowCompanyApproveBean;
import com.teldevan.qdd.object.bean.BorrowCompanyInfoBean;
import com.teldevan.qdd.object.bean.BorrowPersonalApproveBean;
import com.teldevan.qdd.object.bean.JJSRishApproveBean;
import com.teldevan.qdd.object.bean.PledgeProjectUserBean;

public class ProjectDetailData {

    /**
     * The field type is PledgeProjectUserBean even though the field is named borrow_personal_info;
     * its getter and setter use the same type.
     */
    private PledgeProjectUserBean borrow_personal_info;// 项目基本信息
    private BorrowPersonalApproveBean borrow_personal_approve_info;// 个人借款认证(个人信息认证)
    private BorrowCompanyInfoBean borrow_company_info;// 公司信息
    private BorrowCompanyApproveBean borrow_approve_info;// 资质认证
    private BorrowCarInfoBean borrow_car_info;// 汽车抵押借款信息
    // 多多赔相关信息
    private JJSRishApproveBean jjs_risk_management_info;

    /**
     * The getter for borrow_car_info sits here while its setter comes further down; the pair still
     * reads and writes the same field.
     */
    public BorrowCarInfoBean getBorrow_car_info() {
        return borrow_car_info;
    }

    public PledgeProjectUserBean getBorrow_personal_info() {
        return borrow_personal_info;
    }

    public void setBorrow_personal_info(PledgeProjectUserBean borrow_personal_info) {
        this.borrow_personal_info = borrow_personal_info;
    }

    public BorrowPersonalApproveBean getBorrow_personal_approve_info() {
        return borrow_personal_approve_info;
    }

    public void setBorrow_personal_approve_info(BorrowPersonalApproveBean borrow_personal_approve_info) {
        this.borrow_personal_approve_info = borrow_personal_approve_info;
    }

    public BorrowCompanyInfoBean getBorrow_company_info() {
        return borrow_company_info;
    }

    public void setBorrow_company_info(BorrowCompanyInfoBean borrow_company_info) {
        this.borrow_company_info = borrow_company_info;
    }

    public BorrowCompanyApproveBean getBorrow_approve_info() {
        return borrow_approve_info;
    }

    public void setBorrow_approve_info(BorrowCompanyApproveBean borrow_approve_info) {
        this.borrow_approve_info = borrow_approve_info;
    }

    public void setBorrow_car_info(BorrowCarInfoBean borrow_car_info) {
        this.borrow_car_info = borrow_car_info;
    }

    public JJSRishApproveBean getJjs_risk_management_info() {
        return jjs_risk_management_info;
    }

    public void setJjs_risk_management_info(JJSRishApproveBean jjs_risk_management_info) {
        this.jjs_risk_management_info = jjs_risk_management_info;
    }
}
