package com.valrino.SpellPixLib;

import android.webkit.WebView;
import android.widget.Button;

/**
 * Filled by createViews. Only moreGamesButton may be null.
 */
public class HelpViews {
    public WebView webView;
    public Button moreGamesButton, closeButton;
}
