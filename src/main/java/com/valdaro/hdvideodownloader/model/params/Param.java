/*
 * Plain mutable holder with no logic: data stays null until assigned, and issame defaults to
 * false.
 */
package com.valdaro.hdvideodownloader.model.params;

import java.util.HashMap;

/**
 * Request headers for one page host (AppState.params, keyed by the host with '.' as '_'): data
 * holds "Referer" and "Origin"; with issame the stored Referer is sent on every redirect hop.
 */
public class Param {
    public HashMap<String, String> data;
    public boolean issame;
}
