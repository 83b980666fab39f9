/*
 * Shows a paged list of power-cut records from a remote query, with a form for choosing a supply
 * unit and a date range. The login state read in onCreateView picks the first screen. A user with
 * a bound account gets the list at once, using the stored org number and a range from today to
 * seven days later. Anyone else gets the form, with units loaded from the bundled orgno.xml asset.
 * Startup, the query button and both pull gestures all go through sendRqest, which starts a
 * GeneralTask whose result is handled in onPostExecute. The page counter, the cached rows and the
 * chosen dates live in the shared thisElements holder, so a page-1 reply replaces the list, later
 * pages append, and a failed load steps the counter back.
 */
package com.dalnonor.sgccservice.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseFragment;
import com.valnozo.framework.android.Task;
import com.valnozo.framework.widget.pulltorefresh.PullToRefreshBase;
import com.valnozo.framework.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.valnozo.framework.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.valnozo.framework.widget.pulltorefresh.PullToRefreshListView;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.activity.PowerCutDetail;
import com.dalnonor.sgccservice.adatper.PowerCutInfoListAdapter;
import com.dalnonor.sgccservice.db.Area;
import com.dalnonor.sgccservice.db.DBProvider;
import com.dalnonor.sgccservice.entity.OrgNoInfo;
import com.dalnonor.sgccservice.entity.PowerCutInfo;
import com.dalnonor.sgccservice.entity.PowerCutInfoHead;
import com.dalnonor.sgccservice.minterface.Infointerface;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.Consts;
import com.dalnonor.sgccservice.utils.DataXmlParse;
import com.dalnonor.sgccservice.utils.DateUtils;
import com.dalnonor.sgccservice.utils.DialogSelectDate;
import com.dalnonor.sgccservice.utils.DialogSelectElecArea;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.JudgeDate;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.SPUtils;
import com.dalnonor.sgccservice.utils.Utils;

