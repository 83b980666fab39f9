/*
 * One optional driver capability: removing a stored certificate from a device.
 */
package cfca.mobile.keydevice;

import android.content.Context;

import cfca.mobile.exception.CodeException;
import cfca.mobile.scap.CFCACertificate;

public abstract interface NJGovPrivateInterface
{
  public abstract void deleteCertificate(Context context, CFCACertificate cert)
    throws CodeException;
}
