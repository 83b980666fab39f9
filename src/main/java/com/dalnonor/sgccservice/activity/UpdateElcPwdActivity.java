/*
 * Lets the user change the password used for electricity usage queries. onCreate fills the account
 * number from the "loginresultdbentity_local" preferences and keeps consNo and orgNo for the
 * request. The confirm button runs onClick, which validates the old, new and repeated passwords
 * and then starts a "changepassword" GeneralTask. onPostExecute parses the reply as
 * UpdateElcPwdResult and closes the screen on success. Validation stops at the first failed rule
 * and shows a toast, so each tap starts at most one request.
 */
package com.dalnonor.sgccservice.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseActivity;
import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.entity.UpdateElcPwdResult;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.SPUtils;
import com.dalnonor.sgccservice.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class UpdateElcPwdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancelAllTasks();
        mElements = new Elements();
        setContentView(R.layout.activity_update_select_password);
        initView();
        try {
            SharedPreferences mPreferences = getSharedPreferences("loginresultdbentity_local", Context.MODE_PRIVATE);
            // Missing keys give empty strings, which are then sent unchanged as consNo and orgNo.
            mElements.mUserNum.setText(mPreferences.getString("userNo", ""));
            mElements.consNo = mPreferences.getString("userNo", "");
            mElements.orgNo = mPreferences.getString("orgNo", "");
        } catch (Exception e) {
            MM.sysout(e.toString());
            e.printStackTrace();
        }
        App.getinstance().addActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ausp_imgSureBtn:
                String oldPwd = mElements.mOldPwd.getText().toString();
                String newPwd = mElements.mNewPwd.getText().toString();
                String rPwd = mElements.mSurePwd.getText().toString();
                // The old password must be 6 to 20 ASCII letters or digits across the whole
                // string; for example, "abc12" fails and "abc123" passes.
                if (oldPwd != null && !oldPwd.equals("") && oldPwd.matches("^[A-Za-z0-9]{6,20}")) {
                    if (newPwd != null && !newPwd.equals("")) {
                        // Accounts whose stored area province is 山西省 get a limit of 8 to 12
                        // characters, and all others allow 8 to 16. For example, a 14-character
                        // password passes elsewhere but is refused there.
                        if (SPUtils.getAreaFromSP(this).province.equals("山西省")) {
                            if (!newPwd.matches("^[A-Za-z0-9]{8,12}$")) {
                                Toast.makeText(this, "密码必须是8-12个字母和数字组合", Toast.LENGTH_SHORT).show();
                                // break leaves the whole switch, so no request is sent.
                                break;
                            }
                        } else {
                            if (!newPwd.matches("^[A-Za-z0-9]{8,16}$")) {
                                Toast.makeText(this, "密码必须是8-16个字母和数字组合", Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }

                        // Checks each character with Utils.isChinese; the return here, like each
                        // break above, ends onClick without sending a request.
                        for (int i = 0; i < newPwd.length(); i++) {
                            if (Utils.isChinese(newPwd.charAt(i))) {
                                Toast.makeText(this, "密码中不能有汉字", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // The confirmation is not pattern-checked itself, because it must equal
                        // the already validated new password exactly.
                        if (!rPwd.equals(newPwd)) {
                            Toast.makeText(getApplication(), "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // The request carries both passwords plus the consNo and orgNo loaded in
                        // onCreate.
                        Map<String, String> getElcPwd = new HashMap<String, String>();
                        getElcPwd.put("action", "changepassword");
                        getElcPwd.put("newPwd", newPwd);
                        getElcPwd.put("oldPwd", oldPwd);
                        getElcPwd.put("consNo", mElements.consNo);
                        getElcPwd.put("orgNo", mElements.orgNo);
                        GeneralTask elcPwdActivityTask = new GeneralTask(this, this);
                        progressDialogFlag = true;
                        addTask(elcPwdActivityTask);
                        elcPwdActivityTask.execute(getElcPwd);
                    } else {
                        Toast.makeText(this, "登录密码不能为空", Toast.LENGTH_SHORT).show();
                        break;
                    }

                } else {
                    Toast.makeText(getApplication(), "原始密码必须在8-20个字符之间", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.imageViewBack:
                finish();
                break;
        }
    }

    private class Elements {
        private EditText mUserNum;
        private EditText mOldPwd;
        private EditText mNewPwd;
        private EditText mSurePwd;
        private String consNo;
        private String orgNo;
        private Button mSureBtn;
        private TextView textViewTitle;
        private ImageView imageViewMenu;
        private ImageView mBack;
    }

    private Elements mElements;

    @Override
    public void loadSkin(Resources res) {
    }

    private void initView() {
        mElements.mUserNum = (EditText) findViewById(R.id.ausp_etUserNum);
        mElements.mOldPwd = (EditText) findViewById(R.id.ausp_etOldPwd);
        mElements.mNewPwd = (EditText) findViewById(R.id.ausp_etNewPwd);
        mElements.mSurePwd = (EditText) findViewById(R.id.ausp_etSurePwd);
        mElements.textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        mElements.imageViewMenu = (ImageView) findViewById(R.id.imageViewMenu);
        mElements.mBack = (ImageView) findViewById(R.id.imageViewBack);
        mElements.mSureBtn = (Button) findViewById(R.id.ausp_imgSureBtn);
        mElements.textViewTitle.setText("修改用电查询密码");
        mElements.imageViewMenu.setVisibility(View.GONE);
        mElements.mBack.setOnClickListener(this);
        mElements.mSureBtn.setOnClickListener(this);
    }

    @Override
    public void onPostExecute(Task<?, ?> task, Object[] result) {
        // The base handler runs first, for every reply, including null ones.
        super.onPostExecute(task, result);
        if (result != null && result[0] != null) {
            try {
                UpdateElcPwdResult updatePwdResult = JSONParser.getT(result[0].toString(), UpdateElcPwdResult.class);
                // Codes "01" and "02" are failures that show the server's message, and every other
                // code counts as success. A null code throws and reaches the catch, which shows
                // the network error.
                if (!updatePwdResult.code.equals("01") && !updatePwdResult.code.equals("02")) {
                    Toast.makeText(this, "修改查询密码成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, updatePwdResult.message, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception ex) {
                MM.sysout(ex.toString());
                ex.printStackTrace();
                Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        }
    }

}
