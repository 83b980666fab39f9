/*
 * Builds a chooser popup whose list rows come from plain strings or from each AreaInfo's country
 * name. Every row is a map with a "busiType" label and a "confirm" icon, bound through
 * Process_BusiType_adapter together with msg. Showing and dismissing go through a second,
 * full-screen PopupWindow built over the same inflated view, so callers use showAtLocation(View)
 * and dismiss() here. Tapping the background text or the cancel button closes it, and row taps
 * reach the listener passed to setOnItemClickListener.
 */
package com.dalnonor.sgccservice.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.adatper.Process_BusiType_adapter;
import com.dalnonor.sgccservice.entity.AreaInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class ProcessFragment_popwindow extends PopupWindow {
    /**
     * The window that is actually shown and closed; both constructors create it around the
     * inflated layout.
     */
    private PopupWindow popupWindow;
    private ListView busiTypeList;
    private TextView bg;
    private Button cancel;
    private Process_BusiType_adapter busiTypeAdapter;


    public ProcessFragment_popwindow(Context context, String msg, String[] objects) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.processfragment_popwindow, null);
        setContentView(view);

        bg = (TextView) view.findViewById(R.id.bgTextView);
        cancel = (Button) view.findViewById(R.id.cancelButton);
        busiTypeList = (ListView) view.findViewById(R.id.busiTypeListView);
        ArrayList<Map<String, Object>> busiTypelist = new ArrayList<Map<String, Object>>();
        RelativeLayout itemRelativeLayout = (RelativeLayout) view.findViewById(R.id.itemRelativeLayout);

        // Each pass makes a new map, so rows don't share entries; every row gets the same icon.
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < objects.length; i++) {
            map = new HashMap<String, Object>();
            map.put("busiType", objects[i]);
            map.put("confirm", R.drawable.icon_14choose);
            busiTypelist.add(map);
        }
        // Keys and view ids pair up by position: the label goes to the name text view and the icon
        // to the confirm image view.
        this.busiTypeAdapter = new Process_BusiType_adapter(context, msg, busiTypelist, R.layout.busitype_listview,
                new String[]{"busiType", "confirm"}, new int[]{R.id.busiTypeNameTextView, R.id.confirmImageView});
        busiTypeList.setAdapter(busiTypeAdapter);
        busiTypeList.setFocusableInTouchMode(true);
        busiTypeList.setFocusable(true);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A background drawable is set so the focusable window can respond to the back key and
        // outside touches.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        bg.setOnClickListener(new Onclicklistener());
        cancel.setOnClickListener(new Onclicklistener());

    }

    public ProcessFragment_popwindow(FragmentActivity context, String msg, ArrayList<AreaInfo> objects) {
        super();


        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.processfragment_popwindow, null);
        setContentView(view);

        bg = (TextView) view.findViewById(R.id.bgTextView);
        cancel = (Button) view.findViewById(R.id.cancelButton);
        busiTypeList = (ListView) view.findViewById(R.id.busiTypeListView);
        ArrayList<Map<String, Object>> busiTypelist = new ArrayList<Map<String, Object>>();
        RelativeLayout itemRelativeLayout = (RelativeLayout) view.findViewById(R.id.itemRelativeLayout);
        // With six areas or fewer, the item container is fixed at 180 pixels; a list of 4 areas
        // gets 180 px, while larger lists keep the layout's own height.
        if (objects.size() <= 6) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) itemRelativeLayout.getLayoutParams();
            linearParams.height = 180;
            itemRelativeLayout.setLayoutParams(linearParams);
        }

        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < objects.size(); i++) {
            map = new HashMap<String, Object>();
            map.put("busiType", objects.get(i).getCountryName());
            map.put("confirm", R.drawable.icon_14choose);
            busiTypelist.add(map);
        }
        this.busiTypeAdapter = new Process_BusiType_adapter(context, msg, busiTypelist, R.layout.busitype_listview,
                new String[]{"busiType", "confirm"}, new int[]{R.id.busiTypeNameTextView, R.id.confirmImageView});
        busiTypeList.setAdapter(busiTypeAdapter);
        busiTypeList.setFocusableInTouchMode(true);
        busiTypeList.setFocusable(true);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        bg.setOnClickListener(new Onclicklistener());
        cancel.setOnClickListener(new Onclicklistener());

    }

    /**
     * Row taps go straight to the caller's listener; choosing a row does not dismiss the popup
     * here.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        busiTypeList.setOnItemClickListener(listener);
    }


    // 显示当前的popupwindow
    public void showAtLocation(View parent) {
        // Anchors to the parent's window at the bottom with no offset. Outside-touch is changed
        // after showing, so update() is needed for it to take effect.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    /**
     * Overrides the inherited dismiss so the background and cancel clicks close the inner window
     * that showAtLocation opened.
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    private class Onclicklistener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Both the background and the cancel button close the popup; other ids are ignored.
            switch (v.getId()) {
                case R.id.bgTextView:
                    ProcessFragment_popwindow.this.dismiss();
                    break;
                case R.id.cancelButton:
                    ProcessFragment_popwindow.this.dismiss();
                    break;
                default:
                    break;
            }
        }

    }


}
