/*
 * Shows the detail page of one financing project, identified by the loansn extra, as a scroll view
 * of borrower, company, approval, safety-review and guarantee sections. onCreate finds the views
 * in initView and then sends two requests through the base class's httpRequest, with the same sn
 * and different page_type values. response receives each result and routes it by its class. Each
 * section is either filled, by building label/value pairs and laying them out two per inflated
 * row, or hidden by setting its title, content and divider views to GONE. Safety-review and
 * guarantee thumbnails are flattened into adapter-backed lists, with parallel path lists that the
 * click listeners hand to ImagePageActivity along with the tapped position.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.InvestDetailSafeAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.object.bean.AssureBondCompanyInfo;
import com.teldevan.qdd.object.bean.AssureProjectItemInfo;
import com.teldevan.qdd.object.bean.BorrowCarInfoBean;
import com.teldevan.qdd.object.bean.BorrowCompanyApproveBean;
import com.teldevan.qdd.object.bean.BorrowCompanyInfoBean;
import com.teldevan.qdd.object.bean.BorrowLayoutBean;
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
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.ui.activity.other.ImagePageActivity;
import com.teldevan.qdd.util.Tools;
import com.teldevan.qdd.util.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 项目详情
 */
public class InvestCgProjectDetailActivity extends BaseActivity {

    /**
     * 安全审核栏
     */
    private RecyclerView safeRecyclerView;

    /**
     * 安全审核栏适配器
     */
    private InvestDetailSafeAdapter safeAdapter;

    /**
     * 担保视图栏
     */
    private RecyclerView garanteeRecyclerView;

    /**
     * 担保适配器
     */
    private InvestDetailSafeAdapter garanteeAdapter;

    /**
     * 安全审核队列
     */
    private List<MaterialImg> saftReviewLists = new ArrayList<>();

    /**
     * 安全审核图路径
     */
    private ArrayList<String> safeList = new ArrayList<>();

    /**
     * 担保队列
     */
    private List<MaterialImg> guaranteeReviewLists = new ArrayList<>();

    /**
     * 担保图路径
     */
    private ArrayList<String> guaranteeList = new ArrayList<>();
    
    /**
     * Used here to fetch views of this activity's layout by resource id and to set the title text;
     * it is created in onCreate after setContentView, so initView and every section method depend
     * on it being set first.
     */
    private ViewFinder mViewFinder;

    /**
     * 页面
     */
    private ScrollView scrollView;

    /**
     * 融资项目编号
     */
    private String loansn;

    //标题栏
    private TextView car_info_title, company_title, guarantee_title, safe_review_title,
            loan_title, borrower_approve_title, company_approve_title, ddb_approve_title;

    //内容栏
    private LinearLayout car_info_content, company_content, guarantee_content, safe_review_content,
            loan_content, brower_personal_content, borrower_approve_layout, company_approve_layout,
            ddb_approve_layout;

    //分割线
    private View car_info_line, company_line, guarantee_line, safe_review_line, loan_line, car_info_extra_line
            , safe_review_extra_line, loan_line_extra_line, company_line_extar_line, brower_personal_line, brower_personal_extra_line,
            ddb_approve_line, ddb_approve_extra_line;

    //认证分割线
    private View borrower_approve_line, company_approve_line, borrower_approve_extra_line, company_approve_extra_line;

    /**
     * 借款人
     */
    private TextView mBrowerPersonalTitle;

    /**
     * 项目内容
     */
    private WebView webView;

    /**
     * Renders the guarantor's description as HTML in the guarantee section; initView configures it
     * with the same settings as webView, and it is loaded only from setAssureBondCompanyInfo.
     */
    private WebView mGuarantorWebView;

    /**
     * 担保人
     */
    private TextView mTvGuarantor;

