/*
 * Keeps three markers on an AMap (a car marker, a hidden GPS marker and an arrow) and animates the
 * car between reported positions. show creates the markers lazily and, when the position differs
 * from the last one, startAnimation splits the move and turn into 10 steps while startTimer starts
 * one background Timer whose ticks call animate. Each tick either turns the camera so the car
 * stays pinned at a fixed screen point (follow mode) or moves a flat, rotated marker over the map.
 * The GPS marker always receives the interpolated position and rotation, and setFollowCar and
 * refreshPosition read their state back from it. drawLine links the car to endPoint while a line
 * colour is set.
 */
package com.amap.api.navi.view;

import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.autonavi.tbt.g_2;
import com.dalnonor.sgccservice.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 汽车标记点控制
 */

public class CarMarkerController {

	private MapView mapView;
	private Marker carMarker;
	/**
	 * Hidden marker that holds the latest interpolated position and rotation, whichever mode is
	 * active.
	 */
	private Marker gpsMarker;
	/**
	 * Pinned to a screen point rather than a map position, and shown only in follow mode.
	 */
	private Marker arrowMarker;

	/**
	 * Read and updated only by isSameAsLast.
	 */
	private LatLng lastPosition;

	private BitmapDescriptor carIcon = null;

	private BitmapDescriptor arrowIcon = null;

	boolean followCar=true;

	private AMap aMap = null;
	
	private boolean arrowVisible=true;
	
	/**
	 * Second end of the line drawn by drawLine; null removes the line.
	 */
	private LatLng endPoint=null;

