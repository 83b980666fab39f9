/*
 * Shows an in-app keyboard in a popup for typing secret input such as a password into an EditText,
 * with a digit layer, a letter layer and a symbol layer in a ViewFlipper. The constructor looks up
 * resources by name, inflates the layout and binds the keys; digit labels are shuffled again on
 * every fresh show. show() attaches the keyboard to a field and a result array. onTouch() appends
 * each pressed key's text to an internal buffer while the field only gains an asterisk.
 * finishInput() turns the buffer into results[0] and results[1] and sets needReset so the next
 * show() starts over.
 */
package cn.com.lordavo.plugin.unionpay.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.com.lordavo.plugin.unionpay.crypto.PublicKeyHelper;
import cn.com.lordavo.plugin.unionpay.system.ColorKeys;
import cn.com.lordavo.plugin.unionpay.system.Configure;
import cn.com.lordavo.plugin.unionpay.system.DrawableKeys;
import cn.com.lordavo.plugin.unionpay.system.LayoutKeys;
import cn.com.lordavo.plugin.unionpay.system.SecurityUtil;
import cn.com.lordavo.plugin.unionpay.system.SoundKeys;
import cn.com.lordavo.plugin.unionpay.util.ResHelper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class SecureKeyboard implements View.OnTouchListener {
	/**
	 * Index of the digit layer in viewFlipper; the constructor and every resetting show() display
	 * this child.
	 */
	private final int modeNum = 0;
	
	/**
	 * Preview popup size in dp, converted by dpToPx; onTouch uses the same width and height to
	 * center the popup above the pressed key.
	 */
	private final int popupWidthDp = 60;
	
	private final int popupHeightDp = 70;
	
	private final int keyboardHeightDp = 200;

	private Context context;

	private int keyboardLayoutRes;
	
	private int popupBackgroundRes;
	
	private int soundRes;
	
	private int upperIcon;
	
	private int lowerIcon;
	
	/**
	 * Largest number of characters onTouch accepts; 0 means no limit.
	 */
	private int maxLength;

	private View keyboardView;

	/**
	 * Ten digit buttons in numkey_0_btn to numkey_9_btn order; shuffleDigits relabels them by this
	 * index.
	 */
	private List<Button> numKeys;

	private List<Button> charKeys;

	private Button toCharButton;
	
	private Button toSignButton;
	
	private Button signToNumButton;
	
	private Button signToCharButton;
	
	private Button numCloseButton;
	
	private Button charToSignButton;
	
	private Button toNumButton;
	
	private Button charCloseButton;
	
	private Button signCloseButton;
	
	private ImageButton numDelButton;
	
	private ImageButton changeCaseButton;
	
	private ImageButton charDelButton;
	
	private ImageButton signDelButton;

	ViewFlipper viewFlipper;
	
	private int[] keyLocation;

	PopupWindow previewPopup;

	PopupWindow keyboardPopup;

	int inputType;

	EditText inputField;

	/**
	 * Holds the characters actually typed, since the EditText only receives asterisks; finishInput
	 * empties it after building results.
	 */
	StringBuffer inputBuffer;
	
	private SoundPool soundPool;
	
	private int soundId;
	
	String secretKey;// 密钥

	/**
	 * Caller-owned array passed to show(); it needs at least two slots because index 0 and 1 are
	 * written.
	 */
	String[] results;

	/**
	 * Starts at -1 and rises once per accepted key press in onTouch.
	 */
	int pressCount = -1;

	/**
	 * 52 letters, lowercase first and then uppercase; refreshCharKeys reads from offset 0 or 26.
	 */
	private String[] charSet;
	
	String[] symbols;

	Boolean checkChars = false;

	/**
	 * Set again by finishInput; while it is false, show() updates the target fields but neither
	 * resets nor re-displays the keyboard.
	 */
	Boolean needReset = true;

	/**
	 * When true the letter keys show lowercase, when false uppercase; onTouch sets it back to true
	 * after any accepted press.
	 */
	Boolean upperCaseMode = true;
	
	KeyboardListener listener;

	/**
	 * Field initializers such as deleteListener and closeListener run before this body, so the
	 * bind methods can attach them. keyboardView must be inflated before any bind call, and
	 * bindNumKeys must fill numKeys before shuffleDigits labels them.
	 */
	public SecureKeyboard(Context context, KeyboardListener listener) {
		this.context = context;
		this.listener = listener;

		charSet = new String[] { "q", "w", "e", "r", "t", "y", "u", "i", "o",
				"p", "a", "s", "d", "f", "g", "h", "j", "k", "l", "z", "x",
				"c", "v", "b", "n", "m", "Q", "W", "E", "R", "T", "Y", "U",
				"I", "O", "P", "A", "S", "D", "F", "G", "H", "J", "K", "L",
				"Z", "X", "C", "V", "B", "N", "M" };
		symbols = new String[] {"~","`","|","{","}","^","_","[","]","=",";","/",
				"\\","<",">","$","@","#","%","&","*","-","+","(",")",".",",",
				"?","!","\"","'",":"};

		// 初始化资源id
		keyboardLayoutRes = ResHelper.getLayoutId(LayoutKeys.keyboardMainLayout, this.context);
		popupBackgroundRes = ResHelper.getDrawableId(DrawableKeys.keyTipsBackground, this.context);
		soundRes = this.context.getResources().getIdentifier(SoundKeys.soundKey, "raw",this.context.getPackageName());
		upperIcon = ResHelper.getDrawableId(DrawableKeys.keyToLowerCaseIcon,this.context);
		lowerIcon = ResHelper.getDrawableId(DrawableKeys.keyToUpperCaseIcon,this.context);
		maxLength = 0;
		
		keyLocation = new int[2];

		inputBuffer = new StringBuffer();

		inputHelper = new KeyboardInputHelper(this);
		
		// Allows up to five simultaneous streams on the music stream; the click sound is loaded
		// once here and replayed on each accepted press.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0); 
		soundId = soundPool.load(this.context, soundRes, 1);

		// This single TextView is the preview popup's content, which onTouch fills with the
		// pressed key's text.
		TextView keyboardPreviewText = new TextView(context);
		keyboardPreviewText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL); 
		keyboardPreviewText.setTextSize(25f);
		keyboardPreviewText.setTextColor(android.graphics.Color.parseColor("#ff000000"));
		keyboardPreviewText.getPaint().setFakeBoldText(true);
		
		keyboardPreviewText.setBackgroundResource(popupBackgroundRes);
		keyboardPreviewText.setLayoutParams(new LayoutParams(dpToPx(popupWidthDp), dpToPx(popupHeightDp)));

		previewPopup = new PopupWindow(keyboardPreviewText,
				dpToPx(popupWidthDp), dpToPx(popupHeightDp), false);

		keyboardView = View.inflate(this.context, keyboardLayoutRes, null);

		viewFlipper = (ViewFlipper) keyboardView.findViewById(this.context.getResources()
						.getIdentifier("keyborad_main_vf", "id",this.context.getPackageName()));

		bindNumKeys();
		shuffleDigits();
		bindCharKeys();
		bindSignKeys();

		// 创建键盘弹出窗口
		keyboardPopup = new PopupWindow(keyboardView, LayoutParams.MATCH_PARENT, dpToPx(keyboardHeightDp));
		keyboardPopup.setFocusable(true);
		keyboardPopup.setAnimationStyle(animStyle);
		LinearLayout keyboardMainLayout = (LinearLayout) keyboardView.findViewById(this.context.getResources()
				.getIdentifier("keyborad_main_layout", "id",this.context.getPackageName()));

		keyboardMainLayout.setFocusable(true);
		keyboardMainLayout.setFocusableInTouchMode(true);

		// 实体按钮事件
		keyboardMainLayout.setOnKeyListener(new KeyListener(this));
		keyboardPopup.setBackgroundDrawable(new BitmapDrawable());

		// 弹出键盘的关闭事件监听
		keyboardPopup.setOnDismissListener(new DismissListener(this));

		// 设置显示数字键盘
		viewFlipper.setDisplayedChild(modeNum);
	}

	private void bindNumKeys() {
		numKeys = new ArrayList<Button>();
		Button numKeyButton;
		for (int i = 0; i < 10; i++) {
			numKeyButton = (Button) keyboardView.findViewById(this.context
					.getResources().getIdentifier("numkey_" + String.valueOf(i) + "_btn", "id",this.context.getPackageName()));
			numKeys.add(numKeyButton);
			numKeyButton.setOnTouchListener(this);
		}
		// 将控制按钮绑定
		toCharButton = (Button) keyboardView.findViewById(this.context
				.getResources().getIdentifier("numcontrol_tochar_btn", "id",this.context.getPackageName()));
		toSignButton = (Button) keyboardView.findViewById(this.context.getResources()
				.getIdentifier("numcontrol_tosign_btn", "id",this.context.getPackageName()));
		numCloseButton = (Button) keyboardView.findViewById(this.context
				.getResources().getIdentifier("numcontrol_close_btn", "id",this.context.getPackageName()));
		numDelButton = (ImageButton) keyboardView.findViewById(this.context
				.getResources().getIdentifier("numcontrol_del_btn", "id",this.context.getPackageName()));

		toCharButton.setOnClickListener(new ToCharListener(this));

		toSignButton.setOnClickListener(new ToSignListener(this));

		// 数字键盘关闭
		numCloseButton.setOnClickListener(closeListener);

		numDelButton.setOnClickListener(deleteListener);
	}

	/**
	 * Labels the ten digit keys with 0 to 9 in a random order. Starting from "0".."9", each
	 * position from 9 down to 0 is swapped with a SecureRandom index in 0..9. Swaps keep the array
	 * a permutation, so each digit sits on exactly one key. Only the text changes, so a key's
	 * value is whatever label it shows when pressed.
	 */
	final void shuffleDigits() {
		Random random = new SecureRandom();
		String[] shuffledNums = new String[10];
		int tmp;
		for (int i = 0; i < shuffledNums.length; i++) {
			shuffledNums[i] = String.valueOf(i);
		}
		for (int i = shuffledNums.length - 1; i >= 0; --i) {
			int swapIndex = random.nextInt(shuffledNums.length);
			tmp = Integer.valueOf(shuffledNums[i]);
			shuffledNums[i] = shuffledNums[swapIndex];
			shuffledNums[swapIndex] = String.valueOf(tmp);
		}
		for (int i = 0; i < shuffledNums.length; i++) {
			numKeys.get(i).setText(shuffledNums[i]);
		}
	}

	private void bindCharKeys() {
		charKeys = new ArrayList<Button>();
		Button charKeyButton;
		for (int i = 0; i < 26; i++) {
			charKeyButton = (Button) keyboardView.findViewById(this.context
					.getResources().getIdentifier("charkey_" + String.valueOf(i) + "_btn", "id",this.context.getPackageName()));
			charKeys.add(charKeyButton);
			charKeyButton.setOnTouchListener(this);
		}
		// 将控制按钮绑定
		toNumButton = (Button) keyboardView.findViewById(this.context
				.getResources().getIdentifier("charcontrol_tonum_btn", "id",this.context.getPackageName()));
		charToSignButton = (Button) keyboardView.findViewById(this.context
				.getResources().getIdentifier("charcontrol_tosign_btn", "id",this.context.getPackageName()));
		charCloseButton = (Button) keyboardView.findViewById(this.context
				.getResources().getIdentifier("charcontrol_close_btn", "id",this.context.getPackageName()));
		charDelButton = (ImageButton) keyboardView.findViewById(this.context
				.getResources().getIdentifier("charcontrol_del_btn", "id",this.context.getPackageName()));
		changeCaseButton = (ImageButton) keyboardView
				.findViewById(this.context.getResources().getIdentifier(
						"charcontrol_changeul_btn", "id",this.context.getPackageName()));

		toNumButton.setOnClickListener(new ToNumListener(this));

		charToSignButton.setOnClickListener(new ToSignFromCharListener(this));

		changeCaseButton.setOnClickListener(new ChangeCaseListener(this));

		// 字母键盘关闭
		charCloseButton.setOnClickListener(closeListener);

		charDelButton.setOnClickListener(deleteListener);

		// Needs changeCaseButton, bound just above, because refreshCharKeys sets its icon.
		refreshCharKeys();
	}

	private void bindSignKeys(){
		Button symbKeyButton;
		// Symbol keys get a fixed label from symbols[i] once and are not kept in a list; symbols
		// has exactly 32 entries, matching this loop.
		for (int i = 0; i < 32; i++) {
			symbKeyButton = (Button) keyboardView.findViewById(this.context
					.getResources().getIdentifier("signkey_" + String.valueOf(i) + "_btn", "id",this.context.getPackageName()));
			symbKeyButton.setText(symbols[i]);
			symbKeyButton.setOnTouchListener(this);
		}
		// 将控制按钮绑定
		signToNumButton = (Button) keyboardView.findViewById(this.context
				.getResources().getIdentifier("signcontrol_tonum_btn", "id",this.context.getPackageName()));
		signToCharButton = (Button) keyboardView.findViewById(this.context
				.getResources().getIdentifier("signcontrol_tochar_btn", "id",this.context.getPackageName()));
		signCloseButton = (Button) keyboardView.findViewById(this.context
				.getResources().getIdentifier("signcontrol_close_btn", "id",this.context.getPackageName()));
		signDelButton = (ImageButton) keyboardView.findViewById(this.context
				.getResources().getIdentifier("signcontrol_del_btn", "id",this.context.getPackageName()));

		signToNumButton.setOnClickListener(new SignToNumListener(this));

		signToCharButton.setOnClickListener(new SignToCharListener(this));

		// 特殊符号键盘关闭
		signCloseButton.setOnClickListener(closeListener);

		signDelButton.setOnClickListener(deleteListener);
	}
	
	/**
	 * With upperCaseMode true the offset is 0, so charkey_0 shows "q" and the case key gets
	 * upperIcon. With false it is 26, so charkey_0 shows "Q" and the key gets lowerIcon.
	 */
	final void refreshCharKeys() {
		int setOffset;
		if (upperCaseMode) {
			changeCaseButton.setImageResource(upperIcon);
			setOffset = 0;
		} else {
			changeCaseButton.setImageResource(lowerIcon);
			setOffset = 26;
		}
		for (int i = 0; i < charKeys.size(); i++) {
			charKeys.get(i).setText(charSet[i + setOffset]);
		}
	}
	
	KeyboardInputHelper inputHelper;

	static void finishInput(SecureKeyboard keyboard) {
		if (keyboard.previewPopup != null && keyboard.previewPopup.isShowing()) {
			keyboard.previewPopup.dismiss();
		}
		keyboard.inputHelper.stop();
		if (keyboard.checkChars) {
			// character class checks; their results are not used
			int length = keyboard.inputBuffer.length();
			for (int i = 0; i <= length - 1; i++) {
				Character.isUpperCase(keyboard.inputBuffer.charAt(i));
				Character.isLowerCase(keyboard.inputBuffer.charAt(i));
				Character.isDigit(keyboard.inputBuffer.charAt(i));
				for (int j = 0; j <= keyboard.symbols.length - 1; j++) {
					keyboard.inputBuffer.indexOf(keyboard.symbols[j]);
				}
			}
		}
		try {
			// inputType chooses the form of results[0]. 257 copies the typed text as is, and 258
			// encrypts it with secretKey. Any other value encrypts its bytes with the public key
			// built from Configure.publickKey. On success results[1] is SecurityUtil.encode of the
			// same text.
			if (keyboard.inputType == 257) {
				keyboard.results[0] = keyboard.inputBuffer.toString();
			} else if (keyboard.inputType == 258) {
				keyboard.results[0] = SecurityUtil.encryptWithKey(keyboard.inputBuffer.toString(), keyboard.secretKey);
			} else {
				keyboard.results[0] = PublicKeyHelper.encrypt(PublicKeyHelper.getPublicKey(Configure.publickKey),
						keyboard.inputBuffer.toString().getBytes());
			}
			keyboard.results[1] = SecurityUtil.encode(keyboard.inputBuffer.toString());
		} catch (Exception e) {
			keyboard.results[0] = "";
			keyboard.results[1] = "";
			Log.e("error", String.valueOf(e.getMessage()), e);
		}
		// Cleared only after results are built; needReset makes the next show() clear the field
		// and reshuffle the digits.
		keyboard.inputBuffer.setLength(0);
		keyboard.needReset = true;
		keyboard.inputField.requestFocus();
		keyboard.inputField.setCursorVisible(false);
	}
	
	/**
	 * length is the maximum input length (0 for none), type selects the encoding in finishInput,
	 * and key is used for type 258. The target fields are replaced on every call, but the reset
	 * and display below run only when needReset is true.
	 */
	public final void show(EditText editText, int length, int type,
			String[] recieveList, String key) {
		inputField = editText;
		maxLength = length;
		checkChars = false;
		inputType = type;
		secretKey = key;
		results = recieveList;
		if (needReset) {
			results[0] = "";
			results[1] = "";
			inputBuffer.setLength(0);
			needReset = false;
			EditText editView = inputField;
			// TYPE_NULL plus hiding the system soft input keeps the platform keyboard from opening
			// for this field.
			editView.setInputType(EditorInfo.TYPE_NULL);
			((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(editView.getWindowToken(), 0);
			editView.requestFocus();
			editView.setCursorVisible(true);
			editView.setText("");
			// A fresh show starts on the digit layer, with the buttons to the letter and symbol
			// layers disabled and drawn in passwordDescTextColor.
			toCharButton.setEnabled(false);
			toSignButton.setEnabled(false);
			toCharButton.setTextColor(context.getResources().getColor(ResHelper.getColorId(ColorKeys.passwordDescTextColor, context)));
			toSignButton.setTextColor(context.getResources().getColor(ResHelper.getColorId(ColorKeys.passwordDescTextColor, context)));
			viewFlipper.setDisplayedChild(modeNum);
			shuffleDigits();
			keyboardPopup.showAtLocation(keyboardView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	private View.OnClickListener deleteListener = new DeleteListener(this);

	private View.OnClickListener closeListener = new CloseListener(this);

	private int animStyle;

	/**
	 * Adds 0.5 before truncating to round: at density 2.0, 60dp gives 120.5, so 120; at density
	 * 1.5, 70dp gives 105.5, so 105.
	 */
	private int dpToPx(float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	final Handler uiHandler = new UiHandler(this);

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Once the limit is reached a press is ignored entirely: no sound, preview or
			// asterisk.
			if (this.inputBuffer.length() < maxLength || maxLength == 0) {
				pressCount++;
				if (previewPopup != null ) {
					if (previewPopup.isShowing()) {
						previewPopup.dismiss();
					}
					view.getLocationOnScreen(this.keyLocation);
					// The preview is centered over the key and placed just above it. A key at
					// screen x 100, 80px wide, with a 120px popup gives x = 100 + (80 - 120) / 2 =
					// 80; y is the key's top minus the popup height.
					int previewX = this.keyLocation[0] + (view.getWidth() - dpToPx(popupWidthDp)) / 2;
					int previewY = this.keyLocation[1] - dpToPx(popupHeightDp);
					if(previewPopup.getContentView()!=null)
					{
					   TextView currentPreview = (TextView) previewPopup.getContentView();
					   currentPreview.setText(((Button) view).getText());
					}

					previewPopup.showAtLocation(inputField, Gravity.TOP | Gravity.LEFT, previewX, previewY);
				}
				
				soundPool.play(soundId, 1, 1, 0, 0, 1);
				this.inputBuffer.append(((Button) view).getText().toString());
				this.inputField.setText(this.inputField.getText().toString() + "*");
				this.inputField.setSelectAllOnFocus(true);
				this.inputField.setSelection(this.inputField.getText().length());
				// Any accepted key, digits and symbols included, returns the letters to
				// upperCaseMode true, so the other case lasts one keystroke.
				if(!upperCaseMode)
				{
					upperCaseMode=!upperCaseMode;
					refreshCharKeys();
				}
			}
		} else if(event.getAction()==MotionEvent.ACTION_UP)
		{
			// Every key release starts a new SubmitTask thread, even when the press was ignored
			// for length.
			new Thread(new SubmitTask(this)).start();
		}
		// Returning false leaves the event unconsumed, so the button still runs its normal touch
		// handling.
		return false;
	}
}