    /**
     * Reads the project number and the isDDB flag from the Intent extras, so the activity must be
     * started with an extras Bundle. Order matters here: setContentView must come before every
     * view lookup, the toolbar must be installed before getSupportActionBar returns it, and
     * initView must run before request so the adapters and views exist when responses arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_cg_project_detail);
        Bundle bundle = getIntent().getExtras();
        loansn = bundle.getString("loansn");
        // isDDB only chooses the page title text below; when the extra is absent it defaults to
        // false.
        boolean isDDB=bundle.getBoolean("isDDB",false);
        mViewFinder = new ViewFinder(this);
        if(isDDB){
            mViewFinder.setText(R.id.tv_title, "产品详情");
        }else{
            mViewFinder.setText(R.id.tv_title, getString(R.string.invest_project_detail));
        }
        Toolbar mToolbar = (Toolbar) mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        // Clears the action bar's own title so only the tv_title text view shows one, and enables
        // the up arrow that onOptionsItemSelected handles.
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);
        initView();
        // showDialog comes from the base class and is called just before the two requests are
        // sent.
        showDialog();
        request();
        // initView leaves the scroll view GONE, and response is otherwise the only place that
        // makes it visible; when MyApplication reports no connection the page is shown at once
        // instead of waiting for a response.
        if(!MyApplication.isNetConnected()){
         scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds every section's views to fields and sets up both image strips and both web views; it
     * must run before any response is handled, because the section setters and hide methods
     * dereference these fields.
     */
    private void initView() {

        scrollView = (ScrollView) mViewFinder.find(R.id.scrollView);
        // Kept hidden until the first response, so no section is shown before any data has been
        // applied to it.
        scrollView.setVisibility(View.GONE);
        safeRecyclerView = (RecyclerView) mViewFinder.find(R.id.safe_recycler);
        garanteeRecyclerView = (RecyclerView) mViewFinder.find(R.id.garantee_recycler);

        // Both strips use the same adapter class and item layout, each with its own list. Later
        // code adds to these same list objects and calls notifyDataSetChanged rather than passing
        // new lists. The click listeners are field initializers, so they are already non-null when
        // passed here.
        safeAdapter = new InvestDetailSafeAdapter(this, R.layout.item_safe_review, saftReviewLists, mDrawbleRequest);
        safeAdapter.setOnRecyclerViewItemClickListener(saftReviewItemClick);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation lays the thumbnails out in a single scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        safeRecyclerView.setLayoutManager(linearLayoutManager);
        safeRecyclerView.setAdapter(safeAdapter);

        // The guarantee strip needs its own LinearLayoutManager instance, because a layout manager
        // can be attached to only one RecyclerView at a time.
        LinearLayoutManager granteeManager = new LinearLayoutManager(this);
        granteeManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        garanteeAdapter = new InvestDetailSafeAdapter(this, R.layout.item_safe_review, guaranteeReviewLists, mDrawbleRequest);
        garanteeAdapter.setOnRecyclerViewItemClickListener(garanteeItemClick);
        garanteeRecyclerView.setLayoutManager(granteeManager);
        garanteeRecyclerView.setAdapter(garanteeAdapter);

        //借款人车辆信息
        car_info_title = (TextView) mViewFinder.find(R.id.car_info_title);
        car_info_content = (LinearLayout) mViewFinder.find(R.id.car_info_content);
        car_info_line = mViewFinder.find(R.id.car_info_line);

        //借款人企业信息
        company_title = (TextView) mViewFinder.find(R.id.company_title);
        company_content = (LinearLayout) mViewFinder.find(R.id.company_content);
        company_line = mViewFinder.find(R.id.company_line);

        //担保信息
        guarantee_title = (TextView) mViewFinder.find(R.id.guarantee_title);
        guarantee_content = (LinearLayout) mViewFinder.find(R.id.guarantee_content);
        guarantee_line = mViewFinder.find(R.id.guarantee_line);

        // Extra divider lines are looked up apart from their sections but are hidden together with
        // them by the matching hide method.
        borrower_approve_extra_line = mViewFinder.find(R.id.borrower_approve_extra_line);
        car_info_extra_line = mViewFinder.find(R.id.car_info_extra_line);
        //安全审批
        safe_review_title = (TextView) mViewFinder.find(R.id.safe_review_title);
        safe_review_content = (LinearLayout) mViewFinder.find(R.id.safe_review_content);
        safe_review_line = mViewFinder.find(R.id.safe_review_line);
        safe_review_extra_line = mViewFinder.find(R.id.safe_review_extra_line);

        //融资项目
        loan_line_extra_line = mViewFinder.find(R.id.loan_line_extra_line);
        loan_title = (TextView) mViewFinder.find(R.id.loan_title);
        loan_content = (LinearLayout) mViewFinder.find(R.id.loan_content);
        loan_line = mViewFinder.find(R.id.loan_line);

        company_approve_extra_line = mViewFinder.find(R.id.company_approve_extra_line);
        //借款人个人信息
        brower_personal_content = (LinearLayout) mViewFinder.find(R.id.brower_personal_content);
        brower_personal_line = mViewFinder.find(R.id.brower_personal_line);
        brower_personal_extra_line = mViewFinder.find(R.id.brower_personal_extra_line);

        //借款人认证
        borrower_approve_title = (TextView) mViewFinder.find(R.id.borrower_approve_title);
        borrower_approve_line = mViewFinder.find(R.id.borrower_approve_line);
        // mBrowerPersonalTitle is the title of the personal-info section, not of the approval
        // section; setBrowerInfo writes it and hideBorrower hides it.
        mBrowerPersonalTitle = (TextView) mViewFinder.find(R.id.brower_personal_title);
        borrower_approve_layout = (LinearLayout) mViewFinder.find(R.id.borrower_approve_layout);

        //企业认证
        company_approve_title = (TextView) mViewFinder.find(R.id.company_approve_title);
        company_approve_line = mViewFinder.find(R.id.company_approve_line);
        company_approve_layout = (LinearLayout) mViewFinder.find(R.id.company_approve_layout);

        company_line_extar_line = mViewFinder.find(R.id.company_line_extar_line);
        //风控认证
        ddb_approve_title = (TextView) mViewFinder.find(R.id.ddb_approve_title);
        ddb_approve_line = mViewFinder.find(R.id.ddb_approve_line);
        ddb_approve_layout = (LinearLayout) mViewFinder.find(R.id.ddb_approve_layout);
        ddb_approve_extra_line = mViewFinder.find(R.id.ddb_approve_extra_line);
        // webView shows the project remark HTML from the bondinfo response; when that remark is
        // empty, hideLoanInfo hides the loan section instead.
        webView = (WebView) mViewFinder.find(R.id.webView);

        WebSettings settings = webView.getSettings();

        // These settings apply to the HTML string built by getHtmlData; network images stay
        // unblocked so that remote img tags in that HTML can load.
        settings.setJavaScriptEnabled(true);  //可用JS
        settings.setBlockNetworkImage(false); //不阻止网络图片加载
        settings.setLoadsImagesAutomatically(true); //自动加载图片
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAppCacheEnabled(true); //启用缓存
        settings.setDatabaseEnabled(true);
        // On API 19 and above, images load automatically and SINGLE_COLUMN layout is used. Below
        // 19, this branch switches automatic image loading back off, overriding the call a few
        // lines earlier, and uses NORMAL layout.
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setLoadsImagesAutomatically(true);//自动加载图片
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            settings.setLoadsImagesAutomatically(false);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        // The guarantor web view gets the same settings applied to its own WebSettings, since each
        // WebView has its own settings object.
        mGuarantorWebView=(WebView)mViewFinder.find(R.id.guarantor_webView);

        WebSettings g_setting=mGuarantorWebView.getSettings();

        g_setting.setJavaScriptEnabled(true);  //可用JS
        g_setting.setBlockNetworkImage(false); //不阻止网络图片加载
        g_setting.setLoadsImagesAutomatically(true); //自动加载图片
        g_setting.setDefaultTextEncodingName("utf-8");
        g_setting.setAppCacheEnabled(true); //启用缓存
        g_setting.setDatabaseEnabled(true);
        // Same API 19 split as for webView; keep the two blocks in step if either one changes.
        if (Build.VERSION.SDK_INT >= 19) {
            g_setting.setLoadsImagesAutomatically(true);//自动加载图片
            g_setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            g_setting.setLoadsImagesAutomatically(false);
            g_setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        mTvGuarantor=(TextView)mViewFinder.find(R.id.guarantor);

    }

    /**
     * Sends both requests with the same action name and sn; only page_type tells them apart. The
     * response class passed to each DiverseRequest is what lets response route the two results to
     * separate branches, whichever is handled first.
     */
    private void request() {
        httpRequest(new DiverseRequest<ProjectDetailResponse>(this, this, "qian_detail",
                ProjectDetailResponse.class, getRequestData()));

        httpRequest(new DiverseRequest<AssureProjectResponse>(this, this, "qian_detail",
                AssureProjectResponse.class, getGuaranteeRequestData()));
    }

    /**
     * Query for the project_info page; sn is the loansn extra, which is null if the extra was
     * missing.
     */
    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sn", loansn);
        map.put("page_type", "project_info");
        return map;
    }

