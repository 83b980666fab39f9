/*
 * Extends ListView with pull-down-to-refresh and pull-up-to-load. A header and a footer each hold
 * a spacer layout whose height follows the finger, and a release past a threshold calls the
 * registered DownRefresh or Uploadmore callback. Touch handling keeps a state per end (0 idle, 1
 * armed, 2 running, 3 collapsing) and queues Handler messages that shrink the spacers in 5-pixel
 * steps and turn the header arrow. Callers must call setRefashfinish or setLoadmorefinish when
 * their work ends, because while a state is 2, dragging no longer resizes that spacer.
 */
package com.dalnonor.sgccservice.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.utils.MM;

public class Mlistview extends ListView implements Handler.Callback {

    private LinearLayout headview;
    private LinearLayout foadview;
    private LinearLayout headspacelayout;
    private LinearLayout foadspacelayout;
    private TextView headtext;
    private TextView foadtext;
    private ImageView headview_imageview;
    /**
     * Measured natural height of the header, used as the scale for every threshold. The header
     * text must sit a third of it below the list top to arm a refresh, and the footer spacer must
     * reach it to arm a load. Settling stops at this height for the footer and at 1.25 times it
     * for the header.
     */
    private float maxpaddingtop;
    private int moveY;
    private float startY;
    /**
     * State codes for each end: 0 idle, 1 armed, 2 running, 3 collapsing. A 3 is cleared back to 0
     * on the next finger down.
     */
    private int downrefrashstate = 0;
    private int uploadmorestate = 0;
    /**
     * Custom idle labels set by setfoadtext and setheadtext. When empty, the built-in labels are
     * shown once a spacer finishes collapsing.
     */
    private String foadString = "";
    private String headString = "";
    private RotateAnimation rotateAnimation;
    //下拉刷新
    private DownRefresh mRefash;
    //上拉加载
    private Uploadmore mUploadmore;

    public Mlistview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Mlistview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public Mlistview(Context context) {
        super(context);
        initView(context);
    }

