/*
 * Lets the user pick a saved bank card or type a card number, asks the server for a pay key, and
 * opens the card verification screen when the reply code is "0000". initData takes the card list
 * from the launching intent and restores saved order info. initView binds the views and routes
 * their clicks and focus changes here, and loadData builds the card drop-down, fills the card
 * field and order summary, then starts a background task. The chosen saved card travels as the
 * card field's tag, and onClick sends either it or a checked typed number through requestPayKey,
 * with onResponse handling the reply. Order details live in the static Configure.orderInfoEntity,
 * which PayResultActivity reads too.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.lordavo.plugin.unionpay.adapter.CardListAdapter;
import cn.com.lordavo.plugin.unionpay.entity.BankCardEntity;
import cn.com.lordavo.plugin.unionpay.entity.BankCardInfo;
import cn.com.lordavo.plugin.unionpay.entity.InitEntity;
import cn.com.lordavo.plugin.unionpay.entity.OrderInfoEntity;
import cn.com.lordavo.plugin.unionpay.request.PayResultParser;
import cn.com.lordavo.plugin.unionpay.request.RequestBuilder;
import cn.com.lordavo.plugin.unionpay.system.Configure;
import cn.com.lordavo.plugin.unionpay.system.LayoutKeys;
import cn.com.lordavo.plugin.unionpay.system.StringKeys;
import cn.com.lordavo.plugin.unionpay.system.ViewIdKeys;
import cn.com.lordavo.plugin.unionpay.util.AppUtil;
import cn.com.lordavo.plugin.unionpay.util.ResHelper;
import cn.com.lordavo.plugin.unionpay.util.StringUtils;

import java.util.List;

/**
 * 银行卡支付页面，展示银行卡支付和支持银行卡列表按钮
 * 
 */