	/**
	 * The flag is stored before the early return, so it still takes effect on the next animate
	 * tick when markers or the map do not exist yet.
	 */
	public synchronized void setFollowCar(boolean followCar) {
		this.followCar = followCar;
		if(carMarker==null || aMap==null || arrowMarker==null|| gpsMarker==null)
		{
			return;
		}
		if(this.followCar)
		{
			LatLng position=carMarker.getPosition();
			
			float zoom=aMap.getCameraPosition().zoom;
			
			// Zoom is clamped to 15..19, so 12 becomes 15 and 20 becomes 19.
			if(zoom>19)
			{
				zoom=19;
			}
			if(zoom<15)
			{
				zoom=15;
			}
	
			CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(
					position, zoom,aMap.getCameraPosition().tilt, this.currentAngle));
			aMap.moveCamera(update);
			gpsMarker.setPosition(position);
			// Pins the car to the horizontal centre at two thirds of the height, using integer
			// maths: a 1080x1920 view gives (540, 1280).
			carMarker.setPositionByPixels(mapView.getWidth()/2, mapView.getHeight()/3*2);
			
			// In follow mode the camera bearing carries the heading, so the marker itself stays
			// unrotated.
			carMarker.setRotateAngle(0);
			carMarker.setFlat(false);
			if(arrowVisible)
			{
				arrowMarker.setVisible(true);
			}
			else
			{
				arrowMarker.setVisible(false);
			}
		}
		else
		{
			carMarker.setFlat(true);
			arrowMarker.setVisible(false);
			// The GPS marker is copied because it holds the last interpolated position and
			// rotation.
			carMarker.setPosition(gpsMarker.getPosition());
			carMarker.setRotateAngle(gpsMarker.getRotateAngle());
		}
	}
	
	/**
	 * Nulling the fields makes the next show create fresh markers. The timer keeps running, but
	 * animate returns while carMarker is null.
	 */
	public void clear()
	{
		if(carMarker!=null)
		{
			carMarker.remove();
			
		}
		if(arrowMarker!=null)
		{
			arrowMarker.remove();
			
		}
		if(gpsMarker!=null)
		{
			gpsMarker.remove();
		}
		if(routeLine!=null)
		{
			routeLine.remove();
		}
		routeLine=null;
		carMarker=null;
		arrowMarker=null;
		gpsMarker=null;
	}

	public CarMarkerController(MapView mapView) {
		carIcon=BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
				g_2.a(), R.drawable.bg_11));
		arrowIcon=BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
				g_2.a(), R.drawable.dfdl_radio_bg_selector_right));
		this.mapView=mapView;
	}

	/**
	 * Does nothing after destroy, because destroy nulls carIcon. The GPS marker reuses the car
	 * icon but stays hidden.
	 */
	public void show(AMap aMap, final LatLng position, float angle, float speed) {
		if (aMap == null || position == null) {
			return;
		}

		if(carIcon == null)
		{
			return;
		}
		this.aMap = aMap;
		if(carMarker == null)
		{
			carMarker = aMap
				.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).setFlat(true).icon(carIcon)
				.position(position));
		}
		if(gpsMarker == null)
		{
			gpsMarker=aMap
					.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).setFlat(true).icon(carIcon)
							.position(position));
			gpsMarker.setVisible(false);
		}
		
		if(arrowMarker == null)
		{
			arrowMarker = aMap
					.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).setFlat(true).icon(arrowIcon)
					.position(position));
			if(arrowVisible)
			{
				arrowMarker.setVisible(true);
			}
			else
			{
				arrowMarker.setVisible(false);
			}
			
			arrowMarker.setPositionByPixels(mapView.getWidth()/2, mapView.getHeight()/3*2);
		}
		carMarker.setVisible(true);
		// lastPosition holds the previous position reported, so this compares against the last
		// position recorded.
		if (!isSameAsLast(position)) {
			// A repeated position starts neither an animation nor the timer, so an angle change
			// alone is ignored.
			startAnimation(position, angle, speed);
			startTimer();
		}
	}
	
	/**
	 * The arrow is shown only when it is both requested and in follow mode.
	 */
	public void setArrowVisible(boolean visible)
	{
		arrowVisible=visible;
		if(arrowMarker!=null)
		{
			if(visible && this.followCar)
			{
				arrowMarker.setVisible(true);
			}
			else
			{
				arrowMarker.setVisible(false);
			}
		}
	}
	
	public void setEndPoint(LatLng point)
	{
		this.endPoint=point;
	}

	/**
	 * Returns true only when the position equals the stored one. Otherwise it stores the new
	 * position and returns false, so the first call always returns false.
	 */
	private boolean isSameAsLast(LatLng position) {
		boolean result=false;
		if (lastPosition != null) {
			if (lastPosition.equals(position)) {
				return true;
			} else {
				result=false;
				this.lastPosition = position;
			}
		} else {
			this.lastPosition = position;
		}
		return result;
	}

	/**
	 * Unlike clear, this leaves the marker fields set and also cancels the timer.
	 */
	public void destroy() {
		if (carMarker != null) {
			carMarker.remove();
		}
		if(gpsMarker != null)
		{
			gpsMarker.remove();
		}
		if(arrowMarker!=null)
		{
			arrowMarker.remove();
		}
		carIcon=null;
		if (timer != null) {
			timer.cancel();
		}
	}


	LatLng gpsPoint=null;
	
	
	/**
	 * Per-step deltas written by startAnimation and added step by step in animate.
	 */
	double latStep;
	
	double lngStep;
	
	float rotateStep;
	
	/**
	 * Counts the ticks of the current animation; only values 1 to 10 move the car.
	 */
	int step;
	
	float startAngle;
	
	LatLng startPoint = null;
	
	boolean animating = false;
	
	Timer timer;
	
	long lastTime = 0;
	
	// Splits the move and the turn towards the new position into 10 timer steps
	private synchronized void startAnimation(final LatLng position, float angle, float speed) {

		if (carMarker == null) {
			return;
		}
		gpsPoint = gpsMarker.getPosition();
		// When the start is unknown or has a zero coordinate, the start becomes the target, so the
		// lat/lng steps are zero and only the rotation animates.
		if (gpsPoint==null || gpsPoint.latitude==0 || gpsPoint.longitude == 0) {
			this.gpsPoint = new LatLng(position.latitude, position.longitude);
		}
		startPoint = gpsPoint;
		
		// Going from latitude 30.000 to 30.001 gives a step of 0.0001.
		latStep = (position.latitude - startPoint.latitude) / 10;
		lngStep = (position.longitude - startPoint.longitude) / 10;
		
		startAngle = gpsMarker.getRotateAngle();
		// Reverses the 360-minus conversion that animate applies to the GPS marker, giving back
		// the heading.
		startAngle=360-startAngle;
		
		float rStep = angle-startAngle;
		// Takes the shorter turn: a start of 350 and a target of 10 give -340, which becomes +20,
		// so each step is 2 degrees.
		if (rStep > 180) {
			rStep -= 360f;
		} else if (rStep < -180) {
			rStep += 360f;
		}
		
		rotateStep = rStep / 10;
		
		// Resetting here restarts the 10 steps from the GPS marker's current position, even if the
		// previous animation had not finished.
		step = 0;
		animating = true;
	}

	/**
	 * Heading last reached by animate, also used as the camera bearing by setFollowCar and
	 * refreshPosition.
	 */
	float currentAngle = 0;

	private void startTimer() {
		
		// Only one Timer is created. Only animate sets lastTime, and animate runs only from this
		// timer, so the period here is 100 ms.
		if (timer == null) {

			timer = new Timer();

			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					animate();
				}

			}, 0, 100 + lastTime);

		}
	}

	
	/**
	 * Runs on the Timer thread. It is synchronized with startAnimation and setFollowCar so that
	 * the step fields are read consistently.
	 */
	private synchronized void animate() {
		
		if (!animating || carMarker == null || aMap==null) {
			return;
		}
		
		try
		{
			lastTime = System.currentTimeMillis();
	
			LatLng position=carMarker.getPosition();
			
			// Compares before incrementing, so the steps used are 1 to 10 and step 10 lands
			// exactly on the target. Later ticks change nothing until the next startAnimation.
			if (step++ < 10) {
				
				double lat = startPoint.latitude + latStep * step;
				double lng = startPoint.longitude + lngStep * step;
				
				currentAngle = startAngle + rotateStep * step;
				// Java keeps the sign: 362 becomes 2, but -5 stays -5.
				currentAngle = currentAngle % 360;
				
				// If both coordinates are zero, the car's current position is kept.
				if (lat!=0 || lng!=0)
				{
					position=new LatLng(lat, lng);
				}
				
				if(this.followCar)
				{
					
					float zoom=aMap.getCameraPosition().zoom;
					
					if(zoom>19)
					{
						zoom=19;
					}
					if(zoom<15)
					{
						zoom=15;
					}
				
					CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(
							position, zoom,aMap.getCameraPosition().tilt, this.currentAngle));
					aMap.moveCamera(update);
					carMarker.setPositionByPixels(mapView.getWidth()/2, mapView.getHeight()/3*2);
					
					carMarker.setRotateAngle(0);
					carMarker.setFlat(false);
					if(arrowMarker!=null)
					{
						arrowMarker.setPositionByPixels(mapView.getWidth()/2, mapView.getHeight()/3*2);
						if(arrowVisible)
						{
							arrowMarker.setVisible(true);
						}
						else
						{
							arrowMarker.setVisible(false);
						}
					}
				}
				else
				{
					carMarker.setPosition(position);
					carMarker.setFlat(true);
					// The map-anchored marker rotates by 360 minus the heading; startAnimation
					// undoes this when it reads the angle back.
					carMarker.setRotateAngle(360-this.currentAngle);
					if(arrowMarker!=null)
					{
						arrowMarker.setVisible(false);
					}
				}
				// Updated in both modes, so that mode switches and refreshPosition resume from the
				// latest point.
				if(gpsMarker!=null)
				{
					gpsMarker.setPosition(position);
				}
				if(gpsMarker!=null)
				{
					gpsMarker.setRotateAngle(360-this.currentAngle);	
				}
				drawLine(position);
			}
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}
	}
	
	private Polyline routeLine=null;
	
	private List<LatLng> linePoints=new ArrayList<LatLng>();
	
	/**
	 * -1 means no line is drawn.
	 */
	int lineColor=-1;
	
	/**
	 * The colour is applied only when the polyline is created. Later calls just replace its two
	 * points with the current position and endPoint.
	 */
	void drawLine(LatLng position)
	{
		try
		{
			if(lineColor==-1)
			{
				return;
			}
			if(endPoint!=null)
			{
				linePoints.clear();
				linePoints.add(position);
				linePoints.add(endPoint);
				if(routeLine==null)
				{
					routeLine=this.aMap.addPolyline(new PolylineOptions().
						add(position).add(endPoint).color(this.lineColor).width(5));
				}
				else
				{
					routeLine.setPoints(linePoints);
				}
			}
			else if(routeLine!=null)
			{
				routeLine.remove();
				routeLine=null;
			}
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}
	
	public void removeLine()
	{
		if(routeLine!=null)
		{
			routeLine.remove();
			routeLine=null;
		}
	}
	
	public void setLineColor(int color)
	{
		// Only -1 removes an existing line; any other colour reaches the line only when it is next
		// created.
		if(color==-1 && routeLine!=null)
		{
			routeLine.remove();
			routeLine=null;
		}
		lineColor = color;
	}
	
	/**
	 * Takes the size from the caller instead of mapView and re-centres on the GPS marker. Note
	 * that height comes first.
	 */
	public void refreshPosition(int height, int width)
	{
		if(carMarker == null)
		{
			return;
		}
		if(this.followCar)
		{
			LatLng position=gpsMarker.getPosition();
			float zoom=aMap.getCameraPosition().zoom;
			if(zoom>19)
			{
				zoom=19;
			}
			if(zoom<15)
			{
				zoom=15;
			}
	
			CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(
					position, zoom,aMap.getCameraPosition().tilt, this.currentAngle));
			aMap.moveCamera(update);
			carMarker.setPositionByPixels(width/2, height/3*2);
			
		}
		
		if(arrowMarker!=null)
		{
			arrowMarker.setPositionByPixels(width/2, height/3*2);
			if(arrowVisible && this.followCar)
			{
				arrowMarker.setVisible(true);
			}
			else
			{
				arrowMarker.setVisible(false);
			}
		}
	}
}
