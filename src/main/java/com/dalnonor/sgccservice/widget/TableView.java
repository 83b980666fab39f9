/*
 * Draws a chart grid of six equal rows between mPanding insets, with left axis labels in multiples
 * of mStepLength_KWH and right axis labels in multiples of mStepLength_RMB, topped by unit labels.
 * setMaxKWHandMAXELC rescales both axes so the top row equals the given maximum, then redraws.
 * onLayout derives the bar area size and one x position per ZhuziMode entry; drawDoubleZhuzi
 * paints two bars against that baseline, so it relies on a prior layout. Touch handling stores the
 * last point and the per-move delta and requests a redraw on each move.
 */
package com.dalnonor.sgccservice.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.utils.MM;

import java.util.ArrayList;

/**
 * onDraw builds a new Path and RectF each frame; this annotation silences the lint check for that.
 */
@SuppressLint("DrawAllocation")
public class TableView extends View{
	private Context mContext;
	@SuppressWarnings("unused")
	private Bitmap mBmp;
	private Matrix mMatrix;
	private Paint mPaint;
	/**
	 * Value each grid row stands for on the left axis; the default 50 gives labels 0 to 300.
	 */
	private float mStepLength_KWH=50;
	/**
	 * Same for the right axis; the default 25 gives labels 0 to 150.
	 */
	private float mStepLength_RMB=25;
	/**
	 * Horizontal inset that leaves room for the axis labels; both constructors replace the default
	 * with a dimension resource.
	 */
	private int mPanding=60;
	private int mViewStepLength=60;
	/**
	 * Horizontal spacing between consecutive ZhuziMode x positions.
	 */
	private int mDdistance=150;
	private int mZhuziWidth;
	private int mZhuziHeigh;
	private ArrayList<ZhuziMode> modes=new ArrayList<TableView.ZhuziMode>();
	
	public TableView(Context context) {
		super(context);
       mContext=context;
       mPaint=new Paint();
       mPaint.setColor(0xc4c4c44c);
       mMatrix=new Matrix(); 
       mPanding=mContext.getResources().getDimensionPixelSize(R.dimen.table_padding_size);
       mViewStepLength=mContext.getResources().getDimensionPixelSize(R.dimen.table_viewtteplength);
	}
	 
