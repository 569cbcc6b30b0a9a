/*
 * Store helper that opens nothing and reports itself as unsupported.
 */
package com.valrino.SpellPixLib;

class NoStore extends StoreHelper
{
    @Override
    public void openStore(BaseActivity host)
    {

    }

    @Override
    public boolean isSupported()
    {
        return false;
    }
}
