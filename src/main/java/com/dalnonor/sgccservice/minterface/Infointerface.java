/*
 * Contract for an object that holds a Bundle, replaces a support-library Fragment and refreshes a
 * message icon.
 */
package com.dalnonor.sgccservice.minterface;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface Infointerface {
    public void open();
    public void close();
    public void putBundle(Bundle bundle);

    public Bundle getBundle();

    public void repalace(Fragment fragment);

    public void updatamessageIcon();
}
