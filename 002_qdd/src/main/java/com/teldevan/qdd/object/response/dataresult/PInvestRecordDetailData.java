/*
 * Gathers a Tender declared as an inner class here, a list of PInvestRecordDetailBean entries, a
 * LoanBean and a PreviewBean. All four are set and read through plain accessors that keep the
 * references they are given, so a list or bean stays shared with whoever passed it in.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.LoanBean;
import com.teldevan.qdd.object.bean.PInvestRecordDetailBean;
import com.teldevan.qdd.object.bean.PreviewBean;

import java.util.ArrayList;

public class PInvestRecordDetailData {

    private Tender tender;
    /**
     * Null until setAllot runs; the getter returns this same list, so one reader's edits are seen
     * by the others.
     */
    private ArrayList<PInvestRecordDetailBean> allot;
    private LoanBean loan;
    private PreviewBean preview_data;

    public Tender getTender() {
        return tender;
    }

    public void setTender(Tender tender) {
        this.tender = tender;
    }

    public ArrayList<PInvestRecordDetailBean> getAllot() {
        return allot;
    }

    public void setAllot(ArrayList<PInvestRecordDetailBean> allot) {
        this.allot = allot;
    }

    public LoanBean getLoan() {
        return loan;
    }

    public void setLoan(LoanBean loan) {
        this.loan = loan;
    }

    public PreviewBean getPreview_data() {
        return preview_data;
    }

    public void setPreview_data(PreviewBean preview_data) {
        this.preview_data = preview_data;
    }

    /**
     * A non-static inner class with eleven String fields and matching accessors; fields such as
     * tender_money and tender_time stay as text, so any arithmetic, formatting or date parsing
     * happens in callers. Creating one directly needs an enclosing PInvestRecordDetailData
     * instance.
     */
    public class Tender {
        private String debtsn;
        private String tender_time;
        private String tender_money;
        private String tender_style_desc;
        private String experience_gold;
        /**
         * reply_interest_total_money and unreply_interest_total_money are stored independently;
         * nothing here works out either one from the other or from tender_money, so any sum of
         * them is computed by the caller from parsed strings.
         */
        private String reply_interest_total_money;
        private String unreply_interest_total_money;
        private String contract_view_url;
        private String tender_debt_status;
        /**
         * projectstarttime and projectendtime are plain strings with no ordering check, so an end
         * that comes before the start is stored just as given.
         */
        private String projectstarttime;
        private String projectendtime;

        public String getDebtsn() {
            return debtsn;
        }

        public void setDebtsn(String debtsn) {
            this.debtsn = debtsn;
        }

        public String getTender_time() {
            return tender_time;
        }

        public void setTender_time(String tender_time) {
            this.tender_time = tender_time;
        }

        public String getTender_money() {
            return tender_money;
        }

        public void setTender_money(String tender_money) {
            this.tender_money = tender_money;
        }

        public String getTender_style_desc() {
            return tender_style_desc;
        }

        public void setTender_style_desc(String tender_style_desc) {
            this.tender_style_desc = tender_style_desc;
        }

        public String getExperience_gold() {
            return experience_gold;
        }

        public void setExperience_gold(String experience_gold) {
            this.experience_gold = experience_gold;
        }

        public String getReply_interest_total_money() {
            return reply_interest_total_money;
        }

        public void setReply_interest_total_money(String reply_interest_total_money) {
            this.reply_interest_total_money = reply_interest_total_money;
        }

        public String getUnreply_interest_total_money() {
            return unreply_interest_total_money;
        }

        public void setUnreply_interest_total_money(String unreply_interest_total_money) {
            this.unreply_interest_total_money = unreply_interest_total_money;
        }

        public String getContract_view_url() {
            return contract_view_url;
        }

        public void setContract_view_url(String contract_view_url) {
            this.contract_view_url = contract_view_url;
        }

        public String getTender_debt_status() {
            return tender_debt_status;
        }

        public void setTender_debt_status(String tender_debt_status) {
            this.tender_debt_status = tender_debt_status;
        }

        public String getProjectstarttime() {
            return projectstarttime;
        }

        public void setProjectstarttime(String projectstarttime) {
            this.projectstarttime = projectstarttime;
        }

        public String getProjectendtime() {
            return projectendtime;
        }

        public void setProjectendtime(String projectendtime) {
            this.projectendtime = projectendtime;
        }
    }
}
