/*
 * Collects a delivery address for a points exchange of one product, then completes the exchange
 * through a phone-code check. onCreate fills the form from the first saved address and starts a
 * background parse of the bundled province XML for the region picker. The submit menu item
 * requests an SMS code. A successful reply opens the code dialog and starts a one-second countdown
 * on mHandler; the voice button does the same with a voice code. Confirming the typed code sends
 * the verify request. Its success saves the address and returns the exchange results to the
 * caller. Every request shown uses the "integral_convert" action, and every reply arrives in
 * response.
 */
package com.teldevan.qdd.ui.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.ExchangeResultResponse;
import com.teldevan.qdd.object.response.GetCodeResponse;
import com.teldevan.qdd.object.response.GoodDetailResponse;
import com.teldevan.qdd.object.response.VoiceCodeResponse;
import com.teldevan.qdd.object.sqlmodel.AddressModel;
import com.teldevan.qdd.object.xmlparser.CityModel;
import com.teldevan.qdd.object.xmlparser.DistrictModel;
import com.teldevan.qdd.object.xmlparser.ProvinceModel;
import com.teldevan.qdd.ui.widget.dialog.ExchangeCheckPhoneDialog;
import com.teldevan.qdd.ui.widget.dialog.OneBtnDialog;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.util.Tools;
import com.teldevan.qdd.util.XmlParserUtil;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.crud.DataSupport;

public class AddressActivity extends ActivityPresenter<AddressDelegate>{

    /**
     * These two values also serve as Handler message codes: TYPE_SUBMIT ticks the SMS countdown
     * and TYPE_RESEND ticks the voice countdown.
     */
    private static final int TYPE_SUBMIT = 0;
    private static final int TYPE_RESEND = 1;

    private String prosn,codeNum,phoneNum;
    private TwoBtnDialog twoBtnDialog;
    private OneBtnDialog oneBtnDialog,sucDialog;
    private ExchangeCheckPhoneDialog checkPhoneDialog;
    private boolean isSaveAddress = false;
    /**
     * type records whether the last SMS request came from the submit item or from the resend
     * button. limitTime is the seconds left and is shared by both countdowns, so only one
     * countdown may run at a time.
     */
    private int type = TYPE_SUBMIT,limitTime = 60;

    /**
     * The three lists are index-aligned: citys.get(i) holds the cities of provices.get(i), and
     * districts.get(i).get(j) holds the districts of city j in province i.
     */
    private ArrayList<ProvinceModel> provices = new ArrayList<>();        //省参数集合
    private ArrayList<ArrayList<CityModel>> citys = new ArrayList<>();    //省对应城市集合
    private ArrayList<ArrayList<ArrayList<DistrictModel>>> districts = new ArrayList<>();  //市对应地区集合