    /**
     * Query for the bondinfo page, whose reply carries the bond company and the item remark; it
     * uses the same sn as getRequestData.
     */
    private HashMap<String, Object> getGuaranteeRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sn", loansn);
        map.put("page_type", "bondinfo");
        return map;
    }

    /**
     * Handles both results through one callback. A code of "0" fills or hides that reply's
     * sections; any other code only shows the server message as a toast and leaves those sections
     * as the layout has them.
     */
    @Override
    public void response(Object obj) {
        super.response(obj);
        // Runs on every response of either type, success or error, so a failed request still
        // reveals the page.
        scrollView.setVisibility(View.VISIBLE);
        if (obj instanceof ProjectDetailResponse) {
            ProjectDetailResponse response = (ProjectDetailResponse) obj;
            // On code "0", the data object and its userinfo are both used directly, without null
            // checks.
            if (response.getCode().equals("0")) {
                ProjectDetailUserInfoData projectDetailUserInfoData = response.getData();
                ProjectDetailData projectDetailData = projectDetailUserInfoData.getUserinfo();
                //车辆信息
                if (projectDetailData.getBorrow_car_info() == null) {
                    hideBorrowerCarInfo();
                } else {
                    setCarInfo(projectDetailData.getBorrow_car_info());
                }
                //公司信息
                if (projectDetailData.getBorrow_company_info() == null) {
                    hideBorrowerCompanyInfo();
                } else {
                    setCompanyInfo(projectDetailData.getBorrow_company_info());
                }
                //借款人
                if (projectDetailData.getBorrow_personal_info() == null) {
                    hideBorrower();
                } else {
                    setBrowerInfo(projectDetailData.getBorrow_personal_info());
                }
                //借款人认证
                if (projectDetailData.getBorrow_personal_approve_info() != null) {
                    setBrowerPersonalApprove(projectDetailData.getBorrow_personal_approve_info());
                } else {
                    hideApproveInfo();
                }
                //公司认证
                if (projectDetailData.getBorrow_approve_info() != null) {
                    setCompanyApprove(projectDetailData.getBorrow_approve_info());
                } else {
                    hideCompanyApprove();
                }
                //风控认证
                if (projectDetailData.getJjs_risk_management_info() != null) {
                    setDDBApprove(projectDetailData.getJjs_risk_management_info());
                } else {
                    hideDDBApprove();
                }
                //安全审核
                ArrayList<ProjectMaterialBean> material = projectDetailUserInfoData.getMaterial();
                if (material != null && material.size() > 0) {
                    for (int i = 0; i < material.size(); i++) {
                        saftReviewLists.addAll(material.get(i).getList());
                    }
                    // Tells the adapter that its backing list has grown, since the list object
                    // itself is unchanged.
                    safeAdapter.notifyDataSetChanged();
                } else {
                    hideSafeReviewInfo();
                }

                // Builds safeList from the flattened list in the same order, so the adapter
                // position passed to saftReviewItemClick indexes the matching path. With no
                // material, both lists stay empty. Both lists are only appended to, and they start
                // empty because they are created with the activity.
                for(int i = 0; i < saftReviewLists.size(); i++){
                    MaterialImg img = saftReviewLists.get(i);
                    safeList.add(img.getPath());
                }

            } else {
                Tools.showToast(this, response.getMsg());
            }
        } else if (obj instanceof AssureProjectResponse) {
            AssureProjectResponse response = (AssureProjectResponse) obj;
            // The guarantee section is shown only when the bond company exists and has a non-empty
            // name. The remark is checked on its own, so either section can be hidden while the
            // other shows.
            if (response.getCode().equals("0")) {
                AssureBondCompanyInfo data = response.getData().getBond_company_info();
                AssureProjectItemInfo loan = response.getData().getItem_info();
                if (data != null && !TextUtils.isEmpty(data.getName())) {
                    setAssureBondCompanyInfo(data);
                } else {
                    hideGuaranteeInfo();
                }
                if (loan != null && !TextUtils.isEmpty(loan.getRemark())) {
                    // The remark is wrapped by getHtmlData and loaded as UTF-8 text/html with a
                    // null base URL.
                    webView.loadDataWithBaseURL(null, getHtmlData(loan.getRemark()), "text/html", "utf-8", null);
                } else {
                    hideLoanInfo();
                }
            } else {
                Tools.showToast(this, response.getMsg());
            }
        }
    }

    /**
     * 将正文包装为适配屏幕宽度的 HTML
     */
    private String getHtmlData(String bodyHTML) {
        // The viewport meta fixes the page to the device width with zooming off. The img rule caps
        // each image at the container width and keeps its aspect ratio, so a wide image scales
        // down instead of forcing horizontal scrolling. bodyHTML is inserted as is, without
        // escaping.
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * Sets only the personal-info title, falling back to the default label when cate_title is
     * empty; setBrowerInfo repeats this same step before it builds the rows.
     */
    private void setBrowerPersonalInfo(PledgeProjectUserBean data) {
        if (TextUtils.isEmpty(data.getCate_title())) {
            mBrowerPersonalTitle.setText("借款人信息");
        } else {
            mBrowerPersonalTitle.setText(data.getCate_title());
        }
    }

    /**
     * Fills the borrower section. It sets the title as setBrowerPersonalInfo does, collects a
     * label/value pair for each non-empty field in a fixed order, then lays the pairs out two per
     * row in brower_personal_content. If no field is present, the whole section is hidden.
     */
    private void setBrowerInfo(PledgeProjectUserBean data) {
        if (TextUtils.isEmpty(data.getCate_title())) {
            mBrowerPersonalTitle.setText("借款人信息");
        } else {
            mBrowerPersonalTitle.setText(data.getCate_title());
        }
        List<BorrowLayoutBean> browerInfoList = new ArrayList<>();

        // A coded field maps only "1" to the first label. Any other non-empty value takes the
        // second label, and an empty or null value adds no row. Marriage and children below follow
        // the same rule.
        if (!TextUtils.isEmpty(data.getGender())) {
            if (data.getGender().equals("1")) {
                browerInfoList.add(new BorrowLayoutBean("性别:", "男"));
            } else {
                browerInfoList.add(new BorrowLayoutBean("性别:", "女"));
            }
        }

        if (!TextUtils.isEmpty(data.getId_no())) {
            browerInfoList.add(new BorrowLayoutBean("身份证:", data.getId_no()));
        }

        if (!TextUtils.isEmpty(data.getCenses())) {
            browerInfoList.add(new BorrowLayoutBean("户籍城市:", data.getCenses()));
        }

        if (!TextUtils.isEmpty(data.getEducation())) {
            browerInfoList.add(new BorrowLayoutBean("学历:", data.getEducation()));
        }

        if (!TextUtils.isEmpty(data.getIsmarry())) {
            if (data.getIsmarry().equals("1")) {
                browerInfoList.add(new BorrowLayoutBean("婚姻状况:", "已婚"));
            } else {
                browerInfoList.add(new BorrowLayoutBean("婚姻状况:", "未婚"));
            }
        }
        if (!TextUtils.isEmpty(data.getAge())) {
            browerInfoList.add(new BorrowLayoutBean("年龄:", data.getAge()));
        }

        if (!TextUtils.isEmpty(data.getChild())) {
            if (data.getChild().equals("1")) {
                browerInfoList.add(new BorrowLayoutBean("子女状况:", "有"));
            } else {
                browerInfoList.add(new BorrowLayoutBean("子女状况:", "无"));
            }
        }

        if (!TextUtils.isEmpty(data.getCompany_trade())) {
            browerInfoList.add(new BorrowLayoutBean("所属行业:", data.getCompany_trade()));
        }

        // Example with 5 pairs: i=0 inflates row A with its right half hidden, and i=1 fills A's
        // right half and shows A's divider, because 1 is not the last index 4. i=2 and i=3 do the
        // same for row B. i=4 inflates row C with its right half hidden and leaves its divider as
        // the layout sets it.
        if (browerInfoList.size() <= 0) {
            hideBorrower();
        } else {
            LayoutInflater inflater = LayoutInflater.from(this);

            LinearLayout right = null;
            TextView rightTv = null;
            TextView rightContent = null;
            View line = null;
            // right, rightTv, rightContent and line always belong to the row inflated at the
            // previous even index; i starts at 0, so an odd step never sees them null.
            for (int i = 0; i < browerInfoList.size(); i++) {
                BorrowLayoutBean layoutBean = browerInfoList.get(i);
                // Even indexes start a new row and fill its left half; the right half stays GONE
                // until an odd index fills it, so an odd count leaves the last row half empty.
                if (i % 2 == 0) {
                    // Inflating with a null parent means the root element's layout params from the
                    // item layout are not applied; addView gives the row default params from
                    // brower_personal_content instead.
                    View itemView = inflater.inflate(R.layout.item_brower_info, null);
                    right = (LinearLayout) itemView.findViewById(R.id.right_ll);
                    TextView leftTv = (TextView) itemView.findViewById(R.id.left_name);
                    rightTv = (TextView) itemView.findViewById(R.id.right_name);
                    TextView leftContent = (TextView) itemView.findViewById(R.id.left_content);
                    rightContent = (TextView) itemView.findViewById(R.id.right_content);
                    line = itemView.findViewById(R.id.line);

                    leftTv.setText(layoutBean.getName());
                    leftContent.setText(layoutBean.getContent());
                    right.setVisibility(View.GONE);

                    brower_personal_content.addView(itemView);
                } else {
                    right.setVisibility(View.VISIBLE);
                    rightTv.setText(layoutBean.getName());
                    rightContent.setText(layoutBean.getContent());

                    // The divider under a filled pair is switched on only when more items follow;
                    // this code never touches the last row's divider.
                    if (i != browerInfoList.size() - 1) {
                        line.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 借款人认证
     */
    private void setBrowerPersonalApprove(BorrowPersonalApproveBean data) {
        // Each approval flag counts only when its value is exactly "1"; other values and empty
        // strings leave it out. Names are collected in the fixed order of the checks, so the order
        // on screen does not depend on the order of the server's fields.
        List<String> approveList = new ArrayList<>();

        if (!TextUtils.isEmpty(data.getCard_approve()) && data.getCard_approve().equals("1")) {
            approveList.add("身份证认证");
        }
        if (!TextUtils.isEmpty(data.getMobile_approve()) && data.getMobile_approve().equals("1")) {
            approveList.add("手机认证");
        }
        if (!TextUtils.isEmpty(data.getIncome_approve()) && data.getIncome_approve().equals("1")) {
            approveList.add("收入证明");
        }
        if (!TextUtils.isEmpty(data.getCar_approve()) && data.getCar_approve().equals("1")) {
            approveList.add("车产证明");
        }
        if (!TextUtils.isEmpty(data.getHouse_approve()) && data.getHouse_approve().equals("1")) {
            approveList.add("房产证明");
        }

        if (!TextUtils.isEmpty(data.getJob_approve()) && data.getJob_approve().equals("1")) {
            approveList.add("工作证明");
        }

        if (!TextUtils.isEmpty(data.getCredit_approve()) && data.getCredit_approve().equals("1")) {
            approveList.add("征信证明");
        }

        if (!TextUtils.isEmpty(data.getDriving_licence()) && data.getDriving_licence().equals("1")) {
            approveList.add("驾驶证");
        }

        if (!TextUtils.isEmpty(data.getDriving_letter()) && data.getDriving_letter().equals("1")) {
            approveList.add("担保函");
        }

        // A non-null approval bean with no flag set still hides the section, just like a null bean
        // in response. The rows are built as in setBrowerInfo, but from item_brower_approve, with
        // one name per half and no value text.
        if (approveList.size() <= 0) {
            hideApproveInfo();
        } else {
            LayoutInflater inflater = LayoutInflater.from(this);

            LinearLayout right = null;
            TextView rightTv = null;
            View line = null;
            for (int i = 0; i < approveList.size(); i++) {
                String name = approveList.get(i);
                if (i % 2 == 0) {
                    // Each row is inflated with no parent and attached to borrower_approve_layout
                    // at once, so a later odd step changes a view that is already in the layout.
                    View itemView = inflater.inflate(R.layout.item_brower_approve, null);
                    right = (LinearLayout) itemView.findViewById(R.id.right_ll);
                    TextView leftTv = (TextView) itemView.findViewById(R.id.left_name);
                    rightTv = (TextView) itemView.findViewById(R.id.right_name);
                    line = itemView.findViewById(R.id.line);

                    leftTv.setText(name);
                    right.setVisibility(View.GONE);
                    borrower_approve_layout.addView(itemView);
                } else {
                    right.setVisibility(View.VISIBLE);
                    rightTv.setText(name);
                    if (i != approveList.size() - 1) {
                        line.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Company approval section: the same "1"-only rule for up to seven names, laid out two per row
     * in company_approve_layout, and hidden when no flag is set.
     */
    private void setCompanyApprove(BorrowCompanyApproveBean data) {
        List<String> approveList = new ArrayList<>();

        if (!TextUtils.isEmpty(data.getCompany_yyzz_approve()) && data.getCompany_yyzz_approve().equals("1")) {
            approveList.add("营业执照认证");
        }
        if (!TextUtils.isEmpty(data.getCompany_swdj_approve()) && data.getCompany_swdj_approve().equals("1")) {
            approveList.add("税务登记证认证");
        }
        if (!TextUtils.isEmpty(data.getCompany_khxk_approve()) && data.getCompany_khxk_approve().equals("1")) {
            approveList.add("开户许可证认证");
        }
        if (!TextUtils.isEmpty(data.getCompany_zzjgdm_approve()) && data.getCompany_zzjgdm_approve().equals("1")) {
            approveList.add("组织机构代码证认证");
        }
        if (!TextUtils.isEmpty(data.getCompany_yzbg_approve()) && data.getCompany_yzbg_approve().equals("1")) {
            approveList.add("验资报告");
        }
        if (!TextUtils.isEmpty(data.getCompany_zlht_approve()) && data.getCompany_zlht_approve().equals("1")) {
            approveList.add("租赁合同");
        }

        if (!TextUtils.isEmpty(data.getCompany_cwbb_approve()) && data.getCompany_cwbb_approve().equals("1")) {
            approveList.add("财务报表");
        }


        // Example: if only the first, third and fourth flags are set, there are three names. Row
        // one holds the first two with its divider shown, and row two holds the third with its
        // right half hidden.
        if (approveList.size() <= 0) {
            hideCompanyApprove();
        } else {
            LayoutInflater inflater = LayoutInflater.from(this);

            LinearLayout right = null;
            TextView rightTv = null;
            View line = null;
            for (int i = 0; i < approveList.size(); i++) {
                String name = approveList.get(i);
                if (i % 2 == 0) {
                    View itemView = inflater.inflate(R.layout.item_brower_approve, null);
                    right = (LinearLayout) itemView.findViewById(R.id.right_ll);
                    TextView leftTv = (TextView) itemView.findViewById(R.id.left_name);
                    rightTv = (TextView) itemView.findViewById(R.id.right_name);
                    line = itemView.findViewById(R.id.line);

                    leftTv.setText(name);
                    right.setVisibility(View.GONE);
                    company_approve_layout.addView(itemView);
                } else {
                    right.setVisibility(View.VISIBLE);
                    rightTv.setText(name);
                    if (i != approveList.size() - 1) {
                        line.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    /**
     * Risk approval section built from the jjs fields, using the same rule and two-per-row layout
     * into ddb_approve_layout; hideDDBApprove hides it when no flag is "1".
     */
    private void setDDBApprove(JJSRishApproveBean data) {
        List<String> approveList = new ArrayList<>();

        if (!TextUtils.isEmpty(data.getCompany_gsgs_jjs_approve()) && data.getCompany_gsgs_jjs_approve().equals("1")) {
            approveList.add("公司工商信息");
        }
        if (!TextUtils.isEmpty(data.getCompany_yyzz_jjs_approve()) && data.getCompany_yyzz_jjs_approve().equals("1")) {
            approveList.add("营业执照认证");
        }
        if (!TextUtils.isEmpty(data.getCompany_khxk_jjs_approve()) && data.getCompany_khxk_jjs_approve().equals("1")) {
            approveList.add("开户许可证认证");
        }
        if (!TextUtils.isEmpty(data.getCompany_frgd_jjs_approve()) && data.getCompany_frgd_jjs_approve().equals("1")) {
            approveList.add("法人及股东身份认证");
        }
        if (!TextUtils.isEmpty(data.getCompany_gszc_jjs_approve()) && data.getCompany_gszc_jjs_approve().equals("1")) {
            approveList.add("公司章程");
        }
        if (!TextUtils.isEmpty(data.getCompany_jycs_jjs_approve()) && data.getCompany_jycs_jjs_approve().equals("1")) {
            approveList.add("经营场所实地认证");
        }

        // At most six names give at most three rows; with exactly six, the third row's divider is
        // the only one not switched on.
        if (approveList.size() <= 0) {
            hideDDBApprove();
        } else {
            LayoutInflater inflater = LayoutInflater.from(this);

            LinearLayout right = null;
            TextView rightTv = null;
            View line = null;
            for (int i = 0; i < approveList.size(); i++) {
                String name = approveList.get(i);
                if (i % 2 == 0) {
                    View itemView = inflater.inflate(R.layout.item_brower_approve, null);
                    right = (LinearLayout) itemView.findViewById(R.id.right_ll);
                    TextView leftTv = (TextView) itemView.findViewById(R.id.left_name);
                    rightTv = (TextView) itemView.findViewById(R.id.right_name);
                    line = itemView.findViewById(R.id.line);

                    leftTv.setText(name);
                    right.setVisibility(View.GONE);
                    ddb_approve_layout.addView(itemView);
                } else {
                    right.setVisibility(View.VISIBLE);
                    rightTv.setText(name);
                    if (i != approveList.size() - 1) {
                        line.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    private void setBrowerCarInfo(BorrowCarInfoBean data) {
    }

    /**
     * Fills the vehicle section from the non-empty car fields, in the order brand, model, engine,
     * color, market price, seller, two per row in car_info_content, and hides the section when
     * none is present. Values are shown exactly as received, with no formatting of the price.
     */
    private void setCarInfo(BorrowCarInfoBean data) {
        List<BorrowLayoutBean> carInfoList = new ArrayList<>();
        if (!TextUtils.isEmpty(data.getCar_brand())) {
            carInfoList.add(new BorrowLayoutBean("品牌:", data.getCar_brand()));
        }

        if (!TextUtils.isEmpty(data.getCar_model())) {
            carInfoList.add(new BorrowLayoutBean("型号:", data.getCar_model()));
        }
        if (!TextUtils.isEmpty(data.getEngine_number_desc())) {
            carInfoList.add(new BorrowLayoutBean("发动机号:", data.getEngine_number_desc()));
        }
        if (!TextUtils.isEmpty(data.getCar_color())) {
            carInfoList.add(new BorrowLayoutBean("颜色:", data.getCar_color()));
        }
        if (!TextUtils.isEmpty(data.getCar_market_price())) {
            carInfoList.add(new BorrowLayoutBean("市场指导价:", data.getCar_market_price()));
        }
        if (!TextUtils.isEmpty(data.getCar_seller_desc())) {
            carInfoList.add(new BorrowLayoutBean("商家:", data.getCar_seller_desc()));
        }

        if (carInfoList.size() <= 0) {
            hideBorrowerCarInfo();
        } else {
            LayoutInflater inflater = LayoutInflater.from(this);

            LinearLayout right = null;
            TextView rightTv = null;
            TextView rightContent = null;
            View line = null;
            for (int i = 0; i < carInfoList.size(); i++) {
                BorrowLayoutBean layoutBean = carInfoList.get(i);
                if (i % 2 == 0) {
                    View itemView = inflater.inflate(R.layout.item_brower_info, null);
                    right = (LinearLayout) itemView.findViewById(R.id.right_ll);
                    TextView leftTv = (TextView) itemView.findViewById(R.id.left_name);
                    rightTv = (TextView) itemView.findViewById(R.id.right_name);
                    TextView leftContent = (TextView) itemView.findViewById(R.id.left_content);
                    rightContent = (TextView) itemView.findViewById(R.id.right_content);
                    line = itemView.findViewById(R.id.line);

                    leftTv.setText(layoutBean.getName());
                    leftContent.setText(layoutBean.getContent());
                    right.setVisibility(View.GONE);

                    car_info_content.addView(itemView);
                } else {
                    right.setVisibility(View.VISIBLE);
                    rightTv.setText(layoutBean.getName());
                    rightContent.setText(layoutBean.getContent());

                    if (i != carInfoList.size() - 1) {
                        line.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 公司信息
     */
    private void setCompanyInfo(BorrowCompanyInfoBean data) {
        // The section title comes from cate_title when present, else the default company label; it
        // is set before the empty check, which can still hide it.
        if (TextUtils.isEmpty(data.getCate_title())) {
            company_title.setText("企业信息");
        } else {
            company_title.setText(data.getCate_title());
        }

        // There are at most four company fields, so at most two rows; with all four, only the
        // first row's divider is switched on.
        List<BorrowLayoutBean> companyInfoList = new ArrayList<>();
        if (!TextUtils.isEmpty(data.getCompany_name_desc())) {
            companyInfoList.add(new BorrowLayoutBean("企业名称:", data.getCompany_name_desc()));
        }
        if (!TextUtils.isEmpty(data.getCompany_jobcity())) {
            companyInfoList.add(new BorrowLayoutBean("所在城市:", data.getCompany_jobcity()));
        }
        if (!TextUtils.isEmpty(data.getCompany_license_no_desc())) {
            companyInfoList.add(new BorrowLayoutBean("营业执照号:", data.getCompany_license_no_desc()));
        }
        if (!TextUtils.isEmpty(data.getCompany_stock_no())) {
            companyInfoList.add(new BorrowLayoutBean("股交所挂牌:", data.getCompany_stock_no()));
        }

        if (companyInfoList.size() <= 0) {
            hideBorrowerCompanyInfo();
        } else {
            LayoutInflater inflater = LayoutInflater.from(this);

            LinearLayout right = null;
            TextView rightTv = null;
            TextView rightContent = null;
            View line = null;
            for (int i = 0; i < companyInfoList.size(); i++) {
                BorrowLayoutBean layoutBean = companyInfoList.get(i);
                if (i % 2 == 0) {
                    View itemView = inflater.inflate(R.layout.item_brower_info, null);
                    right = (LinearLayout) itemView.findViewById(R.id.right_ll);
                    TextView leftTv = (TextView) itemView.findViewById(R.id.left_name);
                    rightTv = (TextView) itemView.findViewById(R.id.right_name);
                    TextView leftContent = (TextView) itemView.findViewById(R.id.left_content);
                    rightContent = (TextView) itemView.findViewById(R.id.right_content);
                    line = itemView.findViewById(R.id.line);

                    leftTv.setText(layoutBean.getName());
                    leftContent.setText(layoutBean.getContent());
                    right.setVisibility(View.GONE);

                    company_content.addView(itemView);
                } else {
                    right.setVisibility(View.VISIBLE);
                    rightTv.setText(layoutBean.getName());
                    rightContent.setText(layoutBean.getContent());

                    if (i != companyInfoList.size() - 1) {
                        line.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Sets only the company title, with the same fallback as setCompanyInfo, and builds no rows.
     */
    private void setBrowerCompanyInfo(BorrowCompanyInfoBean data) {
        if (TextUtils.isEmpty(data.getCate_title())) {
            company_title.setText("企业信息");
        } else {
            company_title.setText(data.getCate_title());
        }
    }

    /*
    担保人
     */
    private void setAssureBondCompanyInfo(AssureBondCompanyInfo data) {
        // Unlike the other sections, this one is made visible explicitly, which reverses
        // hideGuaranteeInfo if it ran first. This section has no extra divider to toggle.
        guarantee_title.setVisibility(View.VISIBLE);
        guarantee_content.setVisibility(View.VISIBLE);
        guarantee_line.setVisibility(View.VISIBLE);

        mTvGuarantor.setText(data.getName());
        // The description goes through getHtmlData like the project remark; only the name was
        // checked for emptiness, not the description.
        mGuarantorWebView.loadDataWithBaseURL(null, getHtmlData(data.getDesc()), "text/html", "utf-8", null);

        // Guarantee images come as groups that are flattened in order into guaranteeReviewLists; a
        // null img list leaves the strip empty, and the adapter is notified either way.
        List<ProjectMaterialBean> materials = data.getImg();
        if (materials != null) {
            for(int i = 0; i < materials.size(); i++){
                guaranteeReviewLists.addAll(materials.get(i).getList());
            }
        }
        garanteeAdapter.notifyDataSetChanged();

        // guaranteeList gets one path per thumbnail, in the same order, so garanteeItemClick can
        // pass the path index that matches the tapped position.
        for(int i = 0; i < guaranteeReviewLists.size(); i++){
            MaterialImg img = guaranteeReviewLists.get(i);
            guaranteeList.add(img.getPath());
        }

    }


    /**
     * Each hide method sets a section's title, content, divider and extra divider to GONE, so the
     * section takes no space; nothing in this file makes these sections visible again.
     */
    private void hideBorrowerCarInfo() {
        car_info_title.setVisibility(View.GONE);
        car_info_content.setVisibility(View.GONE);
        car_info_line.setVisibility(View.GONE);
        car_info_extra_line.setVisibility(View.GONE);
    }

    private void hideBorrowerCompanyInfo() {
        company_title.setVisibility(View.GONE);
        company_content.setVisibility(View.GONE);
        company_line.setVisibility(View.GONE);
        company_line_extar_line.setVisibility(View.GONE);
    }

    private void hideSafeReviewInfo() {
        safe_review_title.setVisibility(View.GONE);
        safe_review_content.setVisibility(View.GONE);
        safe_review_line.setVisibility(View.GONE);
        safe_review_extra_line.setVisibility(View.GONE);
    }

    /**
     * The guarantee hide touches three views and no extra divider, matching the three views that
     * setAssureBondCompanyInfo makes visible.
     */
    private void hideGuaranteeInfo() {
        guarantee_title.setVisibility(View.GONE);
        guarantee_content.setVisibility(View.GONE);
        guarantee_line.setVisibility(View.GONE);
    }

    /**
     * Runs when the bondinfo item is missing or its remark is empty, so nothing is loaded into
     * webView in that case.
     */
    private void hideLoanInfo() {
        loan_title.setVisibility(View.GONE);
        loan_content.setVisibility(View.GONE);
        loan_line.setVisibility(View.GONE);
        loan_line_extra_line.setVisibility(View.GONE);
    }

    /**
     * Called both for a null personal bean and when setBrowerInfo collects no rows.
     */
    private void hideBorrower() {
        mBrowerPersonalTitle.setVisibility(View.GONE);
        brower_personal_line.setVisibility(View.GONE);
        brower_personal_content.setVisibility(View.GONE);
        brower_personal_extra_line.setVisibility(View.GONE);
    }

    /**
     * Hides the borrower approval block, either for a null approval bean or when no flag equals
     * "1".
     */
    private void hideApproveInfo() {
        borrower_approve_title.setVisibility(View.GONE);
        borrower_approve_line.setVisibility(View.GONE);
        borrower_approve_layout.setVisibility(View.GONE);
        borrower_approve_extra_line.setVisibility(View.GONE);
    }
    private void hideCompanyApprove() {
        company_approve_title.setVisibility(View.GONE);
        company_approve_line.setVisibility(View.GONE);
        company_approve_layout.setVisibility(View.GONE);
        company_approve_extra_line.setVisibility(View.GONE);
    }

    private void hideDDBApprove() {
        ddb_approve_title.setVisibility(View.GONE);
        ddb_approve_line.setVisibility(View.GONE);
        ddb_approve_layout.setVisibility(View.GONE);
        ddb_approve_extra_line.setVisibility(View.GONE);
    }

    /**
     * As a field initializer, the listener exists before initView hands it to safeAdapter. It
     * passes safeList itself, read at tap time, so the viewer gets every path added so far along
     * with the tapped index. Index and path line up because both come from saftReviewLists in the
     * same order.
     */
    BaseQuickAdapter.OnRecyclerViewItemClickListener saftReviewItemClick = new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View view, int postion) {
            // ImagePageActivity receives a title, the tapped position and the full path list,
            // under the keys title, position and lists.
            Intent intent = new Intent(InvestCgProjectDetailActivity.this, ImagePageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "安全审核图片");
            bundle.putInt("position", postion);
            bundle.putStringArrayList("lists", safeList);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * Same as saftReviewItemClick but for the guarantee strip, passing guaranteeList and its own
     * title.
     */
    BaseQuickAdapter.OnRecyclerViewItemClickListener garanteeItemClick = new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View view, int postion) {
            Intent intent = new Intent(InvestCgProjectDetailActivity.this, ImagePageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "担保核图片");
            bundle.putInt("position", postion);
            bundle.putStringArrayList("lists", guaranteeList);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * android.R.id.home is the up arrow enabled in onCreate, and it finishes this activity. The
     * call still falls through to the base handler, whose result is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