public class PayBankCardActivity extends BaseActivity implements
		OnFocusChangeListener {

	private RelativeLayout loginTitleLayout;

	private LinearLayout payTypeOrderMsgLayout;

	private Button payTypeOpenButton;

	private TextView payTypeMerchantNameText;

	private TextView payTypeAmountText;

	private TextView paySupportBankCardText;

	/**
	 * Shows either a masked saved card or what the user types; its tag holds the chosen
	 * BankCardEntity, or null when the text is a typed number.
	 */
	EditText payBankCardNumberEdit;

	private RelativeLayout payBankCardNumberLayout;

	private ImageView payBankCardNumberMoreImage;

	private LinearLayout payBankCardMoreCardLayout;

	private Button payNextButton;

	private Button payAboutButton;

	InputMethodManager inputMethodManager;

	/**
	 * Raw list of BankCardEntity items from the intent's InitEntity; loadData and buildCardPopup
	 * read it, and onRestart reloads it.
	 */
	private List cardList = null;

	private ListView cardListView = null;

	/**
	 * Drop-down of saved cards shown under the card field; buildCardPopup replaces it on each load
	 * and restart.
	 */
	PopupWindow cardPopup = null;

	private CardListAdapter adapter = null;

	/**
	 * Passed to the card list adapter; PayBankCardHandler is built with a reference to this
	 * activity.
	 */
	Handler handler = new PayBankCardHandler(this);

	/**
	 * Sends an async request to user/queryPayKey.action, and the reply comes back through
	 * onResponse. For a saved card, cardNo is its card id and cvn is its stored CVN. For a typed
	 * card, cvn is empty. The second builder argument is passed empty here.
	 */
	private void requestPayKey(String cardNo, String cvn, String tn) {
		task = new RequestTask(this);
		task.execute(new String[] { "user/queryPayKey.action",
				RequestBuilder.buildQueryPayKey(cardNo, "", cvn, tn), });
	}

	/**
	 * Inflates the card list layout, binds a CardListAdapter over the current cardList and wraps
	 * it in a full-width, focusable popup; cardList must already be set, which is why onRestart
	 * reloads it first.
	 */
	private void buildCardPopup() {
		View popupView = getLayoutInflater().inflate(
				ResHelper.getLayoutId(LayoutKeys.cardListLayout, this), null);
		cardListView = (ListView) popupView.findViewById(ResHelper.getViewId(
				ViewIdKeys.cardListView, this));
		adapter = new CardListAdapter(this, handler, cardList);
		cardListView.setAdapter(adapter);
		cardPopup = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		cardPopup.setOutsideTouchable(true);
		cardPopup.setFocusable(true);
		cardPopup.setTouchable(true);
		// PopupWindow needs a non-null background on older Android versions to close on an outside
		// touch, so setOutsideTouchable works only with this.
		cardPopup.setBackgroundDrawable(new BitmapDrawable());
	}

	@Override
	protected final String getLayoutName() {
		return LayoutKeys.payBankCardLayout;
	}

	@Override
	protected final void onResponse(int id, String responseString) {
		super.onResponse(id, responseString);
		BankCardInfo result = new PayResultParser()
				.parse(responseString);
		// Only the code "0000" moves on, passing the parsed card info to VerifyBankCardActivity;
		// any other code shows the server message as a toast.
		if ("0000".equals(result.getCode())) {
			resumed = false;
			Intent i = new Intent(this, VerifyBankCardActivity.class);
			i.putExtra(VerifyBankCardActivity.intentExtraKey, result);
			// Request code 123 is the same one used for every screen this activity starts.
			startActivityForResult(i, 123);
		} else {
			AppUtil.showToast(result.getMessage(), this);
		}

	}

	@Override
	protected final void initData(Bundle savedInstanceState) {
		// The card list comes only from the "initEntity" extra; without that extra, cardList stays
		// null.
		if (getIntent().getSerializableExtra("initEntity") != null) {
			InitEntity initEntity = (InitEntity) getIntent()
					.getSerializableExtra("initEntity");
			if (initEntity != null) {
				cardList = initEntity.getCardList();
			}
		}
		// Brings back the order info saved in onSaveInstanceState, since a static field is lost if
		// the process is recreated.
		if (null != savedInstanceState) {
			Configure.orderInfoEntity = (OrderInfoEntity) savedInstanceState
					.getSerializable("ORDER_INFO_FLAG");
		}
	}

	@Override
	protected final void initView() {

		loginTitleLayout = (RelativeLayout) findViewById(ResHelper.getViewId(
				ViewIdKeys.loginTitleLayout, this));
		payTypeOrderMsgLayout = (LinearLayout) findViewById(ResHelper.getViewId(
				ViewIdKeys.payTypeOrderMsgLayout, this));
		payTypeOpenButton = (Button) findViewById(ResHelper.getViewId(
				ViewIdKeys.payTypeOpenButton, this));
		payTypeMerchantNameText = (TextView) findViewById(ResHelper.getViewId(
				ViewIdKeys.payTypeMerchantNameText, this));
		payTypeAmountText = (TextView) findViewById(ResHelper.getViewId(
				ViewIdKeys.payTypeAmountText, this));
		payBankCardNumberLayout = (RelativeLayout) findViewById(ResHelper.getViewId(
				ViewIdKeys.payBankCardNumberLayout, this));
		payBankCardNumberEdit = (EditText) findViewById(ResHelper.getViewId(
				ViewIdKeys.payBankCardNumberEdit, this));
		payBankCardNumberMoreImage = (ImageView) findViewById(ResHelper.getViewId(
				ViewIdKeys.payBankCardNumberMoreImage, this));
		payBankCardMoreCardLayout = (LinearLayout) findViewById(ResHelper.getViewId(
				ViewIdKeys.payBankCardMoreCardLayout, this));
		paySupportBankCardText = (TextView) findViewById(ResHelper.getViewId(
				ViewIdKeys.paySupportBankCardText, this));
		payNextButton = (Button) findViewById(ResHelper.getViewId(
				ViewIdKeys.payNextButton, this));
		payAboutButton = (Button) findViewById(ResHelper.getViewId(
				ViewIdKeys.payAboutButton, this));
		// Focus and click events from these views all land in onFocusChange and onClick below.
		payBankCardNumberEdit.setOnFocusChangeListener(this);
		payBankCardNumberMoreImage.setOnClickListener(this);
		payTypeOrderMsgLayout.setOnClickListener(this);
		payTypeOpenButton.setOnClickListener(this);
		paySupportBankCardText.setOnClickListener(this);
		payNextButton.setOnClickListener(this);
		payAboutButton.setOnClickListener(this);
	}

	@Override
	protected final void loadData() {
		buildCardPopup();

		// With at least one saved card, the first one is preselected: the field shows bank name,
		// masked number and card id in parentheses, and the entity goes into the tag so Next pays
		// with it.
		if (cardList.size() > 0) {
			payBankCardNumberMoreImage.setVisibility(View.VISIBLE);
			payBankCardNumberEdit.setText(((BankCardEntity) cardList.get(0))
					.getBankName()
					+ " "
					+ StringUtils.maskCardNumber(((BankCardEntity) cardList
							.get(0)).getCardNumber())
					+ " (" + ((BankCardEntity) cardList.get(0)).getCardId()
					+ ")");
			payBankCardNumberEdit.setTag(cardList.get(0));
		} else {
			// With an empty list the drop-down arrow is hidden, leaving only manual entry.
			payBankCardNumberMoreImage.setVisibility(View.GONE);
		}
		if (null != Configure.orderInfoEntity) {
			payTypeMerchantNameText.setText(Configure.orderInfoEntity.getMerchantName());
			// The amount, followed by the yuan text, is written only when it is non-empty;
			// otherwise the view keeps its layout text.
			if (!TextUtils.isEmpty(Configure.orderInfoEntity.getAmount())) {
				payTypeAmountText.setText(StringUtils.formatAmount(Configure.orderInfoEntity.getAmount())
						+ getResources().getString(
								ResHelper.getStringId(StringKeys.payTypeYuanText,
										PayBankCardActivity.this)));
			}
		}

		AppUtil.formatCardNumberInput(payBankCardNumberEdit);

		Thread thread = new Thread(new PayBankCardPollTask(this));
		thread.start();
	}

	@Override
	public void onClick(View v) {
		// The order-info button and the order summary layout both open the same OrderInfoPopup
		// under the title bar, and views not matched here fall through to the base class.
		if (v == paySupportBankCardText) {
			startActivityForResult(new Intent(this, SupportBanksActivity.class),
					123);
		} else if (v == payTypeOpenButton) {
			new OrderInfoPopup().show(this, loginTitleLayout);
		} else if (v == payBankCardNumberMoreImage) {
			cardPopup.showAsDropDown(payBankCardNumberLayout, 0, 0);
		} else if (v == payNextButton) {
			// A non-null tag means a saved card is selected, so its card id and CVN are sent
			// instead of the field text, which only holds a masked number.
			if (payBankCardNumberEdit.getTag() != null) {
				BankCardEntity card = (BankCardEntity) payBankCardNumberEdit
						.getTag();
				requestPayKey(card.getCardId(), card.getCvn(),
						Configure.orderInfoEntity.getTn());
			} else {
				// Display spaces are removed before checking, and an empty result stops with the
				// card-null warning.
				String bankNum = payBankCardNumberEdit.getText().toString()
						.replace(" ", "");
				if (TextUtils.isEmpty(bankNum)) {
					AppUtil.showToast(ResHelper.getStringId(
							StringKeys.cardNullWarning,
							PayBankCardActivity.this),
							PayBankCardActivity.this);
					return;
				}
				String strippedNum = StringUtils.stripCardNumber(bankNum);
				// Only a stripped length of 16, 18, 19 or 23 passes; a stripped length of 17, for
				// instance, shows the card-error warning and sends nothing.
				if (strippedNum.length() != 16 && strippedNum.length() != 18
						&& strippedNum.length() != 19
						&& strippedNum.length() != 23) {
					AppUtil.showToast(ResHelper.getStringId(
							StringKeys.cardErrorWarning,
							PayBankCardActivity.this),
							PayBankCardActivity.this);
					return;
				}
				// The request carries the space-free bankNum rather than strippedNum, with an
				// empty CVN.
				requestPayKey(bankNum, "",
						Configure.orderInfoEntity.getTn());
			}
		} else if (v == payTypeOrderMsgLayout) {
			new OrderInfoPopup().show(this, loginTitleLayout);
		} else if (v == payAboutButton) {
			startActivityForResult(new Intent(this, AboutActivity.class),
					123);
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		alive = false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// A "*" in the text means a masked saved card is showing. Gaining focus then clears the
		// text, the extra card layout and the tag, so Next treats whatever is typed next as a new
		// card number.
		if (v == payBankCardNumberEdit
				&& hasFocus
				&& payBankCardNumberEdit.getText().toString().contains("*")) {
			payBankCardNumberEdit.setText("");
			payBankCardMoreCardLayout.removeAllViews();
			payBankCardMoreCardLayout.setVisibility(View.GONE);
			payBankCardNumberEdit.setTag(null);

		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Reloads the card list and rebuilds the popup so the drop-down matches the intent's list
		// when the user comes back to this screen.
		if (getIntent().getSerializableExtra("initEntity") != null) {
			InitEntity initEntity = (InitEntity) getIntent()
					.getSerializableExtra("initEntity");
			if (initEntity != null) {
				cardList = initEntity.getCardList();
			}
		}
		buildCardPopup();

		// Here PayBankCardDelayTask runs on its own thread, where loadData starts
		// PayBankCardPollTask instead.
		Thread thread = new Thread(new PayBankCardDelayTask(this));
		thread.start();

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the static order info under "ORDER_INFO_FLAG" so initData can restore it if the
		// activity is recreated.
		outState.putSerializable("ORDER_INFO_FLAG",
				Configure.orderInfoEntity);
		super.onSaveInstanceState(outState);
	}
}
