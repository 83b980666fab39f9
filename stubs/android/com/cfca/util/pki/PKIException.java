// Stand-in for the CFCA certificate toolkit: the toolkit's checked error.
package com.cfca.util.pki;

public class PKIException extends Exception {
    public PKIException(String message, Throwable cause) {
        super(message, cause);
    }
}