	public TableView(Context context, AttributeSet attrs) {	
		super(context, attrs);
		mContext=context;
		mPaint=new Paint();
		mPaint.setColor(Color.GREEN);
		mMatrix=new Matrix();
		mMatrix.postTranslate(mPanding, mViewStepLength);	
		mPanding=mContext.getResources().getDimensionPixelSize(R.dimen.table_padding_size);
		mViewStepLength=mContext.getResources().getDimensionPixelSize(R.dimen.table_viewtteplength);
		MM.sysout(mPanding+" ================== "+mViewStepLength);

	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Example: width 1080 and padding 60 give a width of 960, and the bar baseline lies at 6 *
		// mViewStepLength.
		mZhuziWidth=getWidth()-2*mPanding;
		mZhuziHeigh=6*mViewStepLength;
		for(int i=0;i<10;i++){
			ZhuziMode mode=new ZhuziMode();
			// Positions step leftward from the right edge: with width 960, i = 0 gives 910, i = 1
			// gives 760, i = 2 gives 610.
			mPosx=mZhuziWidth-(mDdistance*i+50);
			mode.setPosx(mPosx);
			modes.add(mode);
		}
		super.onLayout(changed, left, top, right, bottom);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Path p = new Path();    
        // Spans from y = mViewStepLength to 7 * mViewStepLength, giving six rows with one row of
        // space above for the unit labels.
        p.addRect(new RectF(mPanding, mViewStepLength, getWidth()-mPanding,(mViewStepLength*7)),Path.Direction.CCW);
        mPaint.setStyle(Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(Color.GRAY);
        canvas.drawPath(p, mPaint);
        mPaint.setStrokeWidth(1);
        // y values 1 to 7 times the step include the top and bottom borders, so only five of these
        // lines are interior; the borders are redrawn at width 1.
        for(int i=1;i<8;i++){
        	canvas.drawLine(mPanding, mViewStepLength*i, getWidth()-mPanding, mViewStepLength*i, mPaint);
        }
        // Index i labels y = (7 - i) rows, so 0 sits on the bottom border and 6 steps on the top;
        // the int cast truncates, so a step of 16.67 prints 0, 16, 33, 50, 66, 83, 100.
        for(int i=0;i<8;i++){
        	 mPaint.setTextAlign(Align.RIGHT);
             mPaint.setStyle(Style.FILL);
             mPaint.setTextSize(25);
        	if(i<7)
        	 canvas.drawText((int)(mStepLength_KWH*i)+"", mPanding-5, (7-i)*mViewStepLength, mPaint); 
        	else
        		canvas.drawText("Kwh", mPanding-5, mViewStepLength/2, mPaint); 
        }
        
    	// Mirrors the left labels on the right side, left aligned 5 px past the grid edge.
    	for(int i=0;i<8;i++){
       	 mPaint.setTextAlign(Align.LEFT);
       	 mPaint.setTextSize(25);
         mPaint.setStyle(Style.FILL);
       	 if(i<7)
        	 canvas.drawText((int)(mStepLength_RMB*i)+"", getWidth()-mPanding+5, (7-i)*mViewStepLength, mPaint); 
       	 else
       		 canvas.drawText("元 ", getWidth()-mPanding+5, mViewStepLength/2, mPaint); 
       }
   
	}
	private float mPosx=0;
	/**
	 * Heights are pixels measured up from the mZhuziHeigh baseline; the second bar sits 50 px left
	 * of xpos, each value is printed 5 px above its bar top and the month 40 px below the
	 * baseline.
	 */
	private void drawDoubleZhuzi(Canvas canvas,String month,float xpos,int yheight,int gheight){
		 mPaint.setStyle(Style.FILL);
		 // With a 30 px stroke, each drawLine renders as a filled vertical bar.
		 mPaint.setStrokeWidth(30);
		 mPaint.setTextAlign(Align.CENTER);
		 mPaint.setColor(0xFFEE9A00);
		 canvas.drawLine(xpos, mZhuziHeigh, xpos, mZhuziHeigh-yheight, mPaint);
		 canvas.drawText(yheight+"", xpos-5, mZhuziHeigh-yheight-5, mPaint);
		 mPaint.setColor(0xFF3CB371);
		 canvas.drawLine(xpos-50, mZhuziHeigh, xpos-50, mZhuziHeigh-gheight, mPaint);
		 canvas.drawText(gheight+"", xpos-55, mZhuziHeigh-gheight-5, mPaint);
		 mPaint.setTextAlign(Align.LEFT);
		 mPaint.setColor(Color.GRAY);
		 canvas.drawText(month, xpos-50, mZhuziHeigh+40, mPaint);
	}
	/**
	 * Example: maxAmt 300 and maxElc 600 give steps of 50 and 100, so the right labels read 0 to
	 * 300 and the left 0 to 600.
	 */
	public void setMaxKWHandMAXELC(int maxAmt,int maxElc){
		mStepLength_RMB=maxAmt/6.0F;
		mStepLength_KWH=maxElc/6.0F;
		invalidate();
	}
	/**
	 * Holds one bar position; onLayout sets only posx.
	 */
	class ZhuziMode{
		private float posx;
		private float posy;
		
		public float getPosx() {
			return posx;
		}
		public void setPosx(float posx) {
			this.posx = posx;
		}
		public float getPosy() {
			return posy;
		}
		public void setPosy(float posy) {
			this.posy = posy;
		}
		
	}

	/**
	 * X and Y hold the previous touch point; dx and dy hold the movement since the previous MOVE.
	 */
	private float X=0;
	private float Y=0;
	private float dx=0;
	private float dy=0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			final float inix=event.getX();
			final float iniy=event.getY();
			dx=inix-X;
			dy=iniy-Y;
			// Storing the new point keeps the next delta incremental rather than measured from the
			// down point.
			X=inix;
			Y=iniy;
			invalidate();
			break;
		case MotionEvent.ACTION_DOWN:
			X=event.getX();
			Y=event.getY();
			break;
		}
		// Returning true claims the gesture, so the view keeps receiving the MOVE events that
		// follow the DOWN.
		return true;
	}
	
	
	
}
