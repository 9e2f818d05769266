/*
 * Wraps a plain description in a DJIError; the private constructor means instances come only from
 * createDjiError.
 */
package com.calvino.dji2.error;

import dji.common.error.DJIError;

public class DDError extends DJIError {
    private DDError(String description){
        super(description);
    }

    public static DJIError createDjiError(String errorDescription){
        return new DDError(errorDescription);
    }

}
