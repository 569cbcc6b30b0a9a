package com.valrino.SpellPixLib;

import android.os.Bundle;
import android.view.View;

public abstract class HelpActivity extends BaseActivity {
    private View.OnClickListener storeClickListener = new HelpStoreListener(this);

    protected abstract HelpViews createViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are nulled after wiring so the holder keeps no view references. moreGamesButton is
        // optional, and the other views are required.
        HelpViews views = createViews();
        if (views.moreGamesButton != null) {
            views.moreGamesButton.setOnClickListener(storeClickListener);
            views.moreGamesButton = null;
        }
        views.closeButton.setOnClickListener(finishClickListener);
        views.closeButton = null;
        if (helper.isSmallScreen())
            views.webView.getSettings().setDefaultFontSize(18);
        // Small screens get default font size 18 before the page loads.
        views.webView.loadUrl("file:///android_asset/help/Help.html");
        views.webView = null;
    }
}
