/*
 * Opens a fixed app's store listing. When the store's own app package is installed it uses that
 * app's URI scheme; otherwise it uses the store's web address.
 */
package com.valrino.SpellPixLib;

import android.content.Intent;
import android.net.Uri;

class  AmazonStore extends StoreHelper
{
    @Override
    public void openStore(BaseActivity host)
    {
        Intent amazonIntent = new Intent(Intent.ACTION_VIEW);
        if (isInstalled(host, "com.amazon.venezia"))
        {
            amazonIntent.setData(Uri.parse("amzn://apps/android?p=" + "com.example.puzzleapp" + "&showAll=1"));
        }
        else
        {
            amazonIntent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + "com.example.puzzleapp" + "&showAll=1"));
        }
        host.startActivity(amazonIntent);
    }
}
