/*
 * Shows the electricity bill screen for the month named by the "Title" intent extra and asks the
 * server for that bill. onCreate builds the header and a fixed list of rows, then sendrequest
 * turns the title into an eight-character yyyyMMdd string by dropping the 年 and 月 markers and
 * appending today's day of month. Only a string of exactly that length leads to a GeneralTask with
 * an electricalBillInfo action. The reply comes back in onPostExecute. There it is parsed into a
 * Beijingelcbill, wrapped in a Beijingelcebilladapter when its code is "00", and otherwise its
 * message is shown as a toast.
 */
package com.dalnonor.sgccservice.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseActivity;
import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.adatper.Beijingelcebilladapter;
import com.dalnonor.sgccservice.entity.Beijingelcbill;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.SPUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class BeijingElcebillactivity extends BaseActivity {
    private LinearLayout elcebill_dbbh_container;
    private thisElements mElements;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancelAllTasks();
        mElements = new thisElements();
        cancelAllTasks();
        setContentView(R.layout.elce_bill_activity);
        initView();
        sendrequest();
        App.getinstance().addActivity(this);
    }

    private void initView() {
        mElements.imageViewMenu = (ImageView) findViewById(R.id.imageViewMenu);
        mElements.back = (ImageView) findViewById(R.id.imageViewBack);
        mElements.title = (TextView) findViewById(R.id.textViewTitle);
        mElements.title.setText(getIntent().getStringExtra("Title") + "电费清单");
        mElements.imageViewMenu.setVisibility(View.GONE);
        mElements.back.setOnClickListener(this);
        elcebill_dbbh_container = (LinearLayout) findViewById(R.id.elcebill_dbbh_container);
        // Fifteen copies of the item layout are added whatever the reply holds, because the count
        // is fixed here and not taken from the bill.
        for (int i = 0; i < 15; i++) {
            View item = View.inflate(this, R.layout.elcebill_dbbh_item, null);
            elcebill_dbbh_container.addView(item);
        }
    }

    /**
     * 将时间传到网络启动查询账单任务
     */
    private void sendrequest() {
        // The length is four year digits, two month digits and two day digits, and it must match
        // before any request is built.
        final int TITLE_LEN = 8;
        try {
            String data = "";
            if (getIntent().getStringExtra("Title") != null) {
                // The day is padded to two digits so the result keeps its length. A title with a
                // four-digit year and a two-digit month strips to 6 characters. On day 7 it gets
                // "0" + "7" and on day 23 it gets "23", giving 8 characters either way.
                if (Calendar.getInstance().get(Calendar.DATE) < 10) {
                    data = getIntent().getStringExtra("Title").replace("年", "")
                            .replace("月", "")
                            + "0"
                            + Calendar.getInstance().get(Calendar.DATE);
                } else {
                    data = getIntent().getStringExtra("Title").replace("年", "")
                            .replace("月", "")
                            + Calendar.getInstance().get(Calendar.DATE);
                }
            }
            // A missing title leaves data empty, and a month written with one digit gives 7
            // characters. In both cases no request is sent and the screen stays without data.
            if (data.length() == TITLE_LEN) {
                MM.sysout("data", data.subSequence(0, 4).toString() + "-"
                        + data.subSequence(4, 6).toString() + "-"
                        + data.subSequence(6, 8).toString());

                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "electricalBillInfo");
                map.put("consNo",
                        SPUtils.getUserOtherMessageFromSP(this, "userNo"));
                // bgnDate and endDate get the same yyyy-MM-dd value, so the query names a single
                // day.
                map.put("bgnDate", data.subSequence(0, 4).toString() + "-"
                        + data.subSequence(4, 6).toString() + "-"
                        + data.subSequence(6, 8).toString());
                map.put("endDate", data.subSequence(0, 4).toString() + "-"
                        + data.subSequence(4, 6).toString() + "-"
                        + data.subSequence(6, 8).toString());
                GeneralTask mTask = new GeneralTask(BeijingElcebillactivity.this, this);
                addTask(mTask);
                progressDialogFlag = true;
                mTask.execute(new Map[]{map});
            }
        } catch (Exception e) {
            MM.sysout(e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPostExecute(Task<?, ?> task, Object[] result) {
        super.onPostExecute(task, result);
        // A null result array or a null first element is reported as a network error. Only the
        // first element is ever read.
        if (result == null || result[0] == null) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        } else if (result != null && result[0] != null) {
            try {
                Beijingelcbill get = JSONParser.getT(result[0].toString(), Beijingelcbill.class);
                // "00" is the only code treated as success. Any other code, or a missing code,
                // falls through to the message toast.
                if (get != null && get.code != null && get.code.equals("00")) {

                    Beijingelcebilladapter beijingelcebilladapter = new Beijingelcebilladapter(this,get);
                    for (int i = 0; i < beijingelcebilladapter.getGroupCount(); i++) {

                    }

                } else {
                    Toast.makeText(this, get.message, Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (Exception e) {
                MM.sysout(e.toString());
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void loadSkin(Resources res) {

    }

    private class thisElements {
        private TextView title;
        private ImageView imageViewMenu;
        private ImageView back;
    }

}