    /**
     * These are filled from a successful exchange reply and read by the success dialog's callback
     * when its button is tapped.
     */
    private String converted,newinegral,stocknum;
    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected Class<AddressDelegate> getDelegateClass() {
        return AddressDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        viewDelegate.setToolbar(getSupportActionBar(),true);
        Bundle bundle = getIntent().getExtras();
        // The starting intent must carry an extras bundle. prosn is sent with every request built
        // below.
        prosn = bundle.getString("prosn");
        // Only the first stored address is used. isSaveAddress records that one exists and is
        // later passed to dbOperation after a successful exchange.
        AddressModel addressModel = DataSupport.findFirst(AddressModel.class);
        if(addressModel != null){
            isSaveAddress = true;
            viewDelegate.setUIData(addressModel.getName(),addressModel.getMobile(),addressModel.getArea(),addressModel.getAddressDetail());
        }
        // The parse runs on a worker thread, so reading the XML never blocks the UI thread.
        ReadAsyncTask readAsyncTask = new ReadAsyncTask();
        readAsyncTask.execute();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.relative_area,R.id.rl_name_delete,R.id.rl_phone_delete);
    }

    /**
     * 初始化地区的数据
     */
    private void initWheelData() {
        AssetManager asset = getAssets();
        try {
            InputStream input = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserUtil handler = new XmlParserUtil();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            provices = handler.getParserDataList();
            // For each province i, its city list is appended to citys and its cities' district
            // lists, in the same order, to districts. For example, a province with 3 cities adds
            // one entry to citys and a 3-entry list to districts.
            int providerSize = provices.size();
            for (int i = 0; i < providerSize; i++) {// 遍历省份
                // 该省的城市列表
                ArrayList<CityModel> cityList = provices.get(i).getCityList();
                citys.add(cityList);
                ArrayList<ArrayList<DistrictModel>> tempList = new ArrayList<ArrayList<DistrictModel>>();
                int cityListSize = cityList.size();
                for (int j = 0; j < cityListSize; j++) {
                    tempList.add(cityList.get(j).getDistrictList());
                }
                districts.add(tempList);
            }
        } catch (Exception e) {
            // A parse or IO failure is only logged. The lists keep whatever was added before it,
            // possibly nothing, and onPostExecute still hands them to the picker.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.rl_name_delete:
                // The delegate receives "0" for the name field and "1" for the phone field.
                viewDelegate.operateContent("0");
                break;
            case R.id.rl_phone_delete:
                viewDelegate.operateContent("1");
                break;
            case R.id.relative_area:
                viewDelegate.showOptions();
                showSoftInput();
                break;
            case R.id.tv_voice:
                showDialog();
                // The voice request reuses the progress dialog. A "0" reply restarts the countdown
                // as the voice countdown.
                requestVoiceCode();
                break;
            case R.id.tv_sendcode:
                // TYPE_RESEND keeps the reply from rebuilding the dialog, which is already open.
                type = TYPE_RESEND;
                requestSmsCode();
                break;
            case R.id.tv_cancel:
                checkPhoneDialog.close();
                break;
            case R.id.tv_two_btn_confirm:
                if(twoBtnDialog != null){
                    twoBtnDialog.close();
                }
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000-000-000"));
                startActivity(intent);
                break;
            case R.id.tv_check_confirm:
                // An empty code keeps the dialog open and shows a toast. Otherwise the dialog
                // closes before the verify request is sent.
                codeNum = checkPhoneDialog.getCode();
                if(!TextUtils.isEmpty(codeNum)){
                    checkPhoneDialog.close();
                    requestVerify();
                }else{
                    Tools.showToast(this,"请输入验证码");
                }
                break;
            case R.id.delete_rl:
                checkPhoneDialog.close();
                break;
        }
    }

    private void showSoftInput(){
        // Hides the soft keyboard when a view holds focus.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if(focus != null){
            inputManager.hideSoftInputFromWindow(focus
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void request(){
        showDialog();
        DiverseRequest<ExchangeResultResponse> request = new DiverseRequest<>(this,
                this,"integral_convert",ExchangeResultResponse.class,getRequestData());
        httpRequest(request);
    }

    /**
     * This is the second step of the exchange. It sends the typed code plus the form data, with
     * is_send_sms "0", whereas the code requests send "1".
     */
    private void requestVerify(){
        showDialog();
        DiverseRequest<ExchangeResultResponse> request = new DiverseRequest<>(this,
                this,"integral_convert",ExchangeResultResponse.class,getRequestVerfifyData());
        httpRequest(request);
    }

    /**
     * The SMS and voice requests differ only in sms_type ("short" or "voice"). Both use the
     * visible mobile number from MyApplication.
     */
    private void requestSmsCode(){
        showDialog();
        DiverseRequest<GetCodeResponse> request = new DiverseRequest<>(this,
                this,"integral_convert",GetCodeResponse.class,getRequestSmsCodeData());
        httpRequest(request);
    }

    private void requestVoiceCode(){
        showDialog();
        DiverseRequest<VoiceCodeResponse> request = new DiverseRequest<>(this,
                this,"integral_convert",VoiceCodeResponse.class,getRequestVoiceCodeData());
        httpRequest(request);
    }

    private HashMap<String,Object> getRequestSmsCodeData(){
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("integraltype","convert");
        hashMap.put("prosn",prosn);
        hashMap.put("is_send_sms","1");
        hashMap.put("sms_type","short");
        hashMap.put("api_version","4.0.1");
        hashMap.put("mobile", MyApplication.getMobileVisiblePhone());
        return hashMap;
    }

    private HashMap<String,Object> getRequestVoiceCodeData(){
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("integraltype","convert");
        hashMap.put("prosn",prosn);
        hashMap.put("sms_type","voice");
        hashMap.put("is_send_sms","1");
        hashMap.put("api_version","4.0.1");
        hashMap.put("mobile",MyApplication.getMobileVisiblePhone());
        return hashMap;
    }

    private HashMap<String,Object> getRequestVerfifyData(){
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("integraltype","convert");
        hashMap.put("prosn",prosn);
        hashMap.put("api_version","4.0.1");
        hashMap.put("is_send_sms","0");
        hashMap.put("verify_code",codeNum);
        // The form fields are merged last, so any key the delegate returns under the same name
        // overrides the fixed entries above.
        hashMap.putAll(viewDelegate.getBasicData());
        return hashMap;
    }

    private HashMap<String,Object> getRequestData(){
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("integraltype","convert");
        hashMap.put("prosn",prosn);
        hashMap.put("is_send_sms","0");
        hashMap.putAll(viewDelegate.getBasicData());
        return hashMap;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.single_right:
                // An SMS code is requested only when the delegate's form check passes. TYPE_SUBMIT
                // makes the reply open the check dialog.
                if(viewDelegate.judgeCondition()){
                    type = TYPE_SUBMIT;
                    requestSmsCode();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void response(Object object) {
        super.response(object);
        if(object instanceof ExchangeResultResponse){
            final ExchangeResultResponse response = (ExchangeResultResponse) object;
            String code = response.getCode();
            // Code "0" is success, "NEED_MOBILE_CHECK" opens the phone dialog, and anything else
            // is shown as a toast.
            if(code.equals("0")){
                if(sucDialog == null){
                    sucDialog = new OneBtnDialog(this);
                }
                // The callback reads converted, newinegral and stocknum only when its button is
                // tapped. That happens after they are assigned below, so the result intent, sent
                // with code 200, carries this reply's values.
                sucDialog.setCallBack(new OneBtnDialog.CallBack() {
                    @Override
                    public void confirmCallback() {
                        Intent intent = new Intent();
                        intent.putExtra("converted",converted);
                        intent.putExtra("newinegral",newinegral);
                        intent.putExtra("stocknum",stocknum);
                        setResult(200,intent);
                        finish();
                    }
                });
                sucDialog.showDialog("提交成功","审核通过后马上发货哦~");
                viewDelegate.dbOperation(isSaveAddress);
                converted = response.getData().getConverted();
                newinegral = response.getData().getNewinegral();
                stocknum = response.getData().getStock_num();
            }else if(code.equals("NEED_MOBILE_CHECK")){
                if(checkPhoneDialog == null){
                    checkPhoneDialog = new ExchangeCheckPhoneDialog(this,this);
                }
                checkPhoneDialog.showDilog(MyApplication.getMobilePhone());
            }else{
                viewDelegate.toast(response.getMsg());
            }
        }else if(object instanceof GetCodeResponse){
            GetCodeResponse response = (GetCodeResponse) object;
            String code = response.getCode();
            if(code.equals("0")){
                // On a resend (TYPE_RESEND) the dialog is already open, so only the countdown
                // restarts.
                if(type == TYPE_SUBMIT){
                    if(checkPhoneDialog == null){
                        checkPhoneDialog = new ExchangeCheckPhoneDialog(this,this);
                    }
                    checkPhoneDialog.showDilog(MyApplication.getMobilePhone());
                    checkPhoneDialog.showVoiceCode();
                }
                // Clearing pending messages stops any countdown still running before limitTime is
                // reset. Otherwise two chains would each decrement the shared counter every
                // second.
                mHandler.removeCallbacksAndMessages(null);
                limitTime = 60;
                mHandler.sendEmptyMessage(TYPE_SUBMIT);
                // controlCountDownUi gets "0" for SMS and "1" for voice, matching the message code
                // that drives each countdown.
                checkPhoneDialog.controlCountDownUi("0");
                viewDelegate.toast(response.getMsg());

            }else if(code.equals("-90002")){
                if(oneBtnDialog == null){
                    oneBtnDialog = new OneBtnDialog(this);
                }
                oneBtnDialog.showDilog("提示",response.getMsg());
            }else if(code.equals("-90004")){
                if(twoBtnDialog == null){
                    twoBtnDialog = new TwoBtnDialog(this,this);
                }
                twoBtnDialog.showDilog("提示",response.getMsg());
            }else{
                viewDelegate.toast(response.getMsg());
            }
        }else if(object instanceof VoiceCodeResponse){
            VoiceCodeResponse response = (VoiceCodeResponse) object;
            String code = response.getCode();
            if(code.equals("0")){
                mHandler.removeCallbacksAndMessages(null);
                limitTime = 60;
                mHandler.sendEmptyMessage(TYPE_RESEND);
                checkPhoneDialog.controlCountDownUi("1");
            }else if(code.equals("-90003")){
                if(oneBtnDialog == null){
                    oneBtnDialog = new OneBtnDialog(this);
                }
                oneBtnDialog.showDilog("提示",response.getMsg());
            }else if(code.equals("-90004")){
                if(twoBtnDialog == null){
                    twoBtnDialog = new TwoBtnDialog(this,this);
                }
                twoBtnDialog.showDilog("提示",response.getMsg());
            }else{
                viewDelegate.toast(response.getMsg());
            }
        }
    }

    @Subscribe
    public void onEventMainThread(GoodDetailResponse response){

    }

    @Override
    public void onBackPressed() {
        // Back first closes the region picker if it is open. Only a second press leaves the
        // screen.
        if(viewDelegate.pvOptions.isShowing()){
            viewDelegate.closeOptionsPickerView();
        }else{
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending ticks are removed before teardown, so none runs against the dialog after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter and D-pad center are consumed here and never reach the focused view.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Runs the countdown at one message per second. Each tick shows limitTime on the dialog, then
     * decrements it and re-posts the same code after 1000 ms. At zero, limitTime resets to 60 and
     * the chain stops, so a start from 60 shows 60 down to 0 over 60 seconds.
     */
    private class MyHandler extends Handler{

        private WeakReference<AddressActivity> mActivity = null;

        public MyHandler(AddressActivity addressActivity){
            mActivity = new WeakReference<>(addressActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddressActivity activity = mActivity.get();
            // A tick does nothing once the referenced activity has been cleared or the delegate is
            // null.
            if(activity != null && viewDelegate != null){
                if(msg.what == TYPE_SUBMIT){
                    checkPhoneDialog.countDown(limitTime);
                    if(limitTime>0){
                        limitTime--;
                        mHandler.sendEmptyMessageDelayed(TYPE_SUBMIT,1000);
                    }else{
                        limitTime = 60;
                    }
                }else{
                    checkPhoneDialog.voiceCountDown(limitTime);
                    if(limitTime>0){
                        limitTime--;
                        mHandler.sendEmptyMessageDelayed(TYPE_RESEND,1000);
                    }else{
                        limitTime = 60;
                    }
                }
            }
        }
    }

    /**
     * doInBackground runs initWheelData off the main thread. onPostExecute runs on the main
     * thread, so the picker is handed its lists only there.
     */
    private class ReadAsyncTask
            extends AsyncTask<Void,Integer,Void>{
        @Override
        protected Void doInBackground(Void... params) {
            initWheelData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            viewDelegate.setArea(provices,citys,districts);
        }
    }
}
