package com.base.library.http.lib;

import java.io.IOException;

/**
 * Being an IOException, it is caught by any handler for IOException.
 */
public class Base64DataException extends IOException {

	/**
     * Construct an instance with a detail message.
     *
     * @param detailMessage the detail message for the new instance
     */
    public Base64DataException(String detailMessage) {
        super(detailMessage);
    }
}
