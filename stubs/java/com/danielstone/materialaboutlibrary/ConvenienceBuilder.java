// Stand-in for material-about-library, which no registry serves: ready-made rows and tap actions.
// Written from this app's calls alone.
package com.danielstone.materialaboutlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;

import com.danielstone.materialaboutlibrary.items.MaterialAboutActionItem;

public class ConvenienceBuilder {

    /**
     * A row with the given icon and text, and the app's version name as its sub text.
     */
    public static MaterialAboutActionItem createVersionActionItem(Context c, Drawable icon, CharSequence text, boolean includeVersionCode) throws PackageManager.NameNotFoundException {
        MaterialAboutActionItem item = new MaterialAboutActionItem();
        item.icon = icon;
        item.text = text;
        item.subText = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        return item;
    }

    /**
     * A tap action that opens a dialog with the given title and a WebView loading url.
     */
    public static MaterialAboutActionItem.OnClickAction createWebViewDialogOnClickAction(final Context c, final CharSequence title, final String url, boolean isDarkTheme, boolean enableJavascript) {
        return new MaterialAboutActionItem.OnClickAction() {
            @Override
            public void onClick() {
                WebView webView = new WebView(c);
                webView.loadUrl(url);
                new AlertDialog.Builder(c).setTitle(title).setView(webView).show();
            }
        };
    }
}
