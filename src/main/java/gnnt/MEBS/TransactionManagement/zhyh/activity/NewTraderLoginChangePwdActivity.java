/*
 * Shows a screen where a trader changes the trading password, the fund password or both, as chosen
 * by two boolean intent extras. Before launch, setITradeFlowComplete must store a callback and the
 * login parameters in static fields, or onStart closes the screen. The change button validates
 * each visible section, then runs the server calls on a background thread and posts the outcome
 * back to the UI thread. If every requested change succeeds, the stored callback gets the login
 * parameters and the static state is cleared. Otherwise the sections that succeeded are hidden, so
 * the next attempt resubmits only the ones that failed.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6FundsManagement;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.ChgPwdM6ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.ChgPwdRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITradeFlow;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.OnReceiveRepVOListener;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.TransactionManagement.zhyh.util.CheckUser;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.List;

/**
 * Section visibility doubles as state: a hidden section was either not requested or has already
 * been changed successfully, and the click handler acts only on visible sections.
 */
public class NewTraderLoginChangePwdActivity extends BaseActivity {

    /**Bundle绑定的值  **/
    public static final String CHANGE_TRADER_PWD="change_trader_pwd";
    public static final String CHANGE_FUND_PWD="change_fund_pwd";

    public static final String LOGIN_INTERFACE="login_interface";
    public static final String TRADER_USER="trader_user";
    public static final String SESSION="session";

    /**是否需要修改交易密码  **/
    private boolean mIsChangeTraderPwd=false;
    /**是否需要修改资金密码  **/
    private boolean mIsChangeFundPwd=false;

    private LinearLayout mLlNewTraderLoginTradePwd;
    private EditText mEdtBothTradeOldPwd;
    private EditText mEdtBothTradeNewPwd;
    private EditText mEdtBothTradeConfirmPwd;

    private LinearLayout mLlNewTraderLoginFundPwd;
    private EditText mEdtBothFundOldPwd;
    private EditText mEdtBothFundNewPwd;
    private EditText mEdtBothFundConfirmPwd;
    private Button mBtnChange;
    private ProgressDialog mProgressDialog;

    /**
     * Static, so it outlives the activity instance. It is written only by setITradeFlowComplete
     * and set back to null by clearData, which runs on success and in onDestroy.
     */
    private static ITradeFlow mITradeFlowComplete;
    /**交易登录的参数  **/
    private static TradeMangerExtVO mTradeMangerExtVO;

    /**
     * Fallback result of changeFundPwd when no mode has id "6" or the user check returns null; any
     * non-empty result counts as failure.
     */
    private static final String fundPwdTip="修改资金密码失败";

    private TextView mTvNewTraderChangeFundPwd;
    private TextView mTvNewTraderChangeTraderPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindViews must run before init, because init hides the layouts and attaches the click
        // listener to the bound views. pwdChangeDiaolgTip must run after init, which reads the two
        // flags it depends on.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_new_trader_login_change_pwd);

