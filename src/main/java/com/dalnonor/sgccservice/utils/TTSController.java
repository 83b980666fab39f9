/*
 * Speaks the prompts that AMap navigation sends, using Android TextToSpeech. One instance holds
 * the application context, and init creates the engine, whose asynchronous onInit sets ready.
 * Prompts are spoken only after ready is true and startSpeaking has been called. Text that arrives
 * earlier is dropped, not kept for later. The other navigation callbacks are empty.
 */
package com.dalnonor.sgccservice.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;

import java.util.Locale;

/**
 * 导航语音播报：把导航给出的提示文字用系统 TextToSpeech 读出来。
 * init() 建立语音引擎，startSpeaking() 之后才播报。
 */
public class TTSController implements AMapNaviListener, TextToSpeech.OnInitListener {
	private static TTSController instance;
	private Context context;
	private TextToSpeech tts;
	private boolean ready;
	private boolean speaking;

	private TTSController(Context context) {
		// The application context is kept instead of the caller's, so the static instance holds no
		// activity that is passed in.
		this.context = context.getApplicationContext();
	}

	public static synchronized TTSController getInstance(Context context) {
		if (instance == null) {
			instance = new TTSController(context);
		}
		return instance;
	}

	public void init() {
		// Because of the null check, repeated init calls keep the first engine.
		if (tts == null) {
			tts = new TextToSpeech(context, this);
		}
	}

	public void startSpeaking() {
		speaking = true;
	}

	@Override
	public void onInit(int status) {
		// A failed engine start leaves ready false, so every prompt is dropped after that.
		ready = status == TextToSpeech.SUCCESS;
		if (ready) {
			tts.setLanguage(Locale.CHINA);
		}
	}

	@Override
	public void onGetNavigationText(int type, String text) {
		if (speaking && ready && text != null) {
			// QUEUE_ADD plays each prompt after the ones already queued instead of cutting them
			// off.
			tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
		}
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onStartNavi(int type) {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onArriveDestination() {
	}

	@Override
	public void onCalculateRouteSuccess() {
	}

	@Override
	public void onCalculateRouteFailure(int errorCode) {
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onArrivedWayPoint(int index) {
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo info) {
	}
}
