/*
 * Shows a web page inside an activity: onCreate sets up the WebView, attaches a chrome client for
 * geolocation prompts and storage quota and a view client that routes links, and picks the first
 * content from an intent extra, saved state or a string resource. The view client and the options
 * menu share pageLoading and refreshItem, so the refresh item shows a spinner whether loading
 * starts before or after the menu exists. A geolocation prompt that needs the runtime permission
 * parks its callback and origin in fields that the permission result later answers. The lifecycle
 * callbacks pause and resume the WebView and cookie syncing.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Custompage475143 extends AndromoActivity
{
  /**
   * Static, so one checker serves every instance; in the shown code it is used only by
   * isParentReachable.
   */
  private static FeatureChecker featureChecker = new FeatureChecker();
  private int savedIndex = -1;
  /**
   * While true, shouldOverrideUrlLoading hands non-asset links to BrowserUtils.openUrl instead of
   * loading them in the WebView.
   */
  private boolean openExternally = true;
  private boolean pageLoading = false;
  /**
   * While false, onCreate leaves WebView geolocation off and every site prompt is answered with a
   * denial.
   */
  private boolean geolocationEnabled = false;
  /**
   * Drives the zoom, overview and wide-viewport settings in onCreate together.
   */
  private boolean zoomEnabled = true;
  /**
   * Set together with pendingGeoOrigin while a permission request is outstanding;
   * onRequestPermissionsResult answers the callback and clears both.
   */
  private GeolocationPermissions.Callback pendingGeoCallback = null;
  private String pendingGeoOrigin = null;
  /**
   * Stays null until onCreateOptionsMenu runs, so every use checks it first.
   */
  MenuItem refreshItem;
  WebView webView;
  /**
   * -1 means unset; onCreate fills it in only in that case.
   */
  int themeResId = -1;

  /**
   * Calls a no-argument public WebView method by name through reflection. Nothing happens when
   * webView is null, and a missing method, an access failure or an exception thrown by the method
   * is caught, so the call simply has no effect.
   */
  private void invokeWebViewMethod(String methodName)
  {
    if (this.webView != null) {
      try
      {
        WebView.class.getMethod(methodName, new Class[0]).invoke(this.webView, new Object[0]);
        return;
      }
      catch (NoSuchMethodException e)
      {
        return;
      }
      catch (IllegalAccessException e)
      {
        return;
      }
      catch (InvocationTargetException e)
      {
      }
    }
  }

  /**
   * Replaces the refresh icon with the indeterminate progress layout; before the menu exists this
   * does nothing, and onCreateOptionsMenu catches up by checking pageLoading.
   */
  protected final void showRefreshProgress()
  {
    if (this.refreshItem != null) {
      MenuItemCompat.setActionView(this.refreshItem, R.layout.actionbar_indeterminate_progress);
    }
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Custom Page";
  }

  @Override
  protected boolean getHandleCustomWindowColor()
  {
    return false;
  }

  @Override
  public String[] getParentClassNamesArray()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity()
  {
    return false;
  }

  @Override
  protected boolean isParentReachable()
  {
    // Parent navigation is offered only when the "material" feature is enabled.
    return featureChecker.isEnabled(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled()
  {
    return true;
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (this.themeResId == -1) {
      this.themeResId = DefaultTitles.getDefaultType(this);
    }
    setToolbarTitle(R.string.Custompage475143_activity_title);
    // The CookieSyncManager instance has to exist before onPause, onResume and onPageFinished call
    // getInstance.
    CookieSyncManager.createInstance(this);
    this.webView = ((WebView)findViewById(R.id.webView1));
    this.webView.setWebChromeClient(new ContentChromeClient());
    if (this.geolocationEnabled) {
      this.webView.getSettings().setGeolocationEnabled(true);
    }
    this.webView.setWebViewClient(new ContentWebViewClient());
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    this.webView.getSettings().setLightTouchEnabled(true);
    this.webView.getSettings().setDatabaseEnabled(true);
    // The database folder is built from the package name, so it stays inside this app's own data
    // directory.
    this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
    this.webView.getSettings().setDomStorageEnabled(true);
    // Plugin state is set only above API level 7.
    if (Build.VERSION.SDK_INT > 7) {
      this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }
    // Pinch zoom follows zoomEnabled, while the on-screen zoom buttons are always hidden.
    this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
    this.webView.getSettings().setDisplayZoomControls(false);
    this.webView.getSettings().setSupportZoom(this.zoomEnabled);
    this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
    this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
    // A download is first offered to any app that can view the URL with its MIME type; if none
    // can, BrowserUtils.openUrl gets the URL.
    this.webView.setDownloadListener(new DownloadListener()
    {
      @Override
      public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
      {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse(url), mimetype);
        try
        {
          Custompage475143.this.startActivity(intent);
          return;
        }
        catch (ActivityNotFoundException e)
        {
          BrowserUtils.openUrl(Custompage475143.this.webView.getContext(), url);
        }
      }
    });
    String page = "";
    Intent intent = getIntent();
    if (intent != null) {
      // getStringExtra returns null when the extra is absent; the null check below then falls
      // through to the other sources.
      page = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.NAVIGATION_PAGE");
    }
    if ((page != null) && (!page.equals(""))) {
      this.webView.loadUrl("file:///android_asset/Custompage475143" + page);
    } else if (savedInstanceState != null) {
      this.webView.restoreState(savedInstanceState);
    } else {
      this.webView.loadUrl(getString(R.string.Custompage475143_webview_content));
    }
    AdManager.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.AdUnitIds.CONTENT);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.webview_options_menu, menu);
    this.refreshItem = menu.findItem(R.id.refresh);
    // A page that began loading before the menu was built gets its spinner here.
    if (this.pageLoading) {
      showRefreshProgress();
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // WebView history is used up before the activity handles back.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView.canGoBack()))
    {
      this.webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // The default case returns at once; only the refresh item falls out of the switch to reload,
    // and it reports the item as handled even when there is no WebView.
    switch (item.getItemId())
    {
      default:
        return super.onOptionsItemSelected(item);
      case R.id.refresh:
    }
    if (this.webView != null) {
      this.webView.reload();
    }
    return true;
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // The WebView is paused and cookie syncing stopped while the activity is in the background;
    // onResume undoes both.
    invokeWebViewMethod("onPause");
    CookieSyncManager.getInstance().stopSync();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    switch (requestCode)
    {
      // Code 1 is the request code used by both requestPermissions calls in the chrome client.
      case 1:
        if ((this.pendingGeoCallback != null) && (this.pendingGeoOrigin != null))
        {
          // An empty result array, from an interrupted request, counts as denied.
          boolean granted = (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED);
          this.pendingGeoCallback.invoke(this.pendingGeoOrigin, granted, false);
          this.pendingGeoCallback = null;
          this.pendingGeoOrigin = null;
          return;
        }
        // No pending geolocation request: fall through to the default handling
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        return;
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    invokeWebViewMethod("onResume");
    CookieSyncManager.getInstance().startSync();
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // The WebView history saved here is restored in onCreate only when no page extra is present.
    this.webView.saveState(outState);
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
  }

  @Override
  protected void setContentView()
  {
    setContentView(R.layout.webview_main);
  }

  private final class ContentChromeClient extends WebChromeClient
  {
    private ContentChromeClient()
    {
    }

    @Override
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater)
    {
      // Grants twice the estimated size: an estimate of 5 MB gets a 10 MB quota.
      quotaUpdater.updateQuota(2L * estimatedDatabaseSize);
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
    {
      // Decides in steps: geolocation off means deny; permission already held means allow;
      // otherwise the request is parked and either a rationale dialog or the system prompt is
      // shown. Each answer passes false for retain, so the WebView does not remember it.
      if (Custompage475143.this.geolocationEnabled)
      {
        if (ContextCompat.checkSelfPermission(Custompage475143.this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED)
        {
          Custompage475143.this.pendingGeoCallback = callback;
          Custompage475143.this.pendingGeoOrigin = origin;
          if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage475143.this, "android.permission.ACCESS_FINE_LOCATION"))
          {
            String message = Custompage475143.this.getString(R.string.location_permission_request);
            DialogInterface.OnClickListener answerListener = new DialogInterface.OnClickListener()
            {
              @Override
              public final void onClick(DialogInterface dialog, int which)
              {
                switch (which)
                {
                  case DialogInterface.BUTTON_NEGATIVE:
                    // Negative button: deny location
                    Custompage475143.this.pendingGeoCallback.invoke(Custompage475143.this.pendingGeoOrigin, false, false);
                    break;
                  case DialogInterface.BUTTON_POSITIVE:
                    // Positive button: ask for the permission
                    ActivityCompat.requestPermissions(Custompage475143.this, new String[] { "android.permission.ACCESS_FINE_LOCATION" }, 1);
                    break;
                  default:
                    break;
                }
              }
            };
            DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
            {
              @Override
              public final void onCancel(DialogInterface dialog)
              {
                // Dismissing the dialog with back or an outside tap counts as a denial.
                Custompage475143.this.pendingGeoCallback.invoke(Custompage475143.this.pendingGeoOrigin, false, false);
              }
            };
            // Both buttons share answerListener, which tells them apart by the button code.
            new AlertDialog.Builder(Custompage475143.this).setMessage(message).setPositiveButton(android.R.string.ok, answerListener).setNegativeButton(android.R.string.cancel, answerListener).setOnCancelListener(cancelListener).create().show();
            return;
          }
          ActivityCompat.requestPermissions(Custompage475143.this, new String[] { "android.permission.ACCESS_FINE_LOCATION" }, 1);
          return;
        }
        callback.invoke(origin, true, false);
        return;
      }
      callback.invoke(origin, false, false);
    }
  }

  private final class ContentWebViewClient extends WebViewClient
  {
    /**
     * Holds the last URL this client loaded or handed to another app; an about:blank request
     * reloads it.
     */
    String lastUrl = "";

    private ContentWebViewClient()
    {
    }

    @Override
    public final void onLoadResource(WebView view, String url)
    {
    }

    @Override
    public final void onPageFinished(WebView view, String url)
    {
      // Clears the loading flag and removes the spinner view so the normal refresh icon returns,
      // then flushes cookies to storage.
      Custompage475143.this.pageLoading = false;
      if (Custompage475143.this.refreshItem != null) {
        MenuItemCompat.setActionView(Custompage475143.this.refreshItem, (View) null);
      }
      CookieSyncManager.getInstance().sync();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      // Sets the flag before the spinner so a menu built later still shows progress.
      Custompage475143.this.pageLoading = true;
      Custompage475143.this.showRefreshProgress();
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url)
    {
      return super.shouldInterceptRequest(view, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      // Links are tried in this order: BrowserUtils special URLs, then tel, then mailto, geo and
      // market, then vnd.youtube, and only then the general rules below. Each matched scheme
      // returns true, so the WebView never loads it on its own.
      if ((url != null) && (!url.equals("")))
      {
        Uri uri = Uri.parse(url);
        String scheme = null;
        if (uri != null) {
          scheme = uri.getScheme();
        }
        if ((BrowserUtils.isSpecialUrl(url)) && (BrowserUtils.handleSpecialUrl(Custompage475143.this, url))) {
          return true;
        }
        if (scheme != null)
        {
          if (scheme.equals("tel"))
          {
            try
            {
              // DIAL opens the dialer with the number filled in but does not place the call; if no
              // dialer exists, a toast is shown instead.
              Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
              Custompage475143.this.startActivity(intent);
              this.lastUrl = url;
              return true;
            }
            catch (Exception e)
            {
              Toast.makeText(Custompage475143.this.getApplicationContext(), R.string.dialer_not_available, Toast.LENGTH_SHORT).show();
              return true;
            }
          }
          if ((scheme.equals("mailto")) || (scheme.equals("geo")) || (scheme.equals("market")))
          {
            try
            {
              Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
              Custompage475143.this.startActivity(intent);
              this.lastUrl = url;
              return true;
            }
            catch (Exception e)
            {
              // When no app handles the link, it is loaded in the WebView itself.
              view.loadUrl(url);
              this.lastUrl = url;
              return true;
            }
          }
          if (scheme.equals("vnd.youtube"))
          {
            try
            {
              Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
              Custompage475143.this.startActivity(intent);
              this.lastUrl = url;
              return true;
            }
            catch (Exception e)
            {
              view.loadUrl(url);
              this.lastUrl = url;
              return true;
            }
          }
        }
      }
      // Every path in the openExternally branch sets handled to true.
      boolean handled;
      if (Custompage475143.this.openExternally)
      {
        try
        {
          // Asset URLs stay in the WebView; other URLs go to the browser, and an
          // ActivityNotFoundException or any other exception falls back to loading in the view.
          if (!URLUtil.isAssetUrl(url))
          {
            try
            {
              BrowserUtils.openUrl(view.getContext(), url);
              this.lastUrl = url;
              handled = true;
            }
            catch (ActivityNotFoundException e)
            {
              view.loadUrl(url);
              this.lastUrl = url;
              handled = true;
            }
          }
          else
          {
            view.loadUrl(url);
            this.lastUrl = url;
            handled = true;
          }
        }
        catch (Exception e)
        {
          view.loadUrl(url);
          this.lastUrl = url;
          handled = true;
        }
      }
      else if (!url.equals("file:///android_asset/webkit/"))
      {
        if (!url.equals("about:blank"))
        {
          view.loadUrl(url);
          this.lastUrl = url;
        }
        else
        {
          view.loadUrl(this.lastUrl);
        }
        handled = true;
      }
      else
      {
        handled = false;
      }
      return handled;
    }
  }
}