        TextView titleText=(TextView)findViewById(R.id.t_title_center);
        titleText.setText("修改密码");
        ImageButton mBtnBack=(ImageButton)findViewById(R.id.t_imgBtn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here triggers onDestroy, which clears the static callback, so leaving
                // by the back button never completes the login flow.
                NewTraderLoginChangePwdActivity.this.finish();
            }
        });
        bindViews();
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        init();
        pwdChangeDiaolgTip();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Without the callback or parameters, a successful change would have nothing to report to,
        // so the screen closes at once; this also covers a relaunch after clearData ran.
        if (mITradeFlowComplete==null||mTradeMangerExtVO==null){
            //如果接口和参数对象为空
            finish();
        }
    }

    private void init(){
        Intent intent=getIntent();
        mIsChangeTraderPwd=intent.getBooleanExtra(CHANGE_TRADER_PWD,false);
        mIsChangeFundPwd=intent.getBooleanExtra(CHANGE_FUND_PWD,false);

        if (!mIsChangeTraderPwd){
           hideTraderPwdArea();
        }
        if (!mIsChangeFundPwd){
            hideFundPwdArea();
        }


        mBtnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoftInputKeyboard();
                // Validation stops at the first section that fails, so the fund fields are only
                // checked once the trade fields pass.
                if (mLlNewTraderLoginTradePwd.getVisibility()==View.VISIBLE){
                    boolean isVerifyTradePwd=verifyTraderPwd();
                    if (!isVerifyTradePwd){
                      return;
                    }
                }
                if (mLlNewTraderLoginFundPwd.getVisibility()==View.VISIBLE){
                    boolean isVerifyFundPwd=verifyFundPwd();
                    if (!isVerifyFundPwd){
                        return;
                    }
                }
                // The dialog is created on the UI thread before the worker starts and is dismissed
                // only inside the runOnUiThread block below.
                mProgressDialog = ProgressDialog
                        .show(NewTraderLoginChangePwdActivity.this, null,
                                "通讯中，请稍后..");
                new ThreadTry(){
                    @Override
                    public void runTry() {
                        boolean isSuccessTradePwd=true;
                        boolean isSuccessFundPwd=true;
                        // Messages from both sections are joined with a newline. For example, if
                        // the trade change succeeds and the fund change returns "X", the text
                        // becomes "修改交易密码成功\nX" and only the fund section stays visible
                        // afterwards.
                        String tipMessage="";
                        if (mLlNewTraderLoginTradePwd.getVisibility()==View.VISIBLE){
                            String result=chanageTraderPwd();
                            // chanageTraderPwd returns null on success, and TextUtils.isEmpty
                            // treats null as empty, so null means success here.
                            if (!TextUtils.isEmpty(result)){
                                isSuccessTradePwd=false;
                                tipMessage=result;
                            }else{
                                tipMessage="修改交易密码成功";
                            }
                        }
                        if (mLlNewTraderLoginFundPwd.getVisibility()==View.VISIBLE){
                            String result=changeFundPwd();
                            if (!TextUtils.isEmpty(result)){
                                isSuccessFundPwd=false;
                                if (TextUtils.isEmpty(tipMessage)){
                                    tipMessage=result;
                                }else{
                                    tipMessage+="\n"+result;
                                }
                            }else{
                                if (TextUtils.isEmpty(tipMessage)){
                                    tipMessage="修改资金密码成功";
                                }else{
                                    tipMessage+="\n修改资金密码成功";
                                }
                            }
                        }
                        // Final copies are needed because the anonymous Runnable below can only
                        // capture effectively final locals.
                        final boolean finalIsSuccessTradePwd=isSuccessTradePwd;
                        final boolean finalIsSuccessFundPwd=isSuccessFundPwd;
                        final String finalTipMessage=tipMessage;
                        // Dialogs and view visibility must be changed on the main thread, so the
                        // result handling is posted there from the worker.
                        getActivity().runOnUiThread(new ThreadTry() {
                            @Override
                            public void runTry() {
                                mProgressDialog.dismiss();
                                if (finalIsSuccessTradePwd && finalIsSuccessFundPwd) {
                                    DialogTool.createConfirmDialog(
                                            getActivity(),
                                            getActivity()
                                                    .getString(
                                                            R.string.t_confirmDialogTitle),
                                            finalTipMessage,
                                            getActivity()
                                                    .getString(
                                                            R.string.t_confirmDialogPositiveBtnName),
                                            "",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The statics may already have been cleared by
                                                    // clearData, so the callback is guarded instead of
                                                    // assumed.
                                                    if (mITradeFlowComplete!=null&&mTradeMangerExtVO!=null) {

                                                        GnntLog.e(tag,"初始化密码修改回调执行");
                                                        mITradeFlowComplete.traderFlowComplete(mTradeMangerExtVO);
                                                    }else{
                                                        GnntLog.e(tag,"初始化密码修改回调没有执行");
                                                    }
                                                    // Clearing before finish means a later launch needs
                                                    // a fresh setITradeFlowComplete call, or onStart
                                                    // will close it.
                                                    clearData();
                                                    NewTraderLoginChangePwdActivity.this.finish();
                                                }
                                            },
                                            null,
                                            -1).show();
                                } else {
                                    // Hiding the sections that succeeded keeps a retry from
                                    // sending an already changed password again with now stale
                                    // old-password input.
                                    if (finalIsSuccessTradePwd){
                                        hideTraderPwdArea();
                                    }
                                    if (finalIsSuccessFundPwd){
                                        hideFundPwdArea();
                                    }
                                    DialogTool.createConfirmDialog(
                                            getActivity(),
                                            getActivity()
                                                    .getString(
                                                            R.string.t_confirmDialogTitle),
                                            finalTipMessage,
                                            getActivity()
                                                    .getString(
                                                            R.string.t_confirmDialogPositiveBtnName),
                                            null,
                                            null,
                                            null, -1).show();
                                }
                            }
                        });
                    }
                }.start();
            }
        });
    }

    private void hideTraderPwdArea(){
        mLlNewTraderLoginTradePwd.setVisibility(View.GONE);
        mTvNewTraderChangeTraderPwd.setVisibility(View.GONE);
    }

    private void hideFundPwdArea(){
        mLlNewTraderLoginFundPwd.setVisibility(View.GONE);
        mTvNewTraderChangeFundPwd.setVisibility(View.GONE);
    }

    /**
     * Checks run in a fixed order, and the first failure sets an error on its field, moves focus
     * there and returns false. The rules are: old password not empty, new password not empty, new
     * length from 8 to 16, new different from old, confirmation not empty and equal to new. For
     * example, "abc12345" with confirmation "abc12346" fails only at the last step.
     */
    private boolean verifyTraderPwd(){
        boolean isValid=false;
        String oldPwd=mEdtBothTradeOldPwd.getText().toString();
        if (TextUtils.isEmpty(oldPwd)){
            mEdtBothTradeOldPwd.setError(mEdtBothTradeOldPwd.getHint());
            mEdtBothTradeOldPwd.requestFocus();
        }else{
            String newPwd=mEdtBothTradeNewPwd.getText().toString();
            if (TextUtils.isEmpty(newPwd)){
                mEdtBothTradeNewPwd.setError(mEdtBothTradeNewPwd.getHint());
                mEdtBothTradeNewPwd.requestFocus();
            }else{
                if (newPwd.length()<8||newPwd.length()>16){
                    mEdtBothTradeNewPwd.setError(getString(R.string.tm_m6_trade_pwd_change_tip));
                    mEdtBothTradeNewPwd.requestFocus();
                }else{
                    if (oldPwd.equals(newPwd)){
                        mEdtBothTradeNewPwd.setError("新交易密码与原交易密码不能相同");
                        mEdtBothTradeNewPwd.requestFocus();
                    }else{
                        String comfirmPwd=mEdtBothTradeConfirmPwd.getText().toString();
                        if (TextUtils.isEmpty(comfirmPwd)){
                            mEdtBothTradeConfirmPwd.setError(mEdtBothTradeConfirmPwd.getHint());
                            mEdtBothTradeConfirmPwd.requestFocus();
                        }else{
                            if (!mEdtBothTradeConfirmPwd.getText().toString().equals(mEdtBothTradeNewPwd.getText().toString())){
                                mEdtBothTradeConfirmPwd.setError("确认新密码与新交易密码不一致");
                                mEdtBothTradeConfirmPwd.requestFocus();
                            }else{
                                isValid=true;
                            }
                        }
                    }
                }
            }
        }
       return isValid;
    }

    /**
     * Same scheme as verifyTraderPwd, but the new-equals-old check comes before the length check,
     * and the new password must also contain at least one letter and one digit. For example,
     * "abcdefgh" passes the length check but fails the digit check with the shared tip text.
     */
    private boolean verifyFundPwd(){
        boolean isValid=false;
        String oldPwd=mEdtBothFundOldPwd.getText().toString();
        if (TextUtils.isEmpty(oldPwd)){
            mEdtBothFundOldPwd.setError(mEdtBothFundOldPwd.getHint());
            mEdtBothFundOldPwd.requestFocus();
        }else{
            String newPwd=mEdtBothFundNewPwd.getText().toString();
            if (TextUtils.isEmpty(newPwd)){
                mEdtBothFundNewPwd.setError(mEdtBothFundNewPwd.getHint());
                mEdtBothFundNewPwd.requestFocus();
            } else {
                if (oldPwd.equals(newPwd)) {
                    mEdtBothFundNewPwd.setError("新资金密码不能与原资金密码相同");
                    mEdtBothFundNewPwd.requestFocus();
                } else {
                    if (newPwd.length() < 8 || newPwd.length() > 16) {
                        mEdtBothFundNewPwd.setError(getString(R.string.tm_m6_trade_pwd_change_tip));
                        mEdtBothFundNewPwd.requestFocus();
                    } else {
                        if (!isHasLetter(newPwd)) {
                            mEdtBothFundNewPwd.setError(getString(R.string.tm_m6_trade_pwd_change_tip));
                            mEdtBothFundNewPwd.requestFocus();
                        } else if (!isHasNumeric(newPwd)) {
                            mEdtBothFundNewPwd.setError(getString(R.string.tm_m6_trade_pwd_change_tip));
                            mEdtBothFundNewPwd.requestFocus();
                        } else {
                            String comfirmPwd = mEdtBothFundConfirmPwd.getText().toString();
                            if (TextUtils.isEmpty(comfirmPwd)) {
                                mEdtBothFundConfirmPwd.setError(mEdtBothFundConfirmPwd.getHint());
                                mEdtBothFundConfirmPwd.requestFocus();
                            } else {
                                if (!mEdtBothFundConfirmPwd.getText().toString().equals(mEdtBothFundNewPwd.getText().toString())) {
                                    mEdtBothFundConfirmPwd.setError("确认新密码与新资金密码不一致");
                                    mEdtBothFundConfirmPwd.requestFocus();
                                } else {
                                    isValid = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return isValid;

    }

    /**
     * 修改交易密码
     */
    private String chanageTraderPwd(){
        // Uses only the first mode whose isStartLogin is true and sends one request through that
        // mode's HTTP channel, with the trader id and the session id parsed to a long.
        // Long.parseLong throws NumberFormatException if the session string is not numeric. With
        // no logged-in mode, the default failure text is returned. This runs on the worker thread.
        String errorMessage="修改交易密码失败";
        List<TradeModeVO> modeList = mTradeMangerExtVO.getModeList();
        for (TradeModeVO vo : modeList) {
            if (!vo.isStartLogin()) {
                continue;
            }
            ChgPwdM6ReqVO chgPwdM6ReqVO=new ChgPwdM6ReqVO();
            chgPwdM6ReqVO.setUserID(mTradeMangerExtVO.getTradeVO().getTrade());
            chgPwdM6ReqVO.setSessionID(Long.parseLong(mTradeMangerExtVO.getSessonId()));
            chgPwdM6ReqVO.setOldPassword(mEdtBothTradeOldPwd.getText().toString());
            chgPwdM6ReqVO.setNewPassword(mEdtBothTradeNewPwd.getText().toString());
            HTTPCommunicate httpCommunicate = vo.getHttpCommunicateMode();
            ChgPwdRepVO chgPwdRepVO = (ChgPwdRepVO) httpCommunicate
                    .getResponseVO(chgPwdM6ReqVO);
            // A negative retcode is treated as failure and the server's message is shown to the
            // user; zero or positive means success, reported as null.
            if (chgPwdRepVO.getResult().getRetcode()<0){
                errorMessage=chgPwdRepVO.getResult().getRetMessage();
            }else{
                errorMessage=null;
            }
            break;
        }
        return errorMessage;
    }

    /**
     * Builds a fresh funds-management object for the given URL, initializes it with the trader id
     * and numeric session id, and returns what changeFundPwd gives back. An empty or null result
     * is read by the caller as success, anything else as the error text.
     */
    private String callFundPwd(String url){
        TradeModeManagerM6 tm=new TradeModeManagerM6();
        I_M6FundsManagement mI_M6FundsManagement=tm.fundsManagement();
        TraderVO traderVO=new TraderVO();
        traderVO.setTraderId(mTradeMangerExtVO.getTradeVO().getTrade());
        traderVO.setSessionID(Long.parseLong(mTradeMangerExtVO.getSessonId()));
        mI_M6FundsManagement.init(traderVO, url, null, null);
        return mI_M6FundsManagement.changeFundPwd(mEdtBothFundOldPwd.getText().toString(),mEdtBothFundNewPwd.getText().toString());
    }

    /**
     * Only the first mode with id "6" is used. CheckUser must return a non-null mode before the
     * fund call is made; otherwise, or when no such mode exists, the default fund failure text is
     * returned.
     */
    private String changeFundPwd(){
        String errorMessage=fundPwdTip;
        CheckUser mCheckUser=new CheckUser(null);
        List<TradeModeVO> modeList = mTradeMangerExtVO.getModeList();
        for (TradeModeVO vo : modeList) {
            if ("6".equals(vo.getTradeModeId())){
                TradeModeVO tradeModeVO=mCheckUser.checkUser(vo,mTradeMangerExtVO);
                if (tradeModeVO!=null) {
                    errorMessage = callFundPwd(vo.getUrl());
                }else{
                    errorMessage=fundPwdTip;
                }
                break;
            }
        }
        return errorMessage;

    }

    /**
     * Resolves every view field used elsewhere; calling any other method before this would hit
     * null fields.
     */
    private void bindViews(){
        mLlNewTraderLoginTradePwd=(LinearLayout)findViewById(R.id.tm_ll_new_trader_login_trade_pwd);
        mEdtBothTradeOldPwd=(EditText)findViewById(R.id.tm_edt_both_trade_old_pwd);
        mEdtBothTradeNewPwd=(EditText)findViewById(R.id.tm_edt_both_trade_new_pwd);
        mEdtBothTradeConfirmPwd=(EditText)findViewById(R.id.tm_edt_both_trade_confirm_pwd);

        mLlNewTraderLoginFundPwd=(LinearLayout)findViewById(R.id.tm_ll_new_trader_login_fund_pwd);
        mEdtBothFundOldPwd=(EditText)findViewById(R.id.tm_edt_both_fund_old_pwd);
        mEdtBothFundNewPwd=(EditText)findViewById(R.id.tm_edt_both_fund_new_pwd);
        mEdtBothFundConfirmPwd=(EditText)findViewById(R.id.tm_edt_both_fund_confirm_pwd);

        mTvNewTraderChangeFundPwd=(TextView)findViewById(R.id.tm_tv_new_trader_change_fund_pwd);
        mTvNewTraderChangeTraderPwd=(TextView)findViewById(R.id.tm_tv_new_trader_change_trader_pwd);

        mBtnChange=(Button)findViewById(R.id.tm_btn_change);
    }

    /**
     * Scans from the last character back to the first and stops at the first letter.
     * Character.isLetter also accepts non-Latin letters such as Chinese characters. An empty
     * string returns false.
     */
    public static boolean isHasLetter(String str) {
        boolean flag = false;
        for (int i=str.length(); --i>=0;) {
            if (Character.isLetter(str.charAt(i))) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Same backward scan as isHasLetter, using Character.isDigit, which also accepts Unicode
     * digits such as full-width ones. An empty string returns false.
     */
    public static boolean isHasNumeric(String str) {
        boolean flag = false;
        for (int i=str.length(); --i>=0;) {
            if (Character.isDigit(str.charAt(i))) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Must be called before the activity starts; both values are kept in statics shared by every
     * instance of this screen.
     */
    public static void setITradeFlowComplete(ITradeFlow pITradeFlowComplete,TradeMangerExtVO pTradeMangerExtVO){
        mITradeFlowComplete=pITradeFlowComplete;
        mTradeMangerExtVO=pTradeMangerExtVO;

    }

    /**
     * Drops both static references so the callback cannot fire twice and the login parameters are
     * not kept after the screen closes.
     */
    private void clearData(){
        mITradeFlowComplete=null;
        mTradeMangerExtVO=null;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destruction, including back navigation, so the callback fires only through
        // the success dialog.
        clearData();
    }

    /**
     * Chooses one hint by the flags, with the combined message winning when both are set; if
     * neither flag is set the message stays empty and no dialog appears.
     */
    private void pwdChangeDiaolgTip(){
        String message="";
        if (mIsChangeTraderPwd&&mIsChangeFundPwd){
            message=getActivity().getString(R.string.tm_m6_change_pwd_both_dialog_tip);
        }else if (mIsChangeFundPwd){
            message=getActivity().getString(R.string.tm_m6_change_pwd_fund_dialog_tip);
        }else if (mIsChangeTraderPwd){
            message=getActivity().getString(R.string.tm_m6_change_pwd_trade_dialog_tip);
        }

        if (!TextUtils.isEmpty(message)){
            DialogTool.createConfirmDialog(getActivity(),
                    getActivity().getString(R.string.t_confirmDialogTitle), message,
                    getActivity().getString(R.string.t_confirmDialogPositiveBtnName),
                    null, null, null, -1).show();

        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener=new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO vo) {

        }
    };
}
