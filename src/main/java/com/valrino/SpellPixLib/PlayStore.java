/*
 * Opens a store search for one publisher's apps. It uses the market scheme when the store app's
 * package is installed and the store's web search address otherwise.
 */
package com.valrino.SpellPixLib;

import android.content.Intent;
import android.net.Uri;

class PlayStore extends StoreHelper
{
    @Override
    public void openStore(BaseActivity host)
    {
        Intent playIntent = new Intent(Intent.ACTION_VIEW);
        if (isInstalled(host, "com.android.vending"))
        {
            playIntent.setData(Uri.parse("market://search?q=pub:Example Publisher"));
        } else
        {
            playIntent.setData(Uri.parse("http://play.google.com/store/search?q=pub:Example Publisher"));
        }
        host.startActivity(playIntent);
    }
}
