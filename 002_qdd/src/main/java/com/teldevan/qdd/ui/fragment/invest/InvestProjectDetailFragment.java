/*
 * Shows the detail page of one loan project, identified by the "loansn" argument, as a column of
 * sections that are each either filled or hidden depending on what the server sends. onViewCreated
 * binds every view first, then sends two requests to the same "qian_detail" endpoint that differ
 * only in page_type. response() tells the replies apart by their class. The project reply fills
 * the borrower, car, company, approval and safe-review sections. The guarantee reply fills the
 * guarantor, loan description and loan-range sections. Each image strip keeps two parallel lists,
 * one of image beans for the adapter and one of path strings for the full-screen viewer, so a
 * tapped position indexes both alike.
 */
package com.teldevan.qdd.ui.fragment.invest;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.InvestDetailSafeAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.constant.Constant;
import com.teldevan.qdd.object.bean.AssureBondCompanyInfo;
import com.teldevan.qdd.object.bean.AssureProjectItemInfo;
import com.teldevan.qdd.object.bean.BorrowCarInfoBean;
import com.teldevan.qdd.object.bean.BorrowCompanyApproveBean;
import com.teldevan.qdd.object.bean.BorrowCompanyInfoBean;
import com.teldevan.qdd.object.bean.BorrowPersonalApproveBean;
import com.teldevan.qdd.object.bean.JJSRishApproveBean;
import com.teldevan.qdd.object.bean.MaterialImg;
import com.teldevan.qdd.object.bean.PledgeProjectUserBean;
import com.teldevan.qdd.object.bean.ProjectMaterialBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.AssureProjectResponse;
import com.teldevan.qdd.object.response.ProjectDetailResponse;
import com.teldevan.qdd.object.response.dataresult.ProjectDetailData;
import com.teldevan.qdd.object.response.dataresult.ProjectDetailUserInfoData;
import com.teldevan.qdd.ui.activity.other.ImagePageActivity;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.fragment.base.BaseFragment;
import com.teldevan.qdd.ui.widget.textview.JustifyTextView;
import com.teldevan.qdd.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvestProjectDetailFragment extends BaseFragment {

    /**
     * 安全审核
     */
    private RecyclerView safeRecyclerView;
    /**
     * 担保审核
     */
    private RecyclerView garanteeRecyclerView;
    /**
     * 借款人汽车信息
     */
    private TextView car_info_title;
    private LinearLayout car_info_content;
    private View car_info_line;
    /**
     * 借款人企业信息
     */
    private TextView company_title;
    private LinearLayout company_content;
    private View company_line;
    /**
     * 担保方信息
     */
    private TextView guarantee_title;
    private LinearLayout guarantee_content;
    private View guarantee_line;
    /**
     * 借款人汽车分割线
     */
    private View car_info_extra_line;

    /**
     * 安全审核
     */
    private TextView safe_review_title;
    private LinearLayout safe_review_content;
    private View safe_review_line;
    private View safe_review_extra_line;

    /**
     * 借款信息
     */
    private TextView loan_title;
    private LinearLayout loan_content;
    private View loan_line;
    private View loan_extra_line;

    /**
     * 借款人个人信息布局
     */
    private LinearLayout brower_personal_content;
    private View brower_personal_extra_line;
    private View brower_personal_line;

    /**
     * 借款人的认证信息
     */
    private TextView borrower_approve_title;
    private View borrower_approve_line;
    private LinearLayout borrower_approve_layout;
    private View borrower_approve_extra_line;

    /**
     * 企业的认证信息
     */
    private TextView company_approve_title;
    private View company_approve_line;
    private View company_approve_extar_line;
    private LinearLayout company_approve_layout;
    private View company_extar_line;

    /**
     * JJS风控的认证信息
     */
    private TextView jjs_approve_title;
    private View jjs_approve_line;
    private View jjs_approve_extra_line;
    private LinearLayout jjs_approve_layout;

    /**
     * 借款范围
     */
    private TextView jjs_loan_title;
    private View jjs_loan_line;
    private View jjs_loan_extra_line;
    private LinearLayout jjs_loan_range_content;
    private JustifyTextView jjs_loan_range;

    /**
     * Both adapters are built once in initView around the list fields below and are only notified
     * afterwards; the lists are never reassigned, so clear/addAll on the same instance is how new
     * data reaches them.
     */
    private InvestDetailSafeAdapter safeAdapter;
    private InvestDetailSafeAdapter garanteeAdapter;
    /**
     * Backing list of safeAdapter, holding the safe-review images from every material group in
     * server order; it must stay the same object the adapter was given.
     */
    private List<MaterialImg> saftReviewLists = new ArrayList<>();

    /**
     * Backing list of garanteeAdapter, refilled in setAssureBondCompanyInfo by flattening the
     * guarantor's image groups.
     */
    private List<MaterialImg> guaranteeReviewLists = new ArrayList<>();
    /**
     * Loan serial number from the fragment arguments; both request maps send it as "sn".
     */
    private String loansn;
    /**
     * Loan attribute from the arguments; onClick compares it to "1" to choose which bidding-notice
     * URL to open.
     */
    private String loan_attribute;
    /**
     * 借款人的个人信息
     */
    private TextView mBrowerPersonalTitle;

    private TextView mTvBorrowerSex; //性别
    private TextView mTvBorrowerCity; //所在城市
    private TextView mTvBorrowerEducation; //学历
    private TextView mTvBorrowerMarriage;//婚姻
    private TextView mTvBorrowerAge; //年龄
    private TextView mTvBorrowerChild; //孩子
    /**
     * 借款人汽车信息
     */
    private TextView mTvCarBrand; //车辆品牌
    private TextView mTvCarModel; //车辆车型
    private TextView mTvCarEngineNum; //车架
    private TextView mTvCarColor; //车身颜色
    private TextView mTvCarMarketPrice; //市场价格
    private TextView mTvCarBusinessmen; //商家

    /**
     * 借款人企业信息
     */
    private TextView mTvCompanyName; //公司名称
    private TextView mTvCompanyCity; //公司所在城市
    private TextView mTvCompanyBusinessLicense; //公司营业执照
    private TextView mTvCompanyListed; //企业上市公司股票代码

    /**
     * 借款项目信息
     */
    private JustifyTextView mLoanInfo;

    /**
     * 担保方
     */
    private TextView mTvGuarantor; //担保机构 名称
    private TextView mTvGuarantorIntro; //担保机构简介

    /**
     * 显示的view
     */
    private View mView;


    /**
     * Paths of saftReviewLists in the same order, so index n here is the image at adapter position
     * n; the whole list is handed to the image viewer.
     */
    private ArrayList<String> safeList = new ArrayList<>();
    /**
     * Paths of guaranteeReviewLists in matching order, handed to the viewer when a guarantee image
     * is tapped.
     */
    private ArrayList<String> guaranteeList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() must be non-null and is expected to carry both keys; a missing
        // "loan_attribute" leaves the field null for onClick.
        loansn = getArguments().getString("loansn");
        loan_attribute = getArguments().getString("loan_attribute");
        // Inflated with a null parent, so the root's layout params come from whatever container
        // the fragment is attached to, not from the layout file; the view is kept in mView for
        // every later findViewById.
        mView = inflater.inflate(R.layout.fragment_invest_project_detail, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before request(), because response() writes straight into the views
        // and adapters it binds.
        initView();
        showDialog();
        // Both requests go out together and their replies may arrive in either order; each reply
        // type touches a separate set of sections, so the order does not matter.
        request();
    }

    private void initView() {
        /**
         * 初始化控件
         */
        safeRecyclerView = (RecyclerView) mView.findViewById(R.id.safe_recycler);
        garanteeRecyclerView = (RecyclerView) mView.findViewById(R.id.garantee_recycler);
        /**
         * 安全审核
         */
        safeAdapter = new InvestDetailSafeAdapter(mContext, R.layout.item_safe_review, saftReviewLists, mDrawbleRequest);
        // The click listener fields are initialized with the instance, before onCreate, so they
        // are non-null here.
        safeAdapter.setOnRecyclerViewItemClickListener(saftReviewItemClick);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // Horizontal layout turns the safe-review images into a side-scrolling strip; the
        // guarantee strip below is set up the same way.
        linearLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
        safeRecyclerView.setLayoutManager(linearLayoutManager);
        safeRecyclerView.setAdapter(safeAdapter);
        /**
         * 担保审核
         */
        LinearLayoutManager granteeManager = new LinearLayoutManager(mContext);
        granteeManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Same item layout and image loader as the safe strip, but backed by the guarantee list so
        // the two strips never share data.
        garanteeAdapter = new InvestDetailSafeAdapter(mContext, R.layout.item_safe_review, guaranteeReviewLists, mDrawbleRequest);
        garanteeAdapter.setOnRecyclerViewItemClickListener(garanteeItemClick);
        garanteeRecyclerView.setLayoutManager(granteeManager);
        garanteeRecyclerView.setAdapter(garanteeAdapter);

        /**
         * 借款人汽车
         */
        car_info_title = (TextView) mView.findViewById(R.id.car_info_title);
        car_info_content = (LinearLayout) mView.findViewById(R.id.car_info_content);
        car_info_line = mView.findViewById(R.id.car_info_line);

        /**
         * 借款人企业
         */
        company_title = (TextView) mView.findViewById(R.id.company_title);
        company_content = (LinearLayout) mView.findViewById(R.id.company_content);
        company_line = mView.findViewById(R.id.company_line);

        /**
         * 担保方
         */
        guarantee_title = (TextView) mView.findViewById(R.id.guarantee_title);
        guarantee_content = (LinearLayout) mView.findViewById(R.id.guarantee_content);
        guarantee_line = mView.findViewById(R.id.guarantee_line);
        /**
         * 借款人汽车的分割线
         */
        borrower_approve_extra_line = mView.findViewById(R.id.borrower_approve_extra_line);
        car_info_extra_line = mView.findViewById(R.id.car_info_extra_line);

        /**
         * 在安全审核
         */
        safe_review_title = (TextView) mView.findViewById(R.id.safe_review_title);
        safe_review_content = (LinearLayout) mView.findViewById(R.id.safe_review_content);
        safe_review_line = mView.findViewById(R.id.safe_review_line);
        safe_review_extra_line = mView.findViewById(R.id.safe_review_extra_line);

        /**
         * 借款信息
         */
        loan_extra_line = mView.findViewById(R.id.loan_extra_line);
        loan_title = (TextView) mView.findViewById(R.id.loan_title);
        loan_content = (LinearLayout) mView.findViewById(R.id.loan_content);
        loan_line = mView.findViewById(R.id.loan_line);
        jjs_loan_extra_line = mView.findViewById(R.id.jjs_loan_extra_line);

        /**
         * 借款人信息
         */
        brower_personal_content = (LinearLayout) mView.findViewById(R.id.brower_personal_content);
        brower_personal_line = mView.findViewById(R.id.brower_personal_line);
        brower_personal_extra_line = mView.findViewById(R.id.brower_personal_extra_line);

        borrower_approve_title = (TextView) mView.findViewById(R.id.borrower_approve_title);
        borrower_approve_line = mView.findViewById(R.id.borrower_approve_line);
        company_approve_extar_line = mView.findViewById(R.id.company_approve_extar_line);
        jjs_approve_line = mView.findViewById(R.id.jjs_approve_line);

        /**
         * JJS风控认证信息
         */
        jjs_approve_title = (TextView) mView.findViewById(R.id.jjs_approve_title);
        jjs_approve_layout = (LinearLayout) mView.findViewById(R.id.jjs_approve_layout);
        jjs_approve_extra_line = mView.findViewById(R.id.jjs_approve_extra_line);

        /**
         * 借款范围相关
         */
        jjs_loan_title = (TextView) mView.findViewById(R.id.jjs_loan_title);
        jjs_loan_line = mView.findViewById(R.id.jjs_loan_line);
        jjs_loan_range_content = (LinearLayout) mView.findViewById(R.id.jjs_loan_range_content);
        jjs_loan_range = (JustifyTextView) mView.findViewById(R.id.jjs_loan_range);

        /**
         * 借款人信息
         */
        mBrowerPersonalTitle = (TextView) mView.findViewById(R.id.brower_personal_title);

        borrower_approve_layout = (LinearLayout) mView.findViewById(R.id.borrower_approve_layout);
        /**
         * 企业的相关认证
         */
        company_approve_title = (TextView) mView.findViewById(R.id.company_approve_title);
        company_approve_line = mView.findViewById(R.id.company_approve_line);
        company_approve_layout = (LinearLayout) mView.findViewById(R.id.company_approve_layout);
        company_extar_line = mView.findViewById(R.id.company_extar_line);
        /**
         * 借款人个人信息
         */
        mTvBorrowerSex = (TextView) mView.findViewById(R.id.borrower_sex);
        mTvBorrowerCity = (TextView) mView.findViewById(R.id.borrower_city);
        mTvBorrowerEducation = (TextView) mView.findViewById(R.id.borrower_education);
        mTvBorrowerMarriage = (TextView) mView.findViewById(R.id.borrower_marriage);
        mTvBorrowerAge = (TextView) mView.findViewById(R.id.borrower_age);
        mTvBorrowerChild = (TextView) mView.findViewById(R.id.borrower_child);
        /**
         * 借款人汽车信息TextView 数据填充
         */
        mTvCarBrand = (TextView) mView.findViewById(R.id.car_brand);
        mTvCarModel = (TextView) mView.findViewById(R.id.car_model);
        mTvCarEngineNum = (TextView) mView.findViewById(R.id.car_engine_num);
        mTvCarColor = (TextView) mView.findViewById(R.id.car_color);
        mTvCarMarketPrice = (TextView) mView.findViewById(R.id.car_market_price);
        mTvCarBusinessmen = (TextView) mView.findViewById(R.id.car_businessmen);
        /**
         * 借款人企业信息TextView 数据填充
         */
        mTvCompanyName = (TextView) mView.findViewById(R.id.company_name);
        mTvCompanyCity = (TextView) mView.findViewById(R.id.company_city);
        mTvCompanyBusinessLicense = (TextView) mView.findViewById(R.id.company_business_license);
        mTvCompanyListed = (TextView) mView.findViewById(R.id.company_listed);
        /**
         * 借款项目信息TextView 数据填充
         */
        mLoanInfo = (JustifyTextView) mView.findViewById(R.id.loan_info);
        /**
         * 担保机构名称和简介
         */
        mTvGuarantor = (TextView) mView.findViewById(R.id.guarantor);
        mTvGuarantorIntro = (TextView) mView.findViewById(R.id.guarantor_intro);

        // The fragment itself is the listener for both notice links, which onClick tells apart by
        // view id.
        mView.findViewById(R.id.cast_notice).setOnClickListener(this);
        mView.findViewById(R.id.risk_notice).setOnClickListener(this);
    }

    /**
     * 请求数据
     */
    private void request() {
        //项目信息 请求
        httpRequest(new DiverseRequest<>(mContext, this, "qian_detail", ProjectDetailResponse.class,
                getRequestData()));
        //担保机构 请求
        httpRequest(new DiverseRequest<>(mContext, this, "qian_detail", AssureProjectResponse.class,
                getGuaranteeRequestData()));
    }

    /**
     * Request body for the project-information page: "sn" names the loan and "page_type" =
     * "project_info" selects the borrower/approval/material payload that comes back as
     * ProjectDetailResponse.
     */
    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sn", loansn);
        map.put("page_type", "project_info");
        return map;
    }

    /**
     * Same endpoint and "sn", but "page_type" = "bondinfo" asks for the guarantor and loan
     * description, parsed as AssureProjectResponse.
     */
    private HashMap<String, Object> getGuaranteeRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sn", loansn);
        map.put("page_type", "bondinfo");
        return map;
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        //项目信息
        if (obj instanceof ProjectDetailResponse) {
            // Project reply: borrower, car, company, approval and material sections are filled or
            // hidden here.
            ProjectDetailResponse response = (ProjectDetailResponse) obj;
            // Code "0" means success; any other code only shows the server message as a toast and
            // leaves every section in its initial layout state.
            if (response.getCode().equals("0")) {

                // The section data sits one level down in getUserinfo(), while the safe-review
                // material comes from the outer data object.
                ProjectDetailUserInfoData projectDetailUserInfoData = response.getData();
                ProjectDetailData projectDetailData = projectDetailUserInfoData.getUserinfo();

                /**
                 * 判断是汽车车贷还是企业车贷
                 */
                if (projectDetailData.getBorrow_car_info() == null) {
                    // Each optional block follows the same rule: a null bean hides its title,
                    // content and divider lines, otherwise its setter fills the views.
                    hideBorrowerCarInfo();
                } else {
                    setBrowerCarInfo(projectDetailData.getBorrow_car_info());
                }

                if (projectDetailData.getBorrow_company_info() == null) {
                    hideBorrowerCompanyInfo();
                } else {
                    setBrowerCompanyInfo(projectDetailData.getBorrow_company_info());
                }
                /**
                 * 借款人信息
                 */
                if (projectDetailData.getBorrow_personal_info() == null) {
                    hideBorrower();
                } else {
                    setBrowerPersonalInfo(projectDetailData.getBorrow_personal_info());
                }
                /**
                 * 借款人认证信息
                 */
                if (projectDetailData.getBorrow_personal_approve_info() != null) {
                    setBrowerPersonalApprove(projectDetailData.getBorrow_personal_approve_info());
                } else {
                    hideApproveInfo();
                }
                /**
                 * 企业认证信息
                 */
                if (projectDetailData.getBorrow_approve_info() != null) {
                    setCompanyApprove(projectDetailData.getBorrow_approve_info());
                } else {
                    hideCompanyApprove();
                }
                /**
                 * JJS风控的认证信息
                 */
                if (projectDetailData.getJjs_risk_management_info() != null) {
                    setJJSRiskApprove(projectDetailData.getJjs_risk_management_info());
                } else {
                    hideJJSApprove();
                }
                /**
                 * 安全审核图片
                 */
                ArrayList<ProjectMaterialBean> material = projectDetailUserInfoData.getMaterial();
                // Both lists are cleared before refilling so a repeated reply replaces rather than
                // appends images.
                saftReviewLists.clear();
                safeList.clear();
                // Each material group contributes its whole image list. For example, groups of 2
                // and 3 images give 5 strip entries, in group order.
                if (material != null && material.size() > 0) {
                    for (int i = 0; i < material.size(); i++) {
                        saftReviewLists.addAll(material.get(i).getList());
                    }
                    safeAdapter.notifyDataSetChanged();
                } else {
                    hideSafeReviewInfo();
                }
                // Built after the flattening so paths line up with adapter positions: with the 5
                // entries above, tapping position 3 opens safeList.get(3), the second image of the
                // second group.
                for (int i = 0; i < saftReviewLists.size(); i++) {
                    MaterialImg img = saftReviewLists.get(i);
                    safeList.add(img.getPath());
                }


            } else {
                // Failure path for the project reply; only the toast is shown.
                Tools.showToast(mContext, response.getMsg());
            }
        } //担保机构
        else if (obj instanceof AssureProjectResponse) {
            // Guarantee reply: guarantor, loan description and loan range are decided
            // independently.
            AssureProjectResponse response = (AssureProjectResponse) obj;
            if (response.getCode().equals("0")) {
                //担保机构信息
                AssureBondCompanyInfo data = response.getData().getBond_company_info();
                //借款项目信息
                AssureProjectItemInfo loan = response.getData().getItem_info();
                //担保机构信息
                if (data != null && !TextUtils.isEmpty(data.getName())) {
                    // The guarantor section appears only when the bean exists and has a non-empty
                    // name; a present bean with an empty name is hidden just like a missing one.
                    setAssureBondCompanyInfo(data);
                } else {
                    hideGuaranteeInfo();
                }
                //借款项目信息
                if (loan != null && !TextUtils.isEmpty(loan.getRemark())) {
                    // The remark is HTML from the server, so Html.fromHtml renders its markup
                    // instead of showing tags.
                    mLoanInfo.setText(Html.fromHtml(loan.getRemark()));
                } else {
                    hideLoanInfo();
                }
                /**
                 * 借款范围
                 */
                if (loan == null || TextUtils.isEmpty(loan.getRemark_scopen())) {
                    // Checked separately from the remark, so a loan with a description but no
                    // range hides only the range section. A null loan hides both.
                    hideLoanRange();
                } else {
                    jjs_loan_range.setText(Html.fromHtml(loan.getRemark_scopen()));
                }
            } else {
                Tools.showToast(mContext, response.getMsg());
            }
        }
    }


    /**
     * 借款人信息
     *
     * @param data
     */
    private void setBrowerPersonalInfo(PledgeProjectUserBean data) {
        // An empty or null category title falls back to the fixed heading "借款人信息".
        if (TextUtils.isEmpty(data.getCate_title())) {
            mBrowerPersonalTitle.setText("借款人信息");
        } else {
            mBrowerPersonalTitle.setText(data.getCate_title());
        }
        // The flags are compared as strings: only "1" gives 男 / 已婚 / 有; any other value, "0" or ""
        // included, shows the opposite label.
        if (data.getGender().equals("1")) {
            mTvBorrowerSex.setText("男");
        } else {
            mTvBorrowerSex.setText("女");
        }
        // Census, education and age are shown as received, without formatting.
        mTvBorrowerCity.setText(data.getCenses());
        mTvBorrowerEducation.setText(data.getEducation());
        mTvBorrowerAge.setText(data.getAge());
        if (data.getIsmarry().equals("1")) {
            mTvBorrowerMarriage.setText("已婚");
        } else {
            mTvBorrowerMarriage.setText("未婚");
        }
        if (data.getChild().equals("1")) {
            mTvBorrowerChild.setText("有");
        } else {
            mTvBorrowerChild.setText("无");
        }
    }

    /**
     * 借款人认证信息
     */

    private void setBrowerPersonalApprove(BorrowPersonalApproveBean data) {
        // Collects the label of every approval flagged "1", in a fixed order, then lays the labels
        // out two per row.
        List<String> saftApproveList = new ArrayList<>();
        // The isEmpty check returns true for null, so a missing flag is skipped rather than
        // compared.
        if (!TextUtils.isEmpty(data.getCard_approve()) && data.getCard_approve().equals("1"))
            saftApproveList.add("身份证认证");

        if (!TextUtils.isEmpty(data.getMobile_approve()) && data.getMobile_approve().equals("1"))
            saftApproveList.add("手机认证");

        if (!TextUtils.isEmpty(data.getIncome_approve()) && data.getIncome_approve().equals("1"))
            saftApproveList.add("收入证明");

        if (!TextUtils.isEmpty(data.getCar_approve()) && data.getCar_approve().equals("1"))
            saftApproveList.add("车产证明");

        if (!TextUtils.isEmpty(data.getHouse_approve()) && data.getHouse_approve().equals("1"))
            saftApproveList.add("房产证明");

        if (!TextUtils.isEmpty(data.getJob_approve()) && data.getJob_approve().equals("1"))
            saftApproveList.add("工作证明");

        if (!TextUtils.isEmpty(data.getCredit_approve()) && data.getCredit_approve().equals("1"))
            saftApproveList.add("征信证明");

        // With no label collected nothing is added to borrower_approve_layout.
        if (saftApproveList.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            LinearLayout right = null;
            TextView leftTv, rightTv = null;
            String name;
            View line = null;
            // right, rightTv and line always refer to the row made at the last even index; since i
            // starts at 0, an odd index always finds them set.
            for (int i = 0; i < saftApproveList.size(); i++) {
                name = saftApproveList.get(i);
                // Even index opens a new row with the label on the left and the right half hidden,
                // so a trailing odd-count label sits alone. Five labels give rows (0,1), (2,3),
                // (4).
                if (i % 2 == 0) {
                    View itemView = inflater.inflate(R.layout.item_brower_approve, null);
                    right = (LinearLayout) itemView.findViewById(R.id.right_ll);
                    leftTv = (TextView) itemView.findViewById(R.id.left_name);
                    rightTv = (TextView) itemView.findViewById(R.id.right_name);
                    line = itemView.findViewById(R.id.line);
                    leftTv.setText(name);
                    right.setVisibility(View.GONE);
                    borrower_approve_layout.addView(itemView);
                } else {
                    // Odd index fills the right half of the row opened just before it.
                    right.setVisibility(View.VISIBLE);
                    rightTv.setText(name);
                    // The row's divider is shown only when more labels follow. With 4 labels, rows
                    // 0–1 get it but row 2–3 keeps the layout's default, since index 3 is the
                    // last.
                    if (i != saftApproveList.size() - 1) {
                        line.setVisibility(View.VISIBLE);
                    }

                }

            }
        }
    }

    /**
     * 企业认证的相关信息
     */
    private void setCompanyApprove(BorrowCompanyApproveBean data) {
        // Same collect-then-pair layout as the borrower approvals, driven by the company
        // certificate flags and added to company_approve_layout.
        List<String> companyApproveList = new ArrayList<>();
        if (!TextUtils.isEmpty(data.getCompany_yyzz_approve()) && data.getCompany_yyzz_approve().equals("1"))
            companyApproveList.add("营业执照认证");

        if (!TextUtils.isEmpty(data.getCompany_swdj_approve()) && data.getCompany_swdj_approve().equals("1"))
            companyApproveList.add("税务登记证认证");

        if (!TextUtils.isEmpty(data.getCompany_khxk_approve()) && data.getCompany_khxk_approve().equals("1"))
            companyApproveList.add("开户许可证认证");

        if (!TextUtils.isEmpty(data.getCompany_zzjgdm_approve()) && data.getCompany_zzjgdm_approve().equals("1"))
            companyApproveList.add("组织机构代码证认证");

        if (!TextUtils.isEmpty(data.getCompany_yzbg_approve()) && data.getCompany_yzbg_approve().equals("1"))
            companyApproveList.add("验资报告");

        if (!TextUtils.isEmpty(data.getCompany_zlht_approve()) && data.getCompany_zlht_approve().equals("1"))
            companyApproveList.add("租赁合同");

        if (!TextUtils.isEmpty(data.getCompany_cwbb_approve()) && data.getCompany_cwbb_approve().equals("1"))
            companyApproveList.add("财务报表");

        // Rows are appended to company_approve_layout; nothing already in it is removed first.
        if (companyApproveList.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            LinearLayout right = null;
            TextView leftTv, rightTv = null;
            String name;
            View line = null;
            for (int i = 0; i < companyApproveList.size(); i++) {
                name = companyApproveList.get(i);
                // Even index makes a new two-column row, odd index fills its right half, and the
                // divider appears only when another label follows.
                if (i % 2 == 0) {
                    View itemView = inflater.inflate(R.layout.item_brower_approve, null);
                    right = (LinearLayout) itemView.findViewById(R.id.right_ll);
                    leftTv = (TextView) itemView.findViewById(R.id.left_name);
                    rightTv = (TextView) itemView.findViewById(R.id.right_name);
                    line = itemView.findViewById(R.id.line);
                    leftTv.setText(name);
                    right.setVisibility(View.GONE);
                    company_approve_layout.addView(itemView);
                } else {
                    right.setVisibility(View.VISIBLE);
                    rightTv.setText(name);
                    if (i != companyApproveList.size() - 1) {
                        line.setVisibility(View.VISIBLE);
                    }

                }

            }
        }
    }

    /**
     * JJS风控的认证信息
     */
    private void setJJSRiskApprove(JJSRishApproveBean data) {
        // Same pairing layout for the JJS risk-control checks, in a fixed order of six possible
        // labels.
        List<String> jjsApproveList = new ArrayList<>();

        // A flag counts only when it is exactly "1"; null, empty or other values are skipped.
        if (!TextUtils.isEmpty(data.getCompany_gsgs_jjs_approve()) && data.getCompany_gsgs_jjs_approve().equals("1"))
            jjsApproveList.add("公司工商信息");

        if (!TextUtils.isEmpty(data.getCompany_yyzz_jjs_approve()) && data.getCompany_yyzz_jjs_approve().equals("1"))
            jjsApproveList.add("营业执照认证");

        if (!TextUtils.isEmpty(data.getCompany_khxk_jjs_approve()) && data.getCompany_khxk_jjs_approve().equals("1"))
            jjsApproveList.add("开户许可证认证");

        if (!TextUtils.isEmpty(data.getCompany_frgd_jjs_approve()) && data.getCompany_frgd_jjs_approve().equals("1"))
            jjsApproveList.add("法人及股东身份认证");

        if (!TextUtils.isEmpty(data.getCompany_gszc_jjs_approve()) && data.getCompany_gszc_jjs_approve().equals("1"))
            jjsApproveList.add("公司章程");

        if (!TextUtils.isEmpty(data.getCompany_jycs_jjs_approve()) && data.getCompany_jycs_jjs_approve().equals("1"))
            jjsApproveList.add("经营场所实地认证");

        // Rows go into jjs_approve_layout. Six flagged labels give three full rows, with a divider
        // on the first two.
        if (jjsApproveList.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            LinearLayout right = null;
            TextView leftTv, rightTv = null;
            String name;
            View line = null;
            for (int i = 0; i < jjsApproveList.size(); i++) {
                name = jjsApproveList.get(i);
                if (i % 2 == 0) {
                    View itemView = inflater.inflate(R.layout.item_brower_approve, null);
                    right = (LinearLayout) itemView.findViewById(R.id.right_ll);
                    leftTv = (TextView) itemView.findViewById(R.id.left_name);
                    rightTv = (TextView) itemView.findViewById(R.id.right_name);
                    line = itemView.findViewById(R.id.line);
                    leftTv.setText(name);
                    right.setVisibility(View.GONE);
                    jjs_approve_layout.addView(itemView);
                } else {
                    right.setVisibility(View.VISIBLE);
                    rightTv.setText(name);
                    if (i != jjsApproveList.size() - 1) {
                        line.setVisibility(View.VISIBLE);
                    }

                }

            }
        }
    }

    /***
     * 借款人汽车信息
     *
     * @param data
     */
    private void setBrowerCarInfo(BorrowCarInfoBean data) {
        // Copies the car fields as they arrive; the engine number and seller come from their
        // "_desc" fields.
        mTvCarBrand.setText(data.getCar_brand());
        mTvCarModel.setText(data.getCar_model());
        mTvCarEngineNum.setText(data.getEngine_number_desc());
        mTvCarColor.setText(data.getCar_color());
        mTvCarMarketPrice.setText(data.getCar_market_price());
        mTvCarBusinessmen.setText(data.getCar_seller_desc());
    }

    /**
     * 借款人企业信息
     *
     * @param data
     */
    private void setBrowerCompanyInfo(BorrowCompanyInfoBean data) {
        // An empty category title falls back to "企业信息"; otherwise the server's title replaces the
        // heading.
        if (TextUtils.isEmpty(data.getCate_title())) {
            company_title.setText("企业信息");
        } else {
            company_title.setText(data.getCate_title());
        }
        mTvCompanyName.setText(data.getCompany_name_desc());
        mTvCompanyCity.setText(data.getCompany_jobcity());
        mTvCompanyBusinessLicense.setText(data.getCompany_license_no_desc());
        mTvCompanyListed.setText(data.getCompany_stock_no());
    }

    /**
     * 担保机构信息
     *
     * @param data
     */
    private void setAssureBondCompanyInfo(AssureBondCompanyInfo data) {
        // Visibility is set back to VISIBLE explicitly, so a guarantor arriving after the section
        // was hidden is still shown.
        guarantee_title.setVisibility(View.VISIBLE);
        guarantee_content.setVisibility(View.VISIBLE);
        guarantee_line.setVisibility(View.VISIBLE);
        mTvGuarantor.setText(data.getName());
        // The description is HTML and is rendered through Html.fromHtml.
        mTvGuarantorIntro.setText(Html.fromHtml(data.getDesc()));

        List<ProjectMaterialBean> materials = data.getImg();
        // Both guarantee lists are cleared before refilling so repeated replies do not stack
        // images.
        guaranteeReviewLists.clear();
        guaranteeList.clear();
        // Flattens every image group into the adapter list, keeping group order, then notifies the
        // adapter once.
        for (int i = 0; i < materials.size(); i++) {
            guaranteeReviewLists.addAll(materials.get(i).getList());
        }
        garanteeAdapter.notifyDataSetChanged();

        // Path list is rebuilt from the flattened beans so its indices match the strip positions
        // used by garanteeItemClick.
        for (int i = 0; i < guaranteeReviewLists.size(); i++) {
            MaterialImg img = guaranteeReviewLists.get(i);
            guaranteeList.add(img.getPath());
        }
    }

    /**
     * 隐藏借款人汽车信息
     */
    private void hideBorrowerCarInfo() {
        // Hiding the title, content and both divider lines with GONE also removes their space, so
        // the sections below close up.
        car_info_title.setVisibility(View.GONE);
        car_info_content.setVisibility(View.GONE);
        car_info_line.setVisibility(View.GONE);
        car_info_extra_line.setVisibility(View.GONE);
    }

    /**
     * 隐藏借款人企业信息
     */
    private void hideBorrowerCompanyInfo() {
        // Hides the company block including its extra divider so no stray line remains.
        company_title.setVisibility(View.GONE);
        company_content.setVisibility(View.GONE);
        company_line.setVisibility(View.GONE);
        company_extar_line.setVisibility(View.GONE);
    }

    /**
     * 隐藏安全审核信息
     */
    private void hideSafeReviewInfo() {
        // Called when the material list is null or empty; the strip's container goes with its
        // title and lines.
        safe_review_title.setVisibility(View.GONE);
        safe_review_content.setVisibility(View.GONE);
        safe_review_line.setVisibility(View.GONE);
        safe_review_extra_line.setVisibility(View.GONE);
    }

    /**
     * 隐藏担保机构
     */
    private void hideGuaranteeInfo() {
        // Hides the guarantee title, content and one divider; no extra line is bound for this
        // section.
        guarantee_title.setVisibility(View.GONE);
        guarantee_content.setVisibility(View.GONE);
        guarantee_line.setVisibility(View.GONE);
    }

    /**
     * 隐藏借款信息
     */
    private void hideLoanInfo() {
        // Called when the loan bean or its remark is missing.
        loan_title.setVisibility(View.GONE);
        loan_content.setVisibility(View.GONE);
        loan_line.setVisibility(View.GONE);
        loan_extra_line.setVisibility(View.GONE);
    }

    /**
     * 隐藏借款人个人信息
     */
    private void hideBorrower() {
        // The title view is the one whose text setBrowerPersonalInfo otherwise sets.
        mBrowerPersonalTitle.setVisibility(View.GONE);
        brower_personal_line.setVisibility(View.GONE);
        brower_personal_content.setVisibility(View.GONE);
        brower_personal_extra_line.setVisibility(View.GONE);
    }

    /**
     * 隐藏借款人认证信息
     */
    private void hideApproveInfo() {
        // Hides the borrower approval title, layout and lines when no approval bean arrives.
        borrower_approve_title.setVisibility(View.GONE);
        borrower_approve_line.setVisibility(View.GONE);
        borrower_approve_layout.setVisibility(View.GONE);
        borrower_approve_extra_line.setVisibility(View.GONE);
    }

    /**
     * 隐藏企业的认证信息
     */
    private void hideCompanyApprove() {
        // Same four-view hide for the company approval section.
        company_approve_title.setVisibility(View.GONE);
        company_approve_line.setVisibility(View.GONE);
        company_approve_layout.setVisibility(View.GONE);
        company_approve_extar_line.setVisibility(View.GONE);
    }

    /**
     * 隐藏JJS风控的认证信息
     */
    private void hideJJSApprove() {
        // Hides the JJS block when the risk-management bean is null.
        jjs_approve_extra_line.setVisibility(View.GONE);
        jjs_approve_title.setVisibility(View.GONE);
        jjs_approve_line.setVisibility(View.GONE);
        jjs_approve_layout.setVisibility(View.GONE);
    }

    /**
     * 隐藏借款范围
     */
    private void hideLoanRange() {
        // Used for a null loan bean or an empty range remark.
        jjs_loan_extra_line.setVisibility(View.GONE);
        jjs_loan_title.setVisibility(View.GONE);
        jjs_loan_line.setVisibility(View.GONE);
        jjs_loan_range_content.setVisibility(View.GONE);
    }

    /**
     * 安全审核点击事件
     */
    BaseQuickAdapter.OnRecyclerViewItemClickListener saftReviewItemClick = new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Opens the full-screen image pager with the whole safe-review path list and the
            // tapped position as the starting page.
            Intent intent = new Intent(mContext, ImagePageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "安全审核图片");
            bundle.putInt("position", position);
            // Passes safeList itself, which matches the strip only after the last project reply
            // has rebuilt both lists.
            bundle.putStringArrayList("lists", safeList);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * 担保审核点击事件
     */
    BaseQuickAdapter.OnRecyclerViewItemClickListener garanteeItemClick = new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Same viewer launch for the guarantee strip, with its own title.
            Intent intent = new Intent(mContext, ImagePageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "担保核图片");
            bundle.putInt("position", position);
            // Position indexes guaranteeList because both lists were filled from the same
            // flattened beans.
            bundle.putStringArrayList("lists", guaranteeList);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };


    @Override
    public void onClick(View v) {
        // Only the two notice links call this listener; any other id does nothing.
        switch (v.getId()) {
            case R.id.cast_notice: // 投标须知
                Bundle riskBundle = new Bundle();
                riskBundle.putString("title", "投标须知");
                // loan_attribute "1" opens PROTOCOL_INFORMED_ZZ, every other value opens
                // PROTOCOL_INFORMED_ZT; a null loan_attribute would throw here.
                if (loan_attribute.equals("1")) {
                    riskBundle.putString("url", Constant.PROTOCOL_INFORMED_ZZ);
                } else {
                    riskBundle.putString("url", Constant.PROTOCOL_INFORMED_ZT);
                }
                startActivty(WebViewActivity.class, riskBundle);
                break;
            // The risk notice always opens the same protocol URL, whatever the loan attribute.
            case R.id.risk_notice: // 风险告知书
                Bundle noticBundle = new Bundle();
                noticBundle.putString("title", "风险告知书");
                noticBundle.putString("url", Constant.PROTOCOL_RISK_INFORMED);
                startActivty(WebViewActivity.class, noticBundle);
                break;
        }
    }
}
