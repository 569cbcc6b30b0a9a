/*
 * Opens a fixed store search page by sending an ACTION_VIEW intent with a web address through the
 * host activity, so any app that handles such links may take it.
 */
package com.valrino.SpellPixLib;

import android.content.Intent;
import android.net.Uri;

class NookStore extends StoreHelper
{
    @Override
    public void openStore(BaseActivity host)
    {
        Intent nookIntent = new Intent(Intent.ACTION_VIEW);
        nookIntent.setData(Uri.parse("http://www.barnesandnoble.com/s/Example Publisher?store=nookapps"));
        host.startActivity(nookIntent);
    }
}
