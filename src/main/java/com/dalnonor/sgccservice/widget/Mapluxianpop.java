/*
 * Shows a full-screen popup listing route options. The bus and drive path lists go straight into a
 * Mapluxianadapter bound to an expandable list, and the cancel button, handled by this class's own
 * click listener, dismisses the window.
 */
package com.dalnonor.sgccservice.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.DrivePath;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.adatper.Mapluxianadapter;

import java.util.List;

public class Mapluxianpop extends PopupWindow implements View.OnClickListener {

    private LinearLayout mLayout;

    private Button mpls_cancelButton;

    private ExpandableListView mpls_busiTypeListView;

    public Mapluxianpop(Context context, List<BusPath> busPaths, List<DrivePath> driverPaths) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        mLayout = (LinearLayout) inflater.inflate(R.layout.mapluxianshow, null);

        mpls_cancelButton = (Button) mLayout.findViewById(R.id.mpls_cancelButton);
        mpls_busiTypeListView = (ExpandableListView) mLayout.findViewById(R.id.mpls_busiTypeListView);

        // Removes the default expand/collapse arrow drawn beside each group row.
        mpls_busiTypeListView.setGroupIndicator(null);

        mpls_cancelButton.setOnClickListener(this);

        setContentView(mLayout);

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Touchable and focusable so the list can scroll and take taps while the popup is up.
        setTouchable(true);
        setFocusable(true);
        mpls_busiTypeListView.setAdapter(new Mapluxianadapter(context, busPaths, driverPaths));
    }

    /**
     * Only the cancel button is registered with this listener, so any other id falls through with
     * no effect.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mpls_cancelButton:
                dismiss();
                break;
        }
    }

}
