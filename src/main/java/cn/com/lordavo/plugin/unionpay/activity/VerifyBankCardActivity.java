/*
 * Collects the checks a bank card needs (ID type and number, SMS code, CVV2, expiry, password) and
 * submits the payment. A six-character flag string on the card info decides which fields loadData
 * shows and which onClick requires. The SMS and pay buttons each start a RequestTask with their
 * own request code, and the task calls back into onPrepare, showProgress, onResponse and
 * onFailure, which switch on that code. Entered values are written into the shared static
 * Configure.orderInfoEntity, which initData fills from the intent extra and, after recreation,
 * from the saved bundle. CVV2 and password are read from arrays a SecureKeyboard fills, not from
 * their EditTexts.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lordavo.plugin.unionpay.entity.BankCardInfo;
import cn.com.lordavo.plugin.unionpay.entity.OrderInfoEntity;
import cn.com.lordavo.plugin.unionpay.adapter.KeyboardListener;
import cn.com.lordavo.plugin.unionpay.adapter.SecureKeyboard;
import cn.com.lordavo.plugin.unionpay.util.AppUtil;
import cn.com.lordavo.plugin.unionpay.util.ResHelper;
import cn.com.lordavo.plugin.unionpay.util.StringUtils;
import cn.com.lordavo.plugin.unionpay.request.CardResponseParser;
import cn.com.lordavo.plugin.unionpay.request.OrderParser;
import cn.com.lordavo.plugin.unionpay.request.RequestBuilder;
import cn.com.lordavo.plugin.unionpay.system.Configure;
import cn.com.lordavo.plugin.unionpay.system.LayoutKeys;
import cn.com.lordavo.plugin.unionpay.system.SmsCountdownTimer;
import cn.com.lordavo.plugin.unionpay.system.StringKeys;
import cn.com.lordavo.plugin.unionpay.system.ViewIdKeys;

import java.util.Calendar;

public class VerifyBankCardActivity extends BaseActivity implements
		View.OnTouchListener, KeyboardListener {

	/**
	 * Request codes handed to RequestTask and matched in the callbacks; as final fields with
	 * constant values they can serve as case labels.
	 */
	private final int smsRequestCode = 100;
    private final int payRequestCode = 101;

    /**
     * Key of the BankCardInfo intent extra that initData reads.
     */
    public static String intentExtraKey = "QueryPayKeyEntity";

    /**
     * 100 means no date chosen yet; the expiry click then falls back to the current year and
     * month.
     */
    int pickerYear = 100;
    int pickerMonth = 100;
    /**
     * Checked item passed to the ID type chooser; it starts on the first option.
     */
    int idTypeIndex = 0;
    /**
     * Row 0 holds the names shown in the chooser and row 1 the codes at the same index; setIdType
     * shows the name and keeps the code in the view's tag.
     */
    String[][] idTypeOptions = {{"身份证", "军官证", "护照", "回乡证", "台胞证", "警官证", "士兵证", "其它证件"}, {"01", "02", "03", "04", "05", "06", "07", "99"}};

    @Override
    protected final String getLayoutName() {
        return LayoutKeys.verifyBankCardLayout;
    }

    @Override
    protected final void onPrepare(int requestCode) {
        // For the SMS code, hides the spinner and brings the send button back, undoing
        // showProgress; other codes go to the base handling.
        switch (requestCode) {
            case smsRequestCode:
                progressBar.setVisibility(View.GONE);
                sendSmsButton.setVisibility(View.VISIBLE);
                break;
            default:
                super.onPrepare(requestCode);
                break;
        }
    }

    @Override
    protected final void onResponse(int requestCode, String message) {
        super.onResponse(requestCode, message);
        switch (requestCode) {
            case smsRequestCode:
                // The send button is restored before the reply is read, so it comes back whatever
                // the result.
                onPrepare(requestCode);
                OrderInfoEntity entity = new CardResponseParser().parse(message);
                // A null parse result shows nothing; only the button is restored.
                if (entity != null) {
                    // Any result code other than 0000 shows the server message; 0000 shows a
                    // centred toast and starts the resend countdown on the button.
                    if (!"0000".equals(entity.getResultCode())) {
                        AppUtil.showMessage(entity.getMessage(), this);
                    } else {
                        Toast result = Toast.makeText(getApplicationContext(), ResHelper.getString(StringKeys.smsCodeSuccessText, this), Toast.LENGTH_SHORT);
                        result.setGravity(Gravity.CENTER, 0, 0);
                        result.show();
                        new SmsCountdownTimer().startCountdown(sendSmsButton);
                    }
                }
                break;
            case payRequestCode:
                // The SMS code field is cleared on every pay reply, so a new code is needed for
                // any retry.
                smsCodeInput.setText("");
                OrderInfoEntity payEntity = new OrderParser().parse(message);
                // 0000 opens the result screen; 1006 shows an alert whose confirm button
                // VerifyCardErrorListener handles; any other code shows the message and sends
                // message 103 to the handler.
                if ((payEntity != null) && ("0000".equals(payEntity.getResultCode()))) {
                    startActivityForResult(new Intent(this, PayResultActivity.class), 123);
                } else if ((payEntity != null) && ("1006".equals(payEntity.getResultCode()))) {
                    // alertBuilder was made non-cancelable in initView, so this alert closes only
                    // through its button.
                    alertBuilder.setMessage(payEntity.getMessage().toString());
                    alertBuilder.setPositiveButton(ResHelper.getString(StringKeys.confirmText, this), new VerifyCardErrorListener(this));
                    alertBuilder.create().show();
                } else {
                    AppUtil.showMessage(payEntity.getMessage(), this);
                    handler.sendEmptyMessage(103);
                }
                break;
        }
    }

    @Override
    protected final void onFailure(int requestCode, String errorCode, String errorMessage) {
        // Restores the SMS button before the base class reports the failure; for the pay code this
        // only reaches the base onPrepare.
        onPrepare(requestCode);
        super.onFailure(requestCode, errorCode,  errorMessage);

    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // After recreation, the entity stored by onSaveInstanceState replaces the static order
        // before the card fields are copied onto it.
        if (savedInstanceState != null) {
            Configure.orderInfoEntity = (OrderInfoEntity) savedInstanceState.getSerializable("ORDER_INFO_FLAG");
        }
        cardInfo = (BankCardInfo) getIntent().getSerializableExtra(VerifyBankCardActivity.intentExtraKey);
        // Copies card number, bank, holder and phone into the shared order so the request builders
        // see them; both the order and the intent extra must be non-null here.
        Configure.orderInfoEntity.setCardNo(cardInfo.getCardNumber());
        Configure.orderInfoEntity.setBankName(cardInfo.getBankName());
        Configure.orderInfoEntity.setHolderName(cardInfo.getHolderName());
        Configure.orderInfoEntity.setPhone(cardInfo.getPhone());
    }

    @Override
    protected final void initView() {
        cardInfoView = (TextView) findViewById(ResHelper.getViewId(ViewIdKeys.verifyBankCardNumberText, this));
        phoneView = (TextView) findViewById(ResHelper.getViewId(ViewIdKeys.verifyPhoneNumberText, this));
        idTypeLayout = (RelativeLayout) findViewById(ResHelper.getViewId(ViewIdKeys.verifySelectIdKindLayout, this));
        idNumberLayout = (LinearLayout) findViewById(ResHelper.getViewId(ViewIdKeys.verifyIdCardNoLayout, this));
        idTypeView = (TextView) findViewById(ResHelper.getViewId(ViewIdKeys.verifyIdKindText, this));
        idNumberInput = (EditText) findViewById(ResHelper.getViewId(ViewIdKeys.verifyIdCardNoEdit, this));
        expiryDateLayout = (LinearLayout) findViewById(ResHelper.getViewId(ViewIdKeys.verifyValidLayout, this));
        cvv2Layout = (RelativeLayout) findViewById(ResHelper.getViewId(ViewIdKeys.verifyCvnLayout, this));
        expiryDateView = (TextView) findViewById(ResHelper.getViewId(ViewIdKeys.verifyValidText, this));
        cvv2Input = (EditText) findViewById(ResHelper.getViewId(ViewIdKeys.verifyCvn2Edit, this));
        cvv2HelpButton = (Button) findViewById(ResHelper.getViewId(ViewIdKeys.verifyCvn2DesButton, this));
        smsCodeLayout = (RelativeLayout) findViewById(ResHelper.getViewId(ViewIdKeys.verifyGetSmsLayout, this));
        smsCodeInput = (EditText) findViewById(ResHelper.getViewId(ViewIdKeys.verifyGetSmsEdit, this));
        sendSmsButton = (Button) findViewById(ResHelper.getViewId(ViewIdKeys.verifyGetSmsButton, this));
        progressBar = (ProgressBar) findViewById(ResHelper.getViewId(ViewIdKeys.verifyGetSmsProgress, this));
        passwordLayout = (LinearLayout) findViewById(ResHelper.getViewId(ViewIdKeys.verifyBankPwdLayout, this));
        passwordInput = (EditText) findViewById(ResHelper.getViewId(ViewIdKeys.verifyBankPwdEdit, this));
        payButton = (Button) findViewById(ResHelper.getViewId(ViewIdKeys.verifyConfirmButton, this));

        // Password and CVV2 get touch and focus listeners so the secure keyboard, not the system
        // one, supplies their input.
        passwordInput.setOnTouchListener(this);
        passwordInput.setOnFocusChangeListener(new VerifyCardFocusListener(this));
        cvv2Input.setOnTouchListener(this);
        cvv2Input.setOnFocusChangeListener(new VerifyCardFocusListener(this));

        // All five clickable views go to onClick, which tells them apart by identity.
        idTypeLayout.setOnClickListener(this);
        expiryDateView.setOnClickListener(this);
        cvv2HelpButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);
        payButton.setOnClickListener(this);

        // One shared builder for alerts, made non-cancelable so back cannot close them.
        alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setCancelable(false);
        // Two-slot arrays handed to the secure keyboard; onClick reads slot 0 as the entered
        // value.
        passwordValues = new String[2];
        cvv2Values = new String[2];
        keyboard = new SecureKeyboard(this, this);
    }

    @Override
    protected final void showProgress(int requestCode) {
        // The pay request uses showLoading; any other code, such as the SMS request, swaps the
        // send button for the small spinner and also calls the base showProgress.
        if (requestCode == payRequestCode) {
            showLoading();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            sendSmsButton.setVisibility(View.GONE);
            super.showProgress(requestCode);
        }
    }

    @Override
    protected final void loadData() {
        // The countdown value is static, so a value other than 60 left by an earlier instance
        // starts the countdown again on this new button.
        if (SmsCountdownTimer.countdownSeconds3 != 60) {
            new SmsCountdownTimer().startCountdown(sendSmsButton);
        }
        payButton.setText(ResHelper.getString(StringKeys.payConfirmText, this));
        // 每一位标志决定对应输入项是否显示
        if ((cardInfo.getFieldFlags() != null) && (cardInfo.getFieldFlags().length() >= 6)) {
            // Only '0' hides a field; any other character shows it. Example: flags 101001 show ID
            // type, SMS code and password and hide ID number, CVV2 and expiry. Shorter strings
            // leave the layout's own visibility.
            char[] fields = cardInfo.getFieldFlags().toCharArray();
            idTypeLayout.setVisibility((fields[0] == '0') ? View.GONE : View.VISIBLE);
            idNumberLayout.setVisibility((fields[1] == '0') ? View.GONE : View.VISIBLE);
            smsCodeLayout.setVisibility((fields[2] == '0') ? View.GONE : View.VISIBLE);
            cvv2Layout.setVisibility((fields[3] == '0') ? View.GONE : View.VISIBLE);
            expiryDateLayout.setVisibility((fields[4] == '0') ? View.GONE : View.VISIBLE);
            passwordLayout.setVisibility((fields[5] == '0') ? View.GONE : View.VISIBLE);
        }
        // Preselects the first ID type so the tag read in onClick is set even if the chooser is
        // never opened.
        setIdType(0);
        StringBuffer sb = new StringBuffer();
        // Builds "holder bank(number)", cutting holders longer than 4 characters to 4 plus an
        // ellipsis.
        sb.append(TextUtils.isEmpty(cardInfo.getHolderName()) ? "" : ((cardInfo.getHolderName().length() > 4) ? (cardInfo.getHolderName().subSequence(0, 4) + "…") : cardInfo.getHolderName())).append(" ").append(StringUtils.formatBankName(cardInfo.getBankName())).append("(");
        String cardNumber = cardInfo.getCardNumber();
        // Numbers of up to 4 characters are shown as they are; longer ones keep only the last 4,
        // so 123456789 shows as **6789.
        if ((cardNumber == null) || (cardNumber.length() <= 4)) {
            sb.append(cardNumber);
        } else {
            StringBuffer maskedNumber = new StringBuffer();
            maskedNumber.append("**").append(cardNumber.substring(cardNumber.length() - 4, cardNumber.length()));
            cardNumber = maskedNumber.toString();
            sb.append(cardNumber);
        }
        sb.append(")");
        cardInfoView.setText(sb.toString());
        phoneView.setText(cardInfo.getPhone());
        // Starts VerifyCardPollTask on its own thread once the views are filled.
        new Thread(new VerifyCardPollTask(this)).start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == cvv2HelpButton) {
            startActivityForResult(new Intent(this, AboutCvnTwoActivity.class), 123);
        } else if (v == idTypeLayout) {
            new AlertDialog.Builder(this)
                    .setTitle(ResHelper.getString(StringKeys.selectIdTypeText, this))
                    .setSingleChoiceItems(idTypeOptions[0], idTypeIndex, new VerifyCardChoiceListener(this))
                    .show();
        } else if (v == expiryDateView) {
                // The picker reopens on the last chosen year and month, or on the calendar's when
                // none was chosen.
                int year = (pickerYear == 100) ? calendar.get(Calendar.YEAR) : pickerYear;
                int month = (pickerMonth == 100) ? calendar.get(Calendar.MONTH) : pickerMonth;
                datePickerDialog = new VerifyCardDatePickerDialog(this, this, dateSetListener, year, month, calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                // Calendar months start at 0, so month + 1 is shown: month 0 shows as 1.
                datePickerDialog.setTitle(new StringBuilder(String.valueOf(year)).append("年").append(month + 1).append("月").toString());
                // The dialog's view tree is searched for the DatePicker, and the third column of
                // its picker row, the day, is hidden so only year and month are chosen.
                DatePicker datePicker = findDatePicker((ViewGroup) datePickerDialog.getWindow().getDecorView());
                if (datePicker != null) {
                    ViewGroup numberPickerParent = findNumberPickerParent(datePicker);
                    View dayView = numberPickerParent.getChildAt(2);
                    dayView.setVisibility(View.GONE);
                }
        } else if (v == sendSmsButton) {
            // Each press makes a new task, since an AsyncTask can execute only once; the array
            // holds the action path and then the request body.
            task = new RequestTask(this, smsRequestCode);
            task.execute(new String[]{"user/getMobileMac.action", RequestBuilder.buildGetMobileMac(Configure.orderInfoEntity)});
        } else if (v == payButton) {
            // CVV2 and password come from the secure keyboard arrays, and the ID type is the code
            // kept in the view's tag, not its text.
            String expiryDate = this.expiryDate;
            String securityCode = cvv2Values[0];
            String bankPassword = passwordValues[0];
            String phoneCode = smsCodeInput.getText().toString();
            String idType = idTypeView.getTag().toString();
            String idNumber = idNumberInput.getText().toString();

            // Checks run in this order, and the first empty or short input shows its warning and
            // stops. Nothing is sent when the flags are null or not exactly 6 characters long.
            if ((cardInfo.getFieldFlags() != null) && (cardInfo.getFieldFlags().length() >= 6) && (cardInfo.getFieldFlags().length() < 7)) {
                char[] fields = cardInfo.getFieldFlags().toCharArray();
                // Checks need the flag to be exactly '1' while hiding needs '0', so any other
                // character shows a field without requiring it. SMS codes need at least 6
                // characters, CVV2 exactly 3 and the password at least 6.
                if ((fields[0] == '1') && (TextUtils.isEmpty(idType))) {
                    AppUtil.showMessage(ResHelper.getString(StringKeys.selectIdKindWarning, this), this);
                } else if ((fields[1] == '1') && (TextUtils.isEmpty(idNumber))) {
                    AppUtil.showMessage(ResHelper.getString(StringKeys.inputIdNoWarning, this), this);
                } else if ((fields[2] == '1') && (TextUtils.isEmpty(phoneCode))) {
                    AppUtil.showMessage(ResHelper.getString(StringKeys.macNullText, this), this);
                } else if ((fields[2] == '1') && (phoneCode.length() < 6)) {
                    AppUtil.showMessage(ResHelper.getString(StringKeys.macErrorText, this), this);
                } else if ((fields[3] == '1') && (TextUtils.isEmpty(securityCode))) {
                    AppUtil.showMessage(ResHelper.getString(StringKeys.inputCvn2Warning, this), this);
                } else if ((fields[3] == '1') && (securityCode.length() != 3)) {
                    AppUtil.showMessage(ResHelper.getString(StringKeys.wrongCvn2Warning, this), this);
                } else if ((fields[4] == '1') && (TextUtils.isEmpty(expiryDate))) {
                    AppUtil.showMessage(ResHelper.getString(StringKeys.selectValidWarning, this), this);
                } else if ((fields[5] == '1') && (TextUtils.isEmpty(bankPassword))) {
                    AppUtil.showMessage(ResHelper.getString(StringKeys.debitPayPasswordNullText, this), this);
                } else if ((fields[5] == '1') && (bankPassword.length() < 6)) {
                    AppUtil.showMessage(ResHelper.getString(StringKeys.prepaidPayError, this), this);
                } else {
                    // Expiry may still be null when its flag is not '1'; it is stored as an empty
                    // string instead.
                    if (expiryDate == null) {
                        expiryDate = "";
                    }
                    // The values go into the shared order entity, which RequestBuilder.buildPay
                    // then reads to build the request body.
                    Configure.orderInfoEntity.setPassword(bankPassword);
                    Configure.orderInfoEntity.setSmsCode(phoneCode);
                    Configure.orderInfoEntity.setExpiryDate(expiryDate);
                    Configure.orderInfoEntity.setIdType(idType);
                    Configure.orderInfoEntity.setCertNo(idNumber);
                    Configure.orderInfoEntity.setCvv2(securityCode);

                    task = new RequestTask(this, payRequestCode);
                    task.execute(new String[] { "trade/pay.action", RequestBuilder.buildPay(Configure.orderInfoEntity)});
                }
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the static order entity so initData can read it back after recreation.
        outState.putSerializable("ORDER_INFO_FLAG", Configure.orderInfoEntity);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        savedInstanceState.putSerializable("ORDER_INFO_FLAG", Configure.orderInfoEntity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // An outside touch makes both secure fields unfocusable, and a press opens the secure
        // keyboard for the touched field; returning false lets the field still handle the event.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            passwordInput.setFocusable(false);
            cvv2Input.setFocusable(false);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            showKeyboardFor(v);
        }
        return false;
    }

    void showKeyboardFor(View v) {
        // The system keyboard is hidden before the secure keyboard opens, so only one of them is
        // on screen. The CVV2 field is capped at 3 characters and the password field at 6.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (v == cvv2Input) {
            imm.hideSoftInputFromWindow(cvv2Input.getWindowToken(), 0);
            // The keyboard writes the CVV2 into cvv2Values, where onClick reads slot 0; the
            // password below goes into passwordValues the same way.
            keyboard.show(cvv2Input, 3, 257, cvv2Values, cardInfo.getCardNumber());
        } else if (v == passwordInput) {
            imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
            keyboard.show(passwordInput, 6, 258, passwordValues, cardInfo.getCardNumber());
        }
    }

    /**
     * Depth-first search returning the first group that has more than two children and a child
     * whose simple class name is NumberPicker or WheelView, or null if none; other class names
     * never match.
     */
    private ViewGroup findNumberPickerParent(ViewGroup viewTree) {
        if (viewTree != null) {
            int childCount = viewTree.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = viewTree.getChildAt(i);
                //子控件为WheelView或NumberPicker且多于两个时,返回该父控件
                if ((("WheelView".equals(view.getClass().getSimpleName()))
                        || ("NumberPicker".equals(view.getClass().getSimpleName())))
                        && (childCount > 2)) {
                    return viewTree;
                }

                if (view instanceof ViewGroup) {
                    //递归调用
                    ViewGroup parentView = findNumberPickerParent((ViewGroup) view);
                    if (null != parentView) {
                        return parentView;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search returning the first DatePicker in child order, or null; a match is
     * returned before its own children are searched.
     */
    private DatePicker findDatePicker(ViewGroup viewTree) {
        if (viewTree != null) {
            int childCount = viewTree.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = viewTree.getChildAt(i);
                if (view instanceof DatePicker) {
                    return (DatePicker) view;
                }
                if (view instanceof ViewGroup) {
                    DatePicker datePicker = findDatePicker((ViewGroup) view);
                    if (null != datePicker) {
                        return datePicker;
                    }
                }
            }
        }
        return null;
    }

    /**
     * index must lie in 0..7, the length of both option rows; the name is shown and the code kept
     * in the tag for the pay request.
     */
    final void setIdType(int index) {
        idTypeView.setText(idTypeOptions[0][index]);
        idTypeView.setTag(idTypeOptions[1][index]);
    }

    private TextView cardInfoView;
    private TextView phoneView;
    private RelativeLayout idTypeLayout;
    private LinearLayout idNumberLayout;
    TextView expiryDateView;
    private RelativeLayout cvv2Layout;
    private RelativeLayout smsCodeLayout;
    private LinearLayout passwordLayout;
    private Button payButton;
    private TextView idTypeView;
    private EditText idNumberInput;
    EditText smsCodeInput;
    private Button sendSmsButton;
    private ProgressBar progressBar;
    EditText cvv2Input;
    private Button cvv2HelpButton;
    EditText passwordInput;
    private LinearLayout expiryDateLayout;

    private SecureKeyboard keyboard;
    /**
     * Passed to the date picker dialog when it opens.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new VerifyCardDateSetListener(this);
    private AlertDialog.Builder alertBuilder;

    /**
     * Created once with the activity, so the fallback year and month are those when the screen
     * opened.
     */
    Calendar calendar = Calendar.getInstance();
    BankCardInfo cardInfo;
    DatePickerDialog datePickerDialog = null;
    /**
     * Receives message 103 after a pay reply that is neither 0000 nor 1006.
     */
    Handler handler = new VerifyCardClearHandler(this);
    String[] passwordValues;
    String[] cvv2Values;
    /**
     * Null until a date is chosen; the pay check treats null as empty.
     */
    String expiryDate;
}
