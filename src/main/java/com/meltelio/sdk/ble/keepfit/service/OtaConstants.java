package com.meltelio.sdk.ble.keepfit.service;

/**
 * Kinds and codes of the firmware-update reports (onGetOtaUpdate).
 */
class OtaConstants {
    static final int TYPE_PROGRESS = 1;
    static final int TYPE_ERROR = 2;
    /**
     * ERROR_NONE is the code reported when no error occurred.
     */
    static final int ERROR_NONE = 0;
}