    //初始化
    private void initView(Context context) {
        headview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.headview, null);
        foadview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.foadview, null);
        maxpaddingtop = onMeatureview(headview);
        // Pushes the header up by its own height so it starts hidden above the first row.
        headview.setPadding(0, -onMeatureview(headview), 0, 0);

        headspacelayout = (LinearLayout) headview.findViewById(R.id.headview_layout);
        foadspacelayout = (LinearLayout) foadview.findViewById(R.id.foadview_layout);
        headtext = (TextView) headview.findViewById(R.id.headview_text);
        headview_imageview = (ImageView) headview.findViewById(R.id.headview_imageview);
        // The image tag tracks the arrow: "0" at rest, "10" while turning and "180" once turned.
        // Messages 4 and 5 and the animation listener read and advance it.
        headview_imageview.setTag("0");
        foadtext = (TextView) foadview.findViewById(R.id.foadview_text);
        headtext.setText("下拉刷新");
        foadtext.setText("上拉加载");

        addHeaderView(headview);

        // Half-turn about the image centre over 500 ms, held at its end position after finishing.
        rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(500);
        rotateAnimation.setAnimationListener(roteAnimationListener);
    }

    //重写setadapter方法
    public void setAdapter(ListAdapter adapter) {
        // Adds the footer only when the list has none yet, so calling setAdapter again does not
        // add it twice; it is added before the adapter is set.
        if (getFooterViewsCount() == 0) {
            addFooterView(foadview);
        }
        super.setAdapter(adapter);
    }

    //重写onTouchEvent方法
    public boolean onTouchEvent(MotionEvent ev) {
        //得到手指到达点的坐标
        float touchY = ev.getRawY();
        //按下
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //开始按下时的y坐标
                startY = touchY;
                // A collapsing cycle (3) becomes idle only when a new gesture starts; a running
                // refresh or load (2) is left alone.
                if (downrefrashstate == 3) {
                    downrefrashstate = 0;
                }
                if (uploadmorestate == 3) {
                    uploadmorestate = 0;
                }
                break;
            //抬起
            case MotionEvent.ACTION_UP:
                //如果手指抬起的时候已经完全拉下 可以刷新
                if (downrefrashstate == 1) {
                    // With no listener there is nothing to wait for, so the header goes straight
                    // through the finished path.
                    if (mRefash != null) {
                        mRefash.onrefash();
                        downrefrashstate = 2;
                        headtext.setText("正在刷新");
                        // Message 2 shrinks the stretched spacer to its resting height while the
                        // refresh runs; in state 2, later moves no longer resize it.
                        mHandler.sendEmptyMessage(2);
                    } else {
                        setRefashfinish();
                    }

                } else if (downrefrashstate != 2) {
                    setnotRefash();
                }
                //如果手指抬起的时候已经完全拉上 可以加载
                if (uploadmorestate == 1) {
                    if (mUploadmore != null) {
                        mUploadmore.loadmore();
                        MM.sysout("uploadmorestate", "uploadmorestate");
                        foadtext.setText("正在加载");
                        uploadmorestate = 2;
                        mHandler.sendEmptyMessage(3);
                    } else {
                        setLoadmorefinish();
                    }

                } else if (uploadmorestate != 2) {
                    setnotLoadmore();
                }

                break;
            //移动
            case MotionEvent.ACTION_MOVE:
                // Spacers grow by a third of the drag. Pulling down 300 px from the touch-down
                // point gives a 100 px header spacer, and pulling up 300 px gives a 100 px footer
                // spacer; the opposite direction clamps to 0.
                moveY = (int) (touchY - startY);
                //如果是第一个view拉取了当前的隐藏view
                if (getFirstVisiblePosition() == 0 && downrefrashstate != 2) {
                    if (headspacelayout != null) {
                        ViewGroup.LayoutParams headLayoutParams = headspacelayout.getLayoutParams();
                        headLayoutParams.height = Math.max(0, moveY / 3);
                        headspacelayout.setLayoutParams(headLayoutParams);
                    }
                    settoptext();
                }
                // When the whole list fits on screen both end conditions hold, so one move can
                // resize both spacers.
                if (getLastVisiblePosition() == getCount() - 1 && uploadmorestate != 2) {
                    if (foadspacelayout != null) {
                        ViewGroup.LayoutParams mLayoutParams = foadspacelayout.getLayoutParams();
                        mLayoutParams.height = Math.max(0, -moveY / 3);
                        foadspacelayout.setLayoutParams(mLayoutParams);
                    }
                    setbuttomtext();
                }
                break;

        }
        // Passing the event on keeps normal scrolling and clicks working.
        return super.onTouchEvent(ev);
    }

    private Handler mHandler = new Handler(this);

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            //下拉刷新回归
            case 0:
                if (headspacelayout != null) {
                    ViewGroup.LayoutParams mLayoutParams = headspacelayout.getLayoutParams();
                    if (mLayoutParams.height > 0) {
                        mLayoutParams.height = Math.max(0, mLayoutParams.height - 5);
                        headspacelayout.setLayoutParams(mLayoutParams);
                        message = mHandler.obtainMessage();
                        message.what = 0;
                        mHandler.sendMessageDelayed(message, 1);
                    }
                    // Once nearly collapsed, the label returns to the custom text if one was set,
                    // and to the default otherwise.
                    if (mLayoutParams.height < 5) {
                        if (headString.equals("")) {
                            headtext.setText("下拉刷新");
                        } else {
                            headtext.setText(headString);
                        }
                    }
                }
                break;
            //上拉加载回归
            case 1:
                if (foadspacelayout != null) {
                    ViewGroup.LayoutParams mLayoutParams = foadspacelayout.getLayoutParams();
                    if (mLayoutParams.height > 0) {
                        mLayoutParams.height = Math.max(0, mLayoutParams.height - 5);
                        foadspacelayout.setLayoutParams(mLayoutParams);
                        message = mHandler.obtainMessage();
                        message.what = 1;
                        mHandler.sendMessageDelayed(message, 1);
                    }
                    if (mLayoutParams.height < 5) {
                        if (foadString.equals("")) {
                            foadtext.setText("上拉加载");

                        } else {
                            foadtext.setText(foadString);
                        }
                    }
                }
                break;
            //下拉刷新 回弹到 初始高度
            case 2:
                if (headspacelayout != null) {
                    ViewGroup.LayoutParams mLayoutParams = headspacelayout.getLayoutParams();
                    // Refresh settling stops at 1.25 times the header height: an 80 px header
                    // gives a 100 px resting spacer. A spacer already below that is left as is.
                    if (mLayoutParams.height > maxpaddingtop + (maxpaddingtop / 4)) {
                        mLayoutParams.height = mLayoutParams.height - 5;
                        headspacelayout.setLayoutParams(mLayoutParams);
                        message = mHandler.obtainMessage();
                        message.what = 2;
                        mHandler.sendMessageDelayed(message, 1);
                    }
                }
                break;
            //上拉加载 回弹到 初始高度
            case 3:
                if (foadspacelayout != null) {
                    ViewGroup.LayoutParams mLayoutParams = foadspacelayout.getLayoutParams();
                    if (mLayoutParams.height > maxpaddingtop) {
                        mLayoutParams.height = mLayoutParams.height - 5;
                        foadspacelayout.setLayoutParams(mLayoutParams);
                        message = mHandler.obtainMessage();
                        message.what = 3;
                        mHandler.sendMessageDelayed(message, 1);
                    }
                }
                break;
            case 4:
                // Starts the half-turn only from rest, so repeated armed moves don't restart it.
                if (headview_imageview.getTag().equals("0")) {
                    rotateAnimation.start();
                    headview_imageview.setAnimation(rotateAnimation);
                }
                break;
            case 5:
                // Resets the arrow only after the turn has finished; clearAnimation drops the held
                // end position.
                if (headview_imageview.getTag().equals("180")) {
                    headview_imageview.clearAnimation();
                    headview_imageview.setTag("0");
                }
                break;
        }
        return false;
    }

    private Message message = new Message();

    private void settoptext() {
        int[] location = new int[2];
        int[] layoutlocation = new int[2];
        Mlistview.this.getLocationOnScreen(layoutlocation);
        headtext.getLocationOnScreen(location);
        // Compares how far the header text has been pulled below the list's top edge on screen;
        // less than a third of the header height keeps it unarmed.
        if (location[1] - layoutlocation[1] < maxpaddingtop / 3) {
            downrefrashstate = 0;
            mHandler.sendEmptyMessage(5);
            headtext.setText("下拉刷新");
        } else {
            mHandler.sendEmptyMessage(4);
            downrefrashstate = 1;
            headtext.setText("松开刷新");
        }
    }

    private void setbuttomtext() {
        if (foadspacelayout != null) {
            ViewGroup.LayoutParams layoutParams = foadspacelayout.getLayoutParams();
            // The footer spacer is compared with the header height. With an 80 px header, the user
            // must drag up 240 px to arm loading.
            if (layoutParams.height < maxpaddingtop) {
                uploadmorestate = 0;
                foadtext.setText("上拉加载");
            } else {
                uploadmorestate = 1;
                foadtext.setText("放开加载");
            }
        } else {
            uploadmorestate = 1;
            foadtext.setText("放开加载");
        }

    }

    /**
     * UNSPECIFIED specs let the view report its natural height before it is attached or laid out.
     */
    private int onMeatureview(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredHeight();
    }

    public interface DownRefresh {
        void onrefash();
    }

    public void setRefash(DownRefresh mRefash) {
        this.mRefash = mRefash;
    }

    public interface Uploadmore {
        void loadmore();
    }

    public void setUploadmore(Uploadmore mUploadmore) {
        this.mUploadmore = mUploadmore;
    }

    /**
     * Collapses without firing: state 3 and message 0 shrink the header spacer to zero, and the
     * drag origin is cleared.
     */
    public void setnotRefash() {
        headtext.setText("下拉刷新");
        downrefrashstate = 3;
        mHandler.sendEmptyMessage(0);
        startY = 0;
        moveY = 0;
    }

    /**
     * Callers end a refresh here. Message 5 puts the arrow back before message 0 collapses the
     * spacer and restores the idle label.
     */
    public void setRefashfinish() {
        headtext.setText("刷新完成");
        downrefrashstate = 3;
        mHandler.sendEmptyMessage(5);
        mHandler.sendEmptyMessage(0);
        startY = 0;
        moveY = 0;
    }

    /**
     * Callers end a load here, moving the footer out of state 2 and collapsing its spacer with
     * message 1.
     */
    public void setLoadmorefinish() {
        foadtext.setText("加载完成");
        uploadmorestate = 3;
        mHandler.sendEmptyMessage(1);
        startY = 0;
        moveY = 0;
    }

    public void setnotLoadmore() {
        foadtext.setText("上拉加载");
        uploadmorestate = 3;
        mHandler.sendEmptyMessage(1);
        startY = 0;
        moveY = 0;
    }


    /**
     * The text is shown now and again each time the footer spacer finishes collapsing.
     */
    public void setfoadtext(String text) {
        foadString = text;
        foadtext.setText(text);
    }

    public void setheadtext(String text) {
        headString = text;
        headtext.setText(text);
    }

    public void setfoadenable(boolean enabled) {
        foadview.setEnabled(enabled);

    }

    public void setheadenable(boolean enabled) {
        headview.setEnabled(enabled);
    }

    @Override
    public void computeScroll() {
        // Runs on each scroll computation. While a spacer is stretched at either end, the
        // selection is pinned to that end so the stretched header or footer stays in view.
        if (this.getFirstVisiblePosition() == 0 && headspacelayout.getLayoutParams().height > 0) {
            this.setSelection(0);
        }
        if (this.getLastVisiblePosition() == this.getCount() - 1 && foadspacelayout.getLayoutParams().height > 0) {
            this.setSelection(this.getCount() - 1);
        }

    }

    /**
     * Advances the image tag from "0" to "10" when the turn starts and from "10" to "180" when it
     * ends, which is what messages 4 and 5 check.
     */
    private RotateAnimation.AnimationListener roteAnimationListener = new RotateAnimation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            if (headview_imageview.getTag().toString().equals("0")) {
                headview_imageview.setTag("10");
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (headview_imageview.getTag().toString().equals("10")) {
                headview_imageview.setTag("180");
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
}
