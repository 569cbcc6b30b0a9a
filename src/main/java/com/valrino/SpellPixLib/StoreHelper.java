/*
 * Selects the store integration from a string resource. create reads the store name once and maps
 * it onto StoreType, then caches it statically. An empty or missing name means NONE; an unknown
 * name is logged and also becomes NONE. Each call returns a new helper of the matching subclass.
 * Subclasses implement openStore and can use isInstalled to check for a package.
 */
package com.valrino.SpellPixLib;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valrino.log.AppLogger;

/**
 * Store information
 *
 */
public abstract class StoreHelper
{
    private static StoreType store = null;
    private static String storeName = "";

    public static StoreType getStore()
    {
        return store;
    }
    public static void setStoreName(final String s)
    {
        storeName = s;
    }

    public static boolean isInstalled(Activity activity, String packageName)
    {
        return (getPackageInfo(activity, packageName) != null);
    }

    public static PackageInfo getPackageInfo(Activity activity, String packageName)
    {
        // A missing package gives null instead of an exception; flags 0 requests no extra package
        // details.
        PackageInfo result = null;
        PackageManager pm = activity.getPackageManager();
        try
        {
            result = pm.getPackageInfo(packageName, 0);
        }
        catch (PackageManager.NameNotFoundException ignore)
        {
        }
        return result;
    }

    public static StoreHelper create(BaseActivity host)
    {
        if (store == null)
        {
            String sn = host.getString(StringIds.lib_store);
            if ((sn == null) || (sn.length() == 0)) sn = "NONE";
            try
            {
                // valueOf needs the exact constant name, such as GOOGLEPLAY; any other spelling
                // goes to the catch.
                store = StoreType.valueOf(sn);
            }
            catch (IllegalArgumentException ignore)
            {
                store = StoreType.NONE;
                AppLogger.error("unknown store name = " + sn);
            }
        }
        StoreHelper storeHelper;

        switch (store)
        {
            case GOOGLEPLAY:
                storeHelper = new PlayStore();
                break;
            case AMAZON:
                storeHelper = new AmazonStore();
                break;
            case NOOK:
                storeHelper = new NookStore();
                break;
            // NONE gets NoStore.
            default:
                storeHelper = new NoStore();
        }
        return storeHelper;
    }

    public abstract void openStore(BaseActivity host);

    public boolean isSupported()
    {
        return true;
    }
}
