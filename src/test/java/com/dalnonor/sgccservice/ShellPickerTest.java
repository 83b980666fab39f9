/*
 * Runs the supply-unit picker and the date picker with the arguments their screens pass. Native
 * graphics mode gives real pixels when drawing. inked counts pixels in the text colour to show
 * that each wheel draws its names. Each case sets the wheels, presses OK and checks what the
 * callback received.
 */
package com.dalnonor.sgccservice;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.dalnonor.sgccservice.city.WheelView;
import com.dalnonor.sgccservice.db.Area;
import com.dalnonor.sgccservice.utils.DialogSelectDate;
import com.dalnonor.sgccservice.utils.DialogSelectElecArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The supply-unit and date pickers with the arguments their screens pass (the area picker runs in the start and settings tests). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellPickerTest {

	/** The pixels of a wheel drawn in the text's dark grey (the centre lines are blue). */
	static int inked(View wheel) {
		// Counts pixels that are not black in RGB and have every channel under 128, with alpha
		// ignored: grey 0x404040 counts, while blue 0x3399FF fails on its green and blue channels.
		Bitmap b = AppRun.draw(wheel);
		int n = 0;
		for (int x = 0; x < b.getWidth(); x++)
			for (int y = 0; y < b.getHeight(); y++)
				n += (b.getPixel(x, y) & 0xFFFFFF) != 0 && (b.getPixel(x, y) & 0x808080) == 0 ? 1 : 0;
		return n;
	}

	@Test
	public void supplyUnitPickerListsTheProvinceUnitsFromOrgnoAndTheirSubUnits() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> picked = new ArrayList<String>();
		String[][] cases = { { "140000", "2", "1" }, { "140000", "0", "0" } };
		for (String[] c : cases) {
			// Each case stores the province code in the area_local preferences before the dialog
			// is built, then chooses a province index and a city index.
			a.getSharedPreferences("area_local", 0).edit().putString("provinceCode", c[0]).commit();
			DialogSelectElecArea d = new DialogSelectElecArea(a, R.style.select_area_dialog, new boolean[] { true, true, false }, true, null);
			d.setOnEnsureCallBack(new DialogSelectElecArea.OnEnsureCallBack() {
				public void onSave(Area ar, String name, String id) {
					picked.add(ar.province + "/" + ar.provinceCode + "/" + name + "/" + id);
				}
			});
			d.showBottom();
			AppRun.settle(100);
			// Only the province and city wheels show; the area wheel stays gone.
			assertEquals(View.GONE, d.findViewById(R.id.id_area).getVisibility());
			AppRun.draw(d.getWindow().getDecorView());
			assertTrue(inked(d.findViewById(R.id.id_province)) > 100 && inked(d.findViewById(R.id.id_city)) > 100); // names show
			((WheelView) d.findViewById(R.id.id_province)).setCurrentItem(Integer.parseInt(c[1]));
			((WheelView) d.findViewById(R.id.id_city)).setCurrentItem(Integer.parseInt(c[2]));
			d.findViewById(R.id.ib_ok).performClick();
			// OK closes the dialog once the callback has run.
			assertFalse(d.isShowing());
		}
		assertEquals("大同供电公司/14403/阳高县供电公司/1440304", picked.get(0));
		assertEquals("山西省/14101/太原供电公司/14401", picked.get(1)); // entry 0: the province company over its city units

	}

	@Test
	public void datePickerShowsYearMonthOrFullDateAndAlwaysAnswersThreeParts() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> picked = new ArrayList<String>();
		for (int level = 1; level <= 2; level++) {
			// Levels 1 and 2 differ only in which wheels show. Both answer with year, month and
			// day, and the month argument 11 comes back as 12.
			DialogSelectDate d = new DialogSelectDate(a, R.style.select_area_dialog, level, true, 2015, 11, 31);
			d.setOnOKCallBack(new DialogSelectDate.OnOKCallBack() {
				public void onSave(String time) {
					picked.add(time);
				}
			});
			d.showBottom();
			AppRun.settle(100);
			AppRun.draw(d.getWindow().getDecorView());
			assertEquals(View.VISIBLE, d.findViewById(R.id.year).getVisibility());
			assertEquals(level == 2 ? View.VISIBLE : View.GONE, d.findViewById(R.id.month).getVisibility());
			assertEquals(View.GONE, d.findViewById(R.id.day).getVisibility());
			d.findViewById(R.id.ib_ok).performClick();
		}
		assertEquals("[2015-12-31, 2015-12-31]", picked.toString());
	}
}
