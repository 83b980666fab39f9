/*
 * Binds a customer number and query password to the signed-in account. The apply button first
 * checks that both fields are non-blank. When Consts.isOpenCA is set and the first active CFCA key
 * device holds no certificate, a background thread downloads and imports one, then reports to
 * mHandler, which starts bindAccount on success. Otherwise bindAccount runs at once. bindAccount
 * sends a startService or startServiceTh request as GeneralTask id 0, and onPostExecute parses the
 * Binduser reply. For code "1", doLoginfinish rebuilds the stored Loginresultdbentity rows from
 * the returned list and closes the screen. Account fields are read throughout from the
 * "loginresultdbentity_local" preferences.
 */
package com.dalnonor.sgccservice.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cfca.mobile.exception.CodeException;
import cfca.mobile.scap.CFCACertificate;
import cfca.mobile.scap.CFCAKeyDevice;
import cfca.mobile.scap.CfcaScap;

import com.valnozo.framework.android.BaseActivity;
import com.valnozo.framework.android.Task;
import com.valnozo.framework.android.Utils;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.certificate.CerReturnResult;
import com.dalnonor.sgccservice.certificate.CertificateDown;
import com.dalnonor.sgccservice.certificate.ReturnResult;
import com.dalnonor.sgccservice.db.DBProvider;
import com.dalnonor.sgccservice.db.Loginresultdbentity;
import com.dalnonor.sgccservice.entity.Binduser;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.Consts;
import com.dalnonor.sgccservice.utils.DESUtils;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.SPUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindUserActivity extends BaseActivity {
    /**
     * These message codes go from the download thread to mHandler.
     */
    private final int DOWNCERTITICATE_SECCESS = 0;
    private final int DOWNCERTITICATE_FAIL = 1;
    private thisElements mElements;
    /**
     * This button is wired separately in getmenber with its own listener, so it never reaches
     * onClick below.
     */
    private Button deletecertifity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancelAllTasks();
        mElements = new thisElements();
        setContentView(R.layout.binduseractivity);
        getmenber();
        App.getinstance().addActivity(this);
    }


    /**
     * Looks up the views, fills the header and account label, and resolves the province value that
     * bindAccount later sends.
     */
    private void getmenber() {
        mElements.tv_appName = (TextView) findViewById(R.id.tv_appName);
        mElements.tv_appName.setText("您当前掌上电力应用使用账号为:");
        mElements.textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        mElements.imageViewMenu = (ImageView) findViewById(R.id.imageViewMenu);
        mElements.bind_topleftbutton = (ImageView) findViewById(R.id.imageViewBack);
        mElements.bind_shengqingbangding = (Button) findViewById(R.id.bind_shengqingbangding);
        mElements.bind_account = (TextView) findViewById(R.id.bind_account);
        mElements.bind_bianhao = (EditText) findViewById(R.id.bind_bianhao);
        mElements.bind_mima = (EditText) findViewById(R.id.bind_mima);
        mElements.textViewTitle.setText("客户绑定");
        mElements.imageViewMenu.setVisibility(View.GONE);
        mElements.bind_topleftbutton.setOnClickListener(this);
        mElements.bind_shengqingbangding.setOnClickListener(this);

        SharedPreferences mPreferences = getSharedPreferences(
                "loginresultdbentity_local", Context.MODE_PRIVATE);

        // The stored province code is used as a key into Consts.getCityinfos(). The value found is
        // later sent as both orgNo and provinceNo.
        mElements.privonce = Consts.getCityinfos().get(SPUtils.getAreaFromSP(this).provinceCode);
        // A third-party login shows the stored nickName as it is. Other logins show loginName read
        // back through DESUtils from the same preferences.
        boolean is3login = mPreferences.getBoolean("is3login", false);
        if (!is3login) {
            mElements.bind_account.setText(DESUtils.getStringFormSP(
                    mPreferences, "loginName", ""));
        } else {
            mElements.bind_account.setText(mPreferences.getString("nickName", ""));
        }

        //删除证书按钮
        deletecertifity = (Button) findViewById(R.id.deletecertifity);
        deletecertifity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Only the first certificate on the first active device is removed, and a
                    // device with no certificates is left untouched.
                    List<CFCAKeyDevice> keyList = CfcaScap.getActiveDevices(BindUserActivity.this);
                    List<CFCACertificate> certificateList = keyList.get(0).getCertificates();
                    if (certificateList.size() > 0) {
                        keyList.get(0).deleteCertificate(BindUserActivity.this, certificateList.get(0));
                    }
                } catch (CodeException e) {
                    MM.sysout(e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_shengqingbangding:
                // Spaces are stripped before the emptiness test, so input made only of spaces
                // counts as empty. The number is checked before the password, so at most one toast
                // appears per tap.
                if (mElements.bind_bianhao.getText() == null
                        || mElements.bind_bianhao.getText().toString()
                        .replace(" ", "").equals("")) {
                    Toast.makeText(BindUserActivity.this, "请输入用户编号", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    if (mElements.bind_mima.getText() == null
                            || mElements.bind_mima.getText().toString()
                            .replace(" ", "").equals("")) {
                        Toast.makeText(BindUserActivity.this, "请输入查询密码", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        try {
                            //获取CA证书库认证信息
                            if (Consts.isOpenCA) {
                                List<CFCAKeyDevice> keyList = CfcaScap.getActiveDevices(this);
                                List<CFCACertificate> certificateList = keyList.get(0).getCertificates();
                                if (certificateList.size() <= 0) {
                                    // The dialog is shown on the UI thread before the worker
                                    // starts. Both mHandler outcomes dismiss it.
                                    progressDialog = Utils.startProgressDialog(this, "正在下载证书....");
                                    progressDialog.show();
                                    //下载证书
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            downLoadAndImportCertificate();
                                        }
                                    }).start();
                                } else {
                                    bindAccount();
                                }
                            } else {
                                bindAccount();
                            }

                        } catch (CodeException e) {
                            MM.sysout(e.toString());
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.imageViewBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 绑定用户
     */
    private void bindAccount() {

        // Both branches put the same keys from the same sources. They differ only in the action
        // name, which depends on the is3login flag.
        SharedPreferences mPreferences = getSharedPreferences(
                "loginresultdbentity_local", Context.MODE_PRIVATE);
        Map<String, String> map = new HashMap<String, String>();
        if (mPreferences.getBoolean("is3login", false)) {
            map.put("action", "startServiceTh");
            map.put("loginName",
                    DESUtils.getStringFormSP(mPreferences, "loginName", ""));
            map.put("accType", mPreferences.getString("accType", ""));
            MM.sysout("accType", mPreferences.getString("accType", ""));
            map.put("userNo", mElements.bind_bianhao.getText().toString());
            map.put("queryPwd", mElements.bind_mima.getText().toString());
            map.put("orgNo", mElements.privonce);
            map.put("provinceNo", mElements.privonce);
            MM.sysout(mElements.privonce);
        } else {
            map.put("action", "startService");
            map.put("queryPwd", mElements.bind_mima.getText().toString());
            map.put("accType", mPreferences.getString("accType", ""));
            MM.sysout("accType", mPreferences.getString("accType", ""));
            map.put("orgNo", mElements.privonce);
            map.put("userNo", mElements.bind_bianhao.getText().toString());
            map.put("provinceNo", mElements.privonce);
            map.put("loginName",
                    DESUtils.getStringFormSP(mPreferences, "loginName", ""));
        }
        GeneralTask mGeneralTask = new GeneralTask(BindUserActivity.this, this);
        addTask(mGeneralTask);
        progressDialogFlag = true;
        // onPostExecute accepts task ids 0 and 1, so the id set here is what makes the reply get
        // parsed.
        mGeneralTask.setId(0);
        mGeneralTask.execute(new Map[]{map});


    }

    /**
     * 下载并导入证书
     */
    private void downLoadAndImportCertificate() {

        String refCode = "";
        String authcode = "";

        ReturnResult result = null;

        // The province code is read on the worker thread from the same area preference used for
        // privonce.
        String provinceNo = SPUtils.getAreaFromSP(this).provinceCode;

        try {
            // The certificate service address is the "url" entry of the "distribution" preferences
            // with "usercacert/certApply" appended.
            String baseUrl = getSharedPreferences("distribution", Context.MODE_PRIVATE).getString("url", null);
            result = CertificateDown.downCert_quickAddress(this, refCode, authcode, baseUrl + "usercacert/certApply", provinceNo);

            // A null download result is turned into an IOException so it goes through the same
            // failure message as a network error.
            if (result == null) {
                throw new IOException();
            }

            String cert = result.getCert();
            // The returned cert string is itself JSON. It holds the server's signing certificate
            // PEM and its public key.
            CerReturnResult cerReturnResult = JSONParser.getT(cert, CerReturnResult.class);
            //获取国网服务器的公钥和证书
            String signCertPem = cerReturnResult.getSignCertPem();
            String publicKey = cerReturnResult.getPublicKey();
            SharedPreferences mSharedPreference = getSharedPreferences("certificate", Context.MODE_PRIVATE);
            //保存公钥到sf
            mSharedPreference.edit().putString("publickey", publicKey).putString("publickey", publicKey).apply();
            MM.sysout(this.getClass().getSimpleName(), "signCertPem => " + signCertPem);
            // A non-empty PEM is imported and then reported as success. An empty one is reported
            // as failure with no attached object, so the handler shows the generic failure toast.
            if (signCertPem.length() > 0) {
                CertificateDown.importCertificate(BindUserActivity.this, signCertPem);
                Message msg = mHandler.obtainMessage();
                msg.what = DOWNCERTITICATE_SECCESS;
                mHandler.sendMessage(msg);
            } else {
                Message msg = mHandler.obtainMessage();
                msg.what = DOWNCERTITICATE_FAIL;
                mHandler.sendMessage(msg);
            }
        } catch (MalformedURLException e) {
            MM.sysout(e.toString());
            e.printStackTrace();
            Message msg = mHandler.obtainMessage();
            msg.what = DOWNCERTITICATE_FAIL;
            mHandler.sendMessage(msg);
        } catch (IOException e) {
            MM.sysout(e.toString());
            Message msg = mHandler.obtainMessage();
            msg.what = DOWNCERTITICATE_FAIL;
            mHandler.sendMessage(msg);
            e.printStackTrace();
        } catch (CodeException e) {
            MM.sysout(e.toString());
            e.printStackTrace();
            Message msg = mHandler.obtainMessage();
            msg.what = DOWNCERTITICATE_FAIL;
            msg.obj = result;
            mHandler.sendMessage(msg);
        } catch (Exception e) {
            MM.sysout(e.toString());
            e.printStackTrace();
            Message msg = mHandler.obtainMessage();
            msg.what = DOWNCERTITICATE_FAIL;
            mHandler.sendMessage(msg);
        }


    }


    /**
     * A Handler built without a Looper binds to the thread that creates it. This field is
     * initialised with the activity on the main thread, so handleMessage can touch views and
     * dialogs.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNCERTITICATE_SECCESS:
                    progressDialog.dismiss();
                    //下载证书成功,执行业务操作
                    Toast.makeText(BindUserActivity.this, "导入证书成功！", Toast.LENGTH_SHORT).show();
                    // After a successful import the bind request is sent straight away, so the
                    // user does not have to tap again.
                    bindAccount();
                    break;
                case DOWNCERTITICATE_FAIL:
                    progressDialog.dismiss();
                    //下载证书失败
                    ReturnResult result = (ReturnResult) msg.obj;
                    // The server's error text is used only when a result is attached and its
                    // message is non-empty. Every other failure shows the generic toast.
                    if (result == null || result.getErrMessage() == null || "".equals(result.getErrMessage())) {
                        Toast.makeText(BindUserActivity.this, "导入证书失败！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(BindUserActivity.this, result.getErrMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    public void onPostExecute(Task<?, ?> task, Object[] result) {
        super.onPostExecute(task, result);
        if (result == null || result[0] == null) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        } else if (result != null && result[0] != null) {
            // Replies from tasks with other ids are ignored here, apart from the base class
            // handling done by super.
            if (result != null && result[0] != null && (task.getId() == 0 || task.getId() == 1)) {
                try {
                    Binduser get = JSONParser.getT(result[0].toString(),
                            Binduser.class);
                    MM.sysout("Binduser == " + get);
                    // Code "1" means the binding succeeded and goes on to store the accounts. Any
                    // other non-null reply only has its message shown.
                    if (get != null && get.code.equals("1")) {
                        Toast.makeText(this, get.message, Toast.LENGTH_SHORT)
                                .show();
                        // The global bound-user and login flags are set before the reply is
                        // persisted, so a failed save can clear the login flag.
                        //已经绑定用户了
                        App.getinstance().setNouser("1");
                        App.getinstance().setLoginflag("true");
                        doLoginfinish(result[0].toString());
                    } else if (get != null) {
                        Toast.makeText(this, get.message, Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (Exception e) {
                    MM.sysout(e.toString());
                    e.printStackTrace();
                }


            }
        }
    }

    /**
     * Builds one Loginresultdbentity for each entry in the reply's listData. Per-customer fields
     * (bindTime, custNo, defaultFlag, orgNo, userAdd, userNo, userName) come from the entry.
     * Account-wide fields are copied from the login preferences. loginName and userName pass
     * through DESUtils.getEecodeText, and orgName takes the account label currently shown on
     * screen.
     */
    private void doLoginfinish(String result) {

        SharedPreferences mPreferences = getSharedPreferences(
                "loginresultdbentity_local", Context.MODE_PRIVATE);

        try {
            Binduser mBinduser = JSONParser.getT(result, Binduser.class);
            if (mBinduser != null && mBinduser.code.equals("1")) {
                List<Loginresultdbentity> mList = new ArrayList<Loginresultdbentity>();
                for (int i = 0; i < mBinduser.listData.size(); i++) {
                    Loginresultdbentity mLoginresultdbentity = new Loginresultdbentity();

                    mLoginresultdbentity.accType = mPreferences.getString(
                            "accType", "");
                    mLoginresultdbentity.areaName = mPreferences.getString(
                            "areaName", "");
                    mLoginresultdbentity.areaNo = mPreferences.getString(
                            "areaNo", "");
                    mLoginresultdbentity.bindTime = mBinduser.listData.get(i).bindTime;
                    mLoginresultdbentity.cityName = mPreferences.getString(
                            "cityName", "");
                    mLoginresultdbentity.cityNo = mPreferences.getString(
                            "cityNo", "");
                    mLoginresultdbentity.code = mPreferences.getString("code",
                            "");
                    mLoginresultdbentity.countyName = mPreferences.getString(
                            "countyName", "");
                    mLoginresultdbentity.countyNo = mPreferences.getString(
                            "countyNo", "");
                    mLoginresultdbentity.custNo = mBinduser.listData.get(i).custNo;
                    mLoginresultdbentity.defaultFlag = mBinduser.listData.get(i).defaultFlag;
                    mLoginresultdbentity.emailAdd = mPreferences
                            .getString("emailAdd", "");
                    mLoginresultdbentity.loginId = mPreferences.getString(
                            "loginId", "");
                    mLoginresultdbentity.loginName = DESUtils
                            .getEecodeText(mBinduser.loginName);
                    mLoginresultdbentity.message = mPreferences.getString(
                            "message", "");
                    mLoginresultdbentity.onlineId = mPreferences.getString(
                            "onlineId", "");
                    mLoginresultdbentity.orgName = mElements.bind_account
                            .getText().toString();
                    mLoginresultdbentity.orgNo = mBinduser.listData.get(i).orgNo;
                    mLoginresultdbentity.phoneNo = mPreferences
                            .getString("phoneNo", "");
                    // Every stored row gets purchaseType "0" and userNum "1", whatever the reply
                    // holds.
                    mLoginresultdbentity.purchaseType = "0";
                    mLoginresultdbentity.totalNum = mPreferences.getString(
                            "totalNum", "");
                    mLoginresultdbentity.userAdd = mBinduser.listData.get(i).userAdd;
                    mLoginresultdbentity.userName = DESUtils
                            .getEecodeText(mBinduser.listData.get(i).userName);
                    mLoginresultdbentity.userNo = mBinduser.listData.get(i).userNo;
                    mLoginresultdbentity.userNum = "1";
                    // An entry whose defaultFlag is "1" becomes the default user in App and in
                    // SPUtils. If several entries carry the flag, the last one in the list is
                    // kept.
                    if (mLoginresultdbentity.defaultFlag
                            .equals("1")) {
                        App.getinstance().setDefaultUserNo(mLoginresultdbentity.userNo);
                        SPUtils.putDefaultUserToSP(BindUserActivity.this,
                                mLoginresultdbentity);
                    }
                    mList.add(mLoginresultdbentity);
                }


                // The DBProvider is created on first use and kept in mElements for later calls.
                if (mElements.dbp == null) {
                    mElements.dbp = new DBProvider(this);
                }
                // Rows matching "areaNo>0" are deleted before the new list is inserted, so the
                // table ends up holding this reply's accounts.
                mElements.dbp.delete("areaNo>0", Loginresultdbentity.class);

                mElements.dbp.insert(mList, Loginresultdbentity.class);
            }

            // Without a "swichflag" extra the flow continues to OpenServiceHaveUserActivity with
            // goflag "0". With the extra, this screen only closes.
            if (getIntent().getStringExtra("swichflag") == null) {
                Intent mIntent = new Intent(this, OpenServiceHaveUserActivity.class);
                mIntent.putExtra("goflag", "0");
                startActivity(mIntent);
            }

            finish();
        } catch (Exception e) {
            MM.sysout(e.toString());
            App.getinstance().setLoginflag("false");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // 0 is the value of Activity.RESULT_CANCELED, so a caller waiting for a result sees the
        // back press as a cancel.
        setResult(0);
        finish();
    }

    @Override
    public void loadSkin(Resources res) {

    }

    /**
     * Holds the view references found in getmenber, the province value sent with bind requests,
     * and the database provider created on first use.
     */
    private class thisElements {
        private TextView tv_appName;
        private TextView textViewTitle;
        private ImageView imageViewMenu;
        private ImageView bind_topleftbutton;
        private Button bind_shengqingbangding;
        private TextView bind_account;
        private EditText bind_bianhao;
        private EditText bind_mima;
        private String privonce;
        private DBProvider dbp;

    }

}