import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OutageInformationFragment extends BaseFragment implements View.OnClickListener {

    private final static String TAG = "OutageInformationFragment";
    /**
     * Set from getActivity in initView before either startup branch runs, because getOrgNo reads
     * shared preferences through it; toasts, dialogs and the detail intent also use it.
     */
    private Context context;
    private DBProvider dbProvider;
    /**
     * Time of the last accepted tap on the area text; zero means no tap yet, so the first tap
     * always opens the dialog.
     */
    private long lastAreaClickTime = 0;
    /**
     * Unit code chosen on the form; it is copied into areaCode only after the query button's
     * checks pass, so changing the area alone sends nothing.
     */
    private String mAreaCode;
    /**
     * Zero-padded start month and day built in initLieData; after each request, sendRqest joins
     * them with sYear to rebuild the plain startTime.
     */
    private String mMonth, mDay;
    /**
     * Zero-padded end month and day built in initLieData, used by sendRqest in the same way to
     * rebuild endTime.
     */
    private String mMonth2, mDay2;
    /**
     * After initDate this holds the date seven days ahead, not today, because add moves it in
     * place; the query check later reuses it to reset the end date.
     */
    Calendar c;
    /**
     * Padded start month and day shown in the start text; set by initDate and again when the query
     * check resets the start date.
     */
    String mStartDay, mStartMonth;

    public static OutageInformationFragment newInstance(Bundle args) {
        OutageInformationFragment fragment = new OutageInformationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // The holder is created here, before onCreateView, because every view reference and query
        // setting lives in it; the cast throws ClassCastException if the activity does not
        // implement Infointerface.
        mElements = new thisElements();
        mElements.mInfointerface = (Infointerface) activity;
        super.onAttach(activity);
    }

    /**
     * Holds the views and query state for one attachment; onAttach replaces it each time, so
     * nothing in it survives a detach and reattach.
     */
    private class thisElements {
        /**
         * The page number is kept as text because it goes straight into the request map; pull-up
         * raises it by one and restorePage lowers it.
         */
        private String page = "1";
        private PullToRefreshListView pullToRefreshListView;
        private TextView areaTxt;
        /**
         * Unit entries built by initSData, each a map with name, p_code and value keys.
         */
        private List<HashMap<String, String>> listDataInfo;
        private TextView startTimeTxt;
        private TextView endTimeTxt;
        private String areaCode;
        private String provinceNo;
        private Button queryBtng;
        /**
         * Backing list for the adapter and the source for row taps; onPostExecute clears it on a
         * page-1 reply and appends to it otherwise.
         */
        private ArrayList<PowerCutInfo> listData = new ArrayList<>();
        private PowerCutInfoListAdapter adapter;
        private RelativeLayout cut_layput;
        private RelativeLayout cutquery_layput;
        /**
         * Start and end dates as year, zero-based month and day, which seed the date dialogs;
         * every printed month therefore adds one.
         */
        private int sYear;
        private int sMonth;
        private int sDay;
        private int eYear;
        private int eMonth;
        private int eDay;
        /**
         * These hold plain yyyy-MM-dd text between requests and the URL-encoded form only while
         * sendRqest fills the map.
         */
        private String startTime;
        private String endTime;
        /**
         * Both flags are read once in onCreateView; when both are true, the fragment takes the
         * direct list path.
         */
        private boolean isLogin = false;
        private boolean isHaveUser = false;
        /**
         * Chooses where sendRqest takes its dates from; once set, it is never cleared.
         */
        private boolean isQuery = false;

        private TextView textViewTitle;
        private TextView textNoData;
        protected Infointerface mInfointerface;
        private ImageView imageViewBack;
        private ImageView imageViewMenu;
        private ImageView imageViewSearch;

    }

    private OutageInformationFragment.thisElements mElements;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        cancelAllTasks();
        RelativeLayout view = (RelativeLayout) inflater
                .inflate(R.layout.fragment_outage_info_list,
                        container, false);
        // Login state must be read before initView, which branches on both flags.
        mElements.isLogin = Utils.isLogin(getActivity());
        mElements.isHaveUser = Utils.is_have_user_only(getActivity());
        initView(view);

        return view;
    }

    private void initView(View view) {
        if (dbProvider == null) {
            dbProvider = new DBProvider(getActivity());
        }
        context = getActivity();

        mElements.textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        mElements.textViewTitle.setText("停电信息");
        mElements.imageViewBack = (ImageView) view.findViewById(R.id.imageViewBack);
        mElements.imageViewMenu = (ImageView) view.findViewById(R.id.imageViewMenu);
        mElements.imageViewSearch = (ImageView) view.findViewById(R.id.imageViewSearch);

        mElements.cut_layput = (RelativeLayout) view.findViewById(R.id.cut_layput);
        mElements.cutquery_layput = (RelativeLayout) view.findViewById(R.id.cutquery_layput);
        mElements.pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        // Pull down reloads page 1, pull up loads the next page; a row opens the outage's detail.
        mElements.pullToRefreshListView.setMode(Mode.BOTH);
        // List positions run one ahead of listData, so position 1 opens listData index 0; the
        // record is passed as a Serializable extra under powerCutInfo.
        mElements.pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
                startActivity(new Intent(context, PowerCutDetail.class).putExtra("powerCutInfo", (Serializable) mElements.listData.get(index - 1)));
            }
        });
        mElements.textNoData = (TextView) view.findViewById(R.id.textNoData1);
        mElements.listDataInfo = new ArrayList<HashMap<String, String>>();
        if (dbProvider == null) {
            dbProvider = new DBProvider(getActivity());
        }

        mElements.areaTxt = (TextView) view.findViewById(R.id.areaTxtg);
        mElements.startTimeTxt = (TextView) view.findViewById(R.id.startTimeTxt);
        mElements.endTimeTxt = (TextView) view.findViewById(R.id.endTimeTxt);
        mElements.queryBtng = (Button) view.findViewById(R.id.queryBtng);

        // Listeners and form dates are set before the branch, so the date texts are filled
        // whichever screen appears first.
        setListener();
        initDate();
        // The province code is read once here and sent with every request.
        mElements.provinceNo = SPUtils.getAreaFromSP(getActivity()).provinceCode;

        // Users with a bound account see the list at once; everyone else starts on the form, and
        // initSData sends no request.
        if (mElements.isLogin && mElements.isHaveUser) {
            mElements.imageViewMenu.setVisibility(View.GONE);
            mElements.cutquery_layput.setVisibility(View.GONE);
            mElements.cut_layput.setVisibility(View.VISIBLE);
            mElements.imageViewSearch.setVisibility(View.VISIBLE);
            initLieData();
        } else {
            mElements.imageViewSearch.setVisibility(View.GONE);
            mElements.cut_layput.setVisibility(View.GONE);
            mElements.cutquery_layput.setVisibility(View.VISIBLE);
            mElements.imageViewMenu.setVisibility(View.GONE);
            initSData();
        }

        mElements.pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2() {

            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mElements.page = "1";
                sendRqest();
            }

            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Page must hold a number; pulling up from "2" asks for "3", and restorePage
                // undoes the step if that load fails.
                mElements.page = String.valueOf(Integer.parseInt(mElements.page) + 1);
                sendRqest();
            }
        });
    }

    /**
     * Sets the first list query to the saved org code and a range from today to seven days ahead,
     * then sends the default page 1. A failure in getOrgNo is only logged, and areaCode stays
     * unset while the request still goes out.
     */
    private void initLieData() {
        try {
            mElements.areaCode = getOrgNo();
            MM.sysout(TAG, "--------mElements.areaCode" + mElements.areaCode);
        } catch (Exception e) {
            MM.sysout(e.toString());
        }
        Calendar c = Calendar.getInstance();
        mElements.sYear = c.get(Calendar.YEAR);// 当前年份
        mElements.sMonth = c.get(Calendar.MONTH);// 当前月份
        mElements.sDay = c.get(Calendar.DAY_OF_MONTH);// 当前日期

        // Calendar months run from 0, so one is added before padding: month index 8 gives "09",
        // index 10 gives "11", and day 9 gives "09".
        mMonth = (mElements.sMonth + 1) < 10 ? "0" + (mElements.sMonth + 1)
                : "" + (mElements.sMonth + 1);
        mDay = (mElements.sDay < 10) ? "0" + mElements.sDay : "" + mElements.sDay;

        mElements.startTime = mElements.sYear + "-" + mMonth + "-" + mDay;
        // Adding 7 days lets Calendar roll over month and year ends, so the end year, month and
        // day can all differ from the start.
        c.add(Calendar.DATE, 7);
        mElements.eYear = c.get(Calendar.YEAR);
        mElements.eMonth = c.get(Calendar.MONTH);
        mElements.eDay = c.get(Calendar.DAY_OF_MONTH);
        mMonth2 = (mElements.eMonth + 1) < 10 ? "0" + (mElements.eMonth + 1)
                : "" + (mElements.eMonth + 1);
        mDay2 = (mElements.eDay < 10) ? "0" + mElements.eDay : "" + mElements.eDay;

        // sendRqest later restores endTime from the padded parts in mMonth2 and mDay2.
        mElements.endTime = mElements.eYear + "-" + mMonth2 + "-" + mDay2;
        sendRqest();
    }

    /**
     * Fills the form with today and the date seven days later, and leaves the field c at that
     * later date.
     */
    private void initDate() {
        c = Calendar.getInstance();
        mElements.sYear = c.get(Calendar.YEAR);// 当前年份
        mElements.sMonth = c.get(Calendar.MONTH);// 当前月份
        mElements.sDay = c.get(Calendar.DAY_OF_MONTH);
        mStartMonth = (mElements.sMonth + 1) < 10 ? "0" + (mElements.sMonth + 1)
                : "" + (mElements.sMonth + 1);
        mStartDay = (mElements.sDay < 10) ? "0" + mElements.sDay : "" + mElements.sDay;
        mElements.startTimeTxt.setText(mElements.sYear + "-" + mStartMonth + "-" + mStartDay);
        c.add(Calendar.DATE, 7);
        mElements.eYear = c.get(Calendar.YEAR);
        mElements.eMonth = c.get(Calendar.MONTH);
        mElements.eDay = c.get(Calendar.DAY_OF_MONTH);

        String m = (mElements.eMonth + 1) < 10 ? "0" + (mElements.eMonth + 1)
                : "" + (mElements.eMonth + 1);
        String d = (mElements.eDay < 10) ? "0" + mElements.eDay : "" + mElements.eDay;
        mElements.endTimeTxt.setText(mElements.eYear + "-" + m + "-" + d);
    }

    private void setListener() {
        mElements.areaTxt.setOnClickListener(this);
        mElements.imageViewBack.setOnClickListener(this);
        mElements.imageViewMenu.setOnClickListener(this);
        mElements.imageViewSearch.setOnClickListener(this);
        mElements.startTimeTxt.setOnClickListener(this);
        mElements.endTimeTxt.setOnClickListener(this);
        mElements.queryBtng.setOnClickListener(this);
        // TYPE_NULL keeps the keyboard away, so the dates change only through the dialogs opened
        // by the click handler.
        mElements.startTimeTxt.setInputType(InputType.TYPE_NULL);
        mElements.endTimeTxt.setInputType(InputType.TYPE_NULL);

    }

    /**
     * Builds the unit list for the saved province from the orgno.xml asset and preselects the unit
     * whose number matches the saved org number.
     */
    private void initSData() {
        mElements.listDataInfo = new ArrayList<HashMap<String, String>>();
        String provinceCode = SPUtils.getAreaFromSP(getActivity()).provinceCode;
        // A province code of "000000" skips loading, leaving the area text and mAreaCode as they
        // were.
        if (!"000000".equals(provinceCode)) {
            mElements.listDataInfo.clear();
            DataXmlParse orgNoXmlParse = new DataXmlParse();
            List<OrgNoInfo> orgNos;
            InputStream is1 = null;
            try {
                is1 = getResources().getAssets().open("orgno.xml");
                orgNos = orgNoXmlParse.OrgNoparse(is1, provinceCode);
                HashMap<String, String> map_area;
                // getOrgNo can throw here; the catch below then logs the error and the
                // preselection is skipped.
                String orgNo = getOrgNo();
                System.out.println(" SP orgNo = >" + orgNo);
                String name = null;
                for (int i = 0; i < orgNos.size(); i++) {
                    map_area = new HashMap<String, String>();
                    map_area.put("name", "" + orgNos.get(i).getOrgName());
                    // Every entry gets the same p_code "999999", and value holds the unit's org
                    // number.
                    map_area.put("p_code", "999999");
                    map_area.put("value", "" + orgNos.get(i).getOrgNo());
                    mElements.listDataInfo.add(map_area);
                    // The last match wins. If nothing matches, name stays null and the area text
                    // is set to null, while the tag and mAreaCode still take the saved number.
                    if (orgNo.equals(orgNos.get(i).getOrgNo())) {
                        name = orgNos.get(i).getOrgName();
                    }
                }
                if (mElements.listDataInfo.size() > 0) {
                    System.out.println("orgNo = >" + orgNo);
                    mElements.areaTxt.setText(name);
                    mElements.areaTxt.setTag(orgNo);
                    mAreaCode = orgNo;
                }

            } catch (Exception e) {
                MM.sysout(e.toString());
            } finally {
                if (is1 != null) {
                    try {
                        is1.close();
                    } catch (Exception e) {
                        MM.sysout(e.toString());
                    }
                }
            }
        }
    }

    /**
     * Shortens the saved orgNo: a value longer than 7 characters keeps its first 7, and any other
     * value keeps its first 5. So "12345678" gives "1234567", and a 7-character value gives only
     * its first 5. A value shorter than 5 characters, including the empty default, makes
     * subSequence throw; both callers catch this.
     */
    private String getOrgNo() {
        SharedPreferences preferences_login = context.getSharedPreferences("loginresultdbentity_local", Context.MODE_PRIVATE);
        String accountKey = preferences_login.getString("orgNo", "");
        if (accountKey.length() > 7) {
            accountKey = (String) accountKey.subSequence(0, 7);
        } else {
            accountKey = (String) accountKey.subSequence(0, 5);
        }
        return accountKey;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startTimeTxt:
                // Each date dialog starts from the stored fields, which hold the month zero-based.
                DialogSelectDate dscStart = new DialogSelectDate((Activity) context, R.style.select_area_dialog, 3, true, mElements.sYear, mElements.sMonth, mElements.sDay);
                dscStart.setOnOKCallBack(new DialogSelectDate.OnOKCallBack() {
                    @Override
                    public void onSave(String time) {
                        // The returned text is split on "-" as year, month, day, and the month is
                        // lowered by one to keep the stored zero-based form; the view is rewritten
                        // with padding, so a day of 2 shows as "02".
                        String[] parts = time.split("-");
                        mElements.sYear = Integer.parseInt(parts[0]);
                        mElements.sMonth = Integer.parseInt(parts[1]) - 1;
                        mElements.sDay = Integer.parseInt(parts[2]);
                        String month = (mElements.sMonth + 1) < 10 ? "0" + (mElements.sMonth + 1) : "" + (mElements.sMonth + 1);
                        String day = (mElements.sDay < 10) ? "0" + mElements.sDay : "" + mElements.sDay;
                        mElements.startTimeTxt.setText(mElements.sYear + "-" + month + "-" + day);
                    }
                });
                dscStart.showBottom();
                break;
            case R.id.endTimeTxt:
                DialogSelectDate dscEnd = new DialogSelectDate((Activity) context, R.style.select_area_dialog, 3, true, mElements.eYear, mElements.eMonth, mElements.eDay);
                dscEnd.setOnOKCallBack(new DialogSelectDate.OnOKCallBack() {
                    @Override
                    public void onSave(String time) {
                        String[] parts = time.split("-");
                        mElements.eYear = Integer.parseInt(parts[0]);
                        mElements.eMonth = Integer.parseInt(parts[1]) - 1;
                        mElements.eDay = Integer.parseInt(parts[2]);
                        String month = (mElements.eMonth + 1) < 10 ? "0" + (mElements.eMonth + 1) : "" + (mElements.eMonth + 1);
                        String day = (mElements.eDay < 10) ? "0" + mElements.eDay : "" + mElements.eDay;
                        mElements.endTimeTxt.setText(mElements.eYear + "-" + month + "-" + day);
                    }
                });
                dscEnd.showBottom();
                break;
            case R.id.areaTxtg:
                // ignore taps within 500 ms of the previous one
                if (lastAreaClickTime == 0) {
                    initOrgNoData();
                    lastAreaClickTime = System.currentTimeMillis();
                } else {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastAreaClickTime >= 500) {
                        initOrgNoData();
                        lastAreaClickTime = System.currentTimeMillis();
                    }
                }
                break;
            case R.id.queryBtng:
                // Checks run in order: text format, a span over one year, start after end, start
                // before today, then a chosen area. Only the first failing check reports, and the
                // third and fourth also reset a date.
                if (JudgeDate.isDate(mElements.startTimeTxt.getText().toString(), "yyyy-MM-dd")
                        && JudgeDate.isDate(mElements.endTimeTxt.getText().toString(), "yyyy-MM-dd")) {
                    try {
                        if (DateUtils.overOneyear(Consts.DATEFORMAT.parse(mElements.endTimeTxt.getText().toString())
                                , Consts.DATEFORMAT.parse(mElements.startTimeTxt.getText().toString()))) {
                            Toast.makeText(context, "日期范围超过一年，请重新选择", Toast.LENGTH_SHORT).show();
                        } else if (Consts.DATEFORMAT.parse(mElements.startTimeTxt.getText().toString())
                                .after(Consts.DATEFORMAT.parse(mElements.endTimeTxt.getText().toString()))) {
                            Toast.makeText(context, "终止时间不小于起始时间", Toast.LENGTH_LONG).show();
                            // The end date goes back to c, which initDate left at seven days after
                            // the day the form was built, not seven days after the chosen start.
                            mElements.eYear = c.get(Calendar.YEAR);
                            mElements.eMonth = c.get(Calendar.MONTH);
                            mElements.eDay = c.get(Calendar.DAY_OF_MONTH);
                            String m = (mElements.eMonth + 1) < 10 ? "0" + (mElements.eMonth + 1)
                                    : "" + (mElements.eMonth + 1);
                            String d = (mElements.eDay < 10) ? "0" + mElements.eDay : "" + mElements.eDay;
                            mElements.endTimeTxt.setText(mElements.eYear + "-" + m + "-" + d);
                        } else if (Consts.DATEFORMAT.parse(DateUtils.currentDate()).after(Consts.DATEFORMAT.parse(mElements.startTimeTxt.getText().toString()))) {
                            Toast.makeText(context, "起始日期不小于当前日期", Toast.LENGTH_LONG).show();
                            // Resets the start date and its text to today's padded date.
                            Calendar today = Calendar.getInstance();
                            mElements.sYear = today.get(Calendar.YEAR);
                            mElements.sMonth = today.get(Calendar.MONTH);
                            mElements.sDay = today.get(Calendar.DAY_OF_MONTH);
                            mStartMonth = (mElements.sMonth + 1) < 10 ? "0" + (mElements.sMonth + 1)
                                    : "" + (mElements.sMonth + 1);
                            mStartDay = (mElements.sDay < 10) ? "0" + mElements.sDay : "" + mElements.sDay;
                            mElements.startTimeTxt.setText(mElements.sYear + "-" + mStartMonth + "-" + mStartDay);
                        } else {
                            // An empty area text, as left when initSData found no units or was
                            // skipped, blocks the query.
                            if (null == mElements.areaTxt.getText() || "".equals(mElements.areaTxt.getText())) {
                                Toast.makeText(context, "请先选择所属供电单位", Toast.LENGTH_LONG).show();
                            } else {
                                // The org code for the request comes from mAreaCode, which is set
                                // from the saved orgNo in initSData or in the area dialog's callback.
                                mElements.areaCode = mAreaCode;
                                mElements.page = "1";
                                // From here on, pulls also use the form dates, even for a
                                // logged-in user.
                                mElements.isQuery = true;
                                sendRqest();
                            }
                        }
                    } catch (ParseException e) {
                        MM.sysout(e.toString());
                        Toast.makeText(context, "日期错误", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "日期格式错误", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.imageViewBack:
                getActivity().onBackPressed();
                break;
            case R.id.imageViewMenu:
                // Uses the activity cast in onAttach.
                mElements.mInfointerface.open();
                break;
            case R.id.imageViewSearch:
                // Switches back to the form and reloads the units, which also resets the area text
                // and mAreaCode to the saved org number.
                mElements.imageViewSearch.setVisibility(View.GONE);
                mElements.cut_layput.setVisibility(View.GONE);
                mElements.cutquery_layput.setVisibility(View.VISIBLE);
                mElements.imageViewMenu.setVisibility(View.GONE);
                mElements.textNoData.setVisibility(View.GONE);
                initSData();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the area dialog with a three-flag array in which only the first two flags are set; its
     * callback updates the text and mAreaCode but not the tag that initSData sets.
     */
    private void initOrgNoData() {
        boolean[] whoShow = new boolean[3];
        whoShow[0] = true;
        whoShow[1] = true;

        DialogSelectElecArea dsc = new DialogSelectElecArea(getActivity(), R.style.select_area_dialog, whoShow, true, null);
        if (dsc != null) {
            dsc.setOnEnsureCallBack(new DialogSelectElecArea.OnEnsureCallBack() {
                @Override
                public void onSave(Area area, String areaName, String areaCode) {
                    mElements.areaTxt.setText(areaName);
                    mAreaCode = areaCode;
                }
            });
            dsc.showBottom();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadSkin(Resources res) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Builds and starts one page query. Logged-in users with a bound account send the dates set by
     * initLieData until they query from the form; otherwise it sends what the start and end text
     * views show. Every call asks
     * for page size 5 and sends an empty scope.
     */
    private void sendRqest() {
        GeneralTask infoListTask = new GeneralTask(this, context);
        progressDialogFlag = true;
        Map<String, String> powerCutMap = new HashMap<String, String>();
        powerCutMap.put("action", "queryPowerCutInfo");
        powerCutMap.put("pageSize", "5");
        powerCutMap.put("page", mElements.page);
        powerCutMap.put("provinceNo", mElements.provinceNo);
        // orgNo sends areaCode, which only initLieData or a passing query sets; before either, the
        // value is null.
        powerCutMap.put("orgNo", mElements.areaCode);
        if (mElements.isLogin && mElements.isHaveUser && !mElements.isQuery) {
            try {
                // URLEncoder turns the space into "+" and each colon into "%3A", so "yyyy-MM-dd
                // 00:00:00" goes out as "yyyy-MM-dd+00%3A00%3A00"; the range covers the start day
                // from midnight to 23:59:59 on the end day.
                mElements.startTime = URLEncoder.encode(mElements.startTime.toString() + " 00:00:00", "utf-8");
                mElements.endTime = URLEncoder.encode(mElements.endTime.toString() + " 23:59:59", "utf-8");
                MM.sysout(TAG, "登录" + mElements.startTime);
            } catch (UnsupportedEncodingException e) {
                MM.sysout(e.toString());
                e.printStackTrace();
            }
        } else {
            try {
                mElements.startTime = URLEncoder.encode(mElements.startTimeTxt.getText().toString() + " 00:00:00", "utf-8");
                mElements.endTime = URLEncoder.encode(mElements.endTimeTxt.getText().toString() + " 23:59:59", "utf-8");
                MM.sysout(TAG, "没有登录" + mElements.startTime);
            } catch (UnsupportedEncodingException e) {
                MM.sysout(e.toString());
                e.printStackTrace();
            }
        }
        // The encoded values go into the map before startTime and endTime are rebuilt below.
        powerCutMap.put("startTime", mElements.startTime);
        powerCutMap.put("endTime", mElements.endTime);
        // Restoring the plain dates keeps the next call from encoding an already encoded string;
        // the rebuild uses sYear and eYear with the padded parts that initLieData set.
        mElements.startTime = mElements.sYear + "-" + mMonth + "-" + mDay;
        mElements.endTime = mElements.eYear + "-" + mMonth2 + "-" + mDay2;
        powerCutMap.put("scope", "");
        // Registers the task with the base fragment before it runs.
        this.addTask(infoListTask);
        infoListTask.execute(powerCutMap);
    }

    @Override
    public void onPostExecute(Task<?, ?> task, Object[] result) {
        super.onPostExecute(task, result);
        // Runs before anything else, so the pull indicator stops on every outcome, including
        // errors.
        mElements.pullToRefreshListView.onRefreshComplete();
        // A null result or a null first element counts as a network failure.
        if (result != null && result[0] != null) {
            // Page "1" replaces the list and any other page appends to it.
            if ("1".equals(mElements.page)) {
                // On page 1 the list is emptied before parsing, so a failed page-1 reply leaves
                // the list empty.
                mElements.listData.clear();
                if (mElements.adapter != null) {
                    mElements.adapter.notifyDataSetChanged();
                }
            }
            PowerCutInfoHead powerCutInfoHead;
            try {
                powerCutInfoHead = JSONParser.getT(result[0].toString(), PowerCutInfoHead.class);
                // Only code "00" counts as success; totalNum is compared as the string "0".
                if ("00".equals(powerCutInfoHead.getCode())) {
                    if (mElements.isLogin && mElements.isHaveUser) {
                        if (powerCutInfoHead.getTotalNum().equals("0")) {
                            MM.sysout("dl m");
                            // For a logged-in user, the no-data text appears on the list screen,
                            // and a toast is used while the form is showing.
                            if (mElements.cut_layput.isShown()) {
                                mElements.textNoData.setVisibility(View.VISIBLE);
                                mElements.textNoData.setText("您所在地区暂无停电信息");
                            } else {
                                Toast.makeText(context, "所查询地区没有停电信息", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            MM.sysout("dl y");
                            mElements.textNoData.setVisibility(View.GONE);
                            mElements.cut_layput.setVisibility(View.VISIBLE);
                            mElements.cutquery_layput.setVisibility(View.GONE);
                            // New rows are appended to listData, and a new adapter is built over
                            // that same list and set on the view.
                            mElements.listData.addAll(powerCutInfoHead.getListData());
                            mElements.adapter = new PowerCutInfoListAdapter(context, mElements.listData);
                            mElements.pullToRefreshListView.setAdapter(mElements.adapter);
                            mElements.adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (powerCutInfoHead.getTotalNum().equals("0")) {
                            MM.sysout("wdl m");
                            Toast.makeText(context, "所查询地区没有停电信息", Toast.LENGTH_SHORT).show();

                        } else {
                            MM.sysout("wdl y");
                            // A successful form query switches to the list screen and shows the
                            // search icon, which leads back to the form.
                            mElements.imageViewSearch.setVisibility(View.VISIBLE);
                            mElements.cut_layput.setVisibility(View.VISIBLE);
                            mElements.cutquery_layput.setVisibility(View.GONE);
                            mElements.imageViewMenu.setVisibility(View.GONE);
                            mElements.listData.addAll(powerCutInfoHead.getListData());
                            mElements.adapter = new PowerCutInfoListAdapter(context, mElements.listData);
                            mElements.pullToRefreshListView.setAdapter(mElements.adapter);
                            mElements.adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // Any code other than "00" steps the page back before the message is shown.
                    restorePage();
                    if ((mElements.isLogin && mElements.isHaveUser) && (mElements.cut_layput.isShown())) {
                        if (powerCutInfoHead.getTotalNum().equals("0")) {
                            mElements.textNoData.setVisibility(View.VISIBLE);
                            mElements.textNoData.setText("您所在地区暂无停电信息");
                        }
                    } else {
                        Toast.makeText(context, "您所在地区暂无停电信息", Toast.LENGTH_LONG).show();
                    }
                }

            } catch (Exception e) {
                // A parse failure is only logged; the page counter and any cleared list stay as
                // they are.
                e.printStackTrace();
                MM.sysout(e.toString());
            }
        } else {
            // On a network failure the user sees a toast, and the page is stepped back so the same
            // page is requested next time.
            Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
            restorePage();
        }
    }

    // A failed load of a later page takes the page counter back, so the next pull-up asks for it again.
    private void restorePage() {
        // Page "1" is never lowered, so "3" becomes "2" and "1" stays "1".
        if (!"1".equals(mElements.page)) {
            mElements.page = String.valueOf(Integer.parseInt(mElements.page) - 1);
        }
    }
}
