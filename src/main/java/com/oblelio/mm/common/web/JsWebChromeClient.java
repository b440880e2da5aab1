package com.oblelio.mm.common.web;

import android.webkit.WebChromeClient;

/** The chrome client of the app's web pages: the platform's handling of script dialogs and progress. */
public class JsWebChromeClient extends WebChromeClient {
}
