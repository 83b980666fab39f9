/*
 * Places three markers at one target point on an AMap and turns the end marker with the device's
 * orientation sensor. The constructor decodes the icons and registers this object for orientation
 * events at UI rate. show creates the markers the first time and moves them on later calls.
 * onSensorChanged adds a roll-dependent offset to the heading and rotates the end marker when the
 * result changes. destroy removes the markers and unregisters the listener.
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.autonavi.tbt.g_2;
import com.dalnonor.sgccservice.R;

/**
 * 指南针标记管理
 */

public class CompassMarkerManager implements SensorEventListener {
	
	private BitmapDescriptor pushIcon = null;

	private BitmapDescriptor endIcon = null;
	
	private BitmapDescriptor arrowIcon=null;

	
	private Marker pushMarker = null;

	private Marker endMarker = null;
	
	private Marker arrowMarker=null;

	private SensorManager sensorManager;

	private Sensor orientationSensor;

	private Context context;

	boolean visible = false;
	
	/**
	 * Extra degrees added to the heading: 0 at first, then 90 or 270 depending on roll.
	 */
	private int offset=0;
	
	/**
	 * Starts far outside 0..360, so the first reading always passes the 0.1 degree check.
	 */
	private float lastAngle=-10000;

	/**
	 * Registers for sensor events immediately, so destroy is needed to stop them.
	 */
	public CompassMarkerManager(Context context) {
		this.context = context;

		pushIcon=BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
				g_2.a(), R.drawable.icon_push));
		endIcon=BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
				g_2.a(),R.drawable.icon_nav_end));
		arrowIcon=BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
				g_2.a(),R.drawable.dfdl_radio_bg_selector_right));
          
		registerSensor();
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		if (pushMarker != null) {
			pushMarker.setVisible(visible);
		}
		if (endMarker != null) {
			endMarker.setVisible(visible);
		}
		if(arrowMarker!=null) {
			arrowMarker.setVisible(visible);
		}
	}

	/**
	 * Destroys the markers but leaves the fields set, and stops sensor updates.
	 */
	public void destroy() {
		if (pushMarker != null) {
			pushMarker.destroy();
		}
		if (endMarker != null) {
			endMarker.destroy();
		}
		if(arrowMarker!=null)
		{
			arrowMarker.destroy();
		}
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}

	}

	/**
	 * Only the target is used for placement. The push marker is not flat, so it stays upright, and
	 * setToTop keeps it drawn above the others.
	 */
	public void show(AMap aMap, LatLng target, LatLng google) {
		if(arrowMarker==null)
		{
			arrowMarker=aMap.addMarker(new MarkerOptions().icon(arrowIcon).position(target)
					.setFlat(true).anchor(0.5f,0.5f));
		}
		else
		{
			arrowMarker.setPosition(target);
		}
		if (endMarker == null) {
			endMarker = aMap.addMarker(new MarkerOptions().icon(endIcon)
					.position(target).setFlat(true).anchor(0.5f,0.5f));
		} else {
			endMarker.setPosition(target);
		}

		if (pushMarker == null) {
			pushMarker = aMap.addMarker(new MarkerOptions().icon(pushIcon)
					.position(target).anchor(0.5f,0.5f));
			pushMarker.setToTop();
		} else {
			pushMarker.setPosition(target);
			pushMarker.setToTop();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * With no sensor manager or orientation sensor, no events arrive and the end marker never
	 * rotates.
	 */
	private void registerSensor() {
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			orientationSensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			if (orientationSensor != null) {
				sensorManager.registerListener(this, orientationSensor,
						SensorManager.SENSOR_DELAY_UI);
			}
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor == orientationSensor && orientationSensor != null) {
			float values[] = event.values;
			if (values != null && values.length > 0) {
				
				// Switch the heading offset when the device roll crosses +/-30 degrees
				if(values.length>2)
				{
					// Roll 35 sets 90 and roll -35 sets 270; roll between -30 and 30 keeps the
					// previous offset.
					if(offset!=90 && values[2]>30)
					{
						offset=90;
					}
					else if(offset!=270 && values[2]<-30)
					{
						offset=270;
					}
				}

				// A heading of 300 with offset 90 gives 390 % 360 = 30.
				float rotate = (values[0] + offset) % 360;

				// Skips changes of 0.1 degree or less. lastAngle keeps the value from before the
				// inversion below.
				if(Math.abs(rotate-lastAngle)>0.1)
				{
					lastAngle=rotate;
					// The marker turns opposite to the heading: 30 becomes 330.
					rotate=360-rotate;
					if (endMarker != null) {
						endMarker.setRotateAngle(rotate);
					}
				}
			}
		}
	}

}
