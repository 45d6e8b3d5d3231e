/*
 * Keeps the app's current skin and replaces it with one shipped as a zip from a server, driven by
 * the "theme_config" entry of the remote configuration cache. checkThemeUpdate and accept parse
 * that entry's JSON (status, address, md5). If the stored theme.zip already matches the md5 and
 * its unpacked folder exists, buildTheme reads the images and config.json from it. Otherwise the
 * old files are deleted, and accept starts a download with the singleton as listener. When the
 * download completes, completed checks the md5 and the entry paths, unzips, builds the theme and
 * feeds it through onNext to setTheme, which pushes it to weakly held ThemeListener objects.
 */
package com.alredor.lispon.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.FileMd5;
import com.alredor.library.utils.FileUtils;
import com.alredor.library.utils.Logger;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.datasource.local.LisponDB;
import com.alredor.lispon.datasource.local.ResultCallback;
import com.alredor.lispon.datasource.model.Configuration;
import com.alredor.lispon.net.base.RxApiHelper;
import com.voice.live.lispon.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * One object plays three roles: listener for the theme zip download, callback for remote
 * configuration changes, and Rx observer that receives the theme built after a download.
 */
public class ThemeManager extends FileDownloadListener
        implements ResultCallback<Map<String, Configuration>>, Observer {

  /**
   * Building the singleton registers it with the configuration cache. It is also the listener of
   * every theme download, so all callbacks land on this same instance.
   */
  public static final ThemeManager INSTANCE = new ThemeManager();

  /**
   * Last configuration whose theme was built from files already on disk; an equal configuration
   * arriving later is skipped entirely. It is set only on that path, not after a download.
   */
  private Configuration lastConfig;

  private Theme theme = new ThemeStyle();

  /**
   * Listeners are held through WeakReference, so registering does not keep a listener alive; a
   * caller must hold its own strong reference.
   */
  private final List<WeakReference<ThemeListener>> listeners = new ArrayList<>();

  /**
   * These paths are assigned only in checkThemeUpdate, and accept and completed build file names
   * from them, so checkThemeUpdate has to run before a configuration change or download arrives.
   */
  private String themeDir;
  private String themeZipPath;
  /**
   * Expected checksum of theme.zip, taken from the last parsed configuration that had an md5 key.
   * A configuration without the key leaves the previous value, and completed compares the
   * downloaded file against it.
   */
  private String md5;
  private JsonParser parser = new JsonParser();

  @Override
  public void onNext(Object value) {
    // Receives the Theme emitted by completed after a download; the cast holds because that
    // observable emits only Theme objects.
    setTheme((Theme) value);
  }

  /**
   * Outcome of checking a configuration: success with a built theme, or failure carrying the
   * address to download from (null when the default theme is chosen).
   */
  private static class ThemeResult {

    public final boolean success;

    public final Theme theme;

    public final String address;

    private ThemeResult(boolean success, Theme theme, String address) {
      this.success = success;
      this.theme = theme;
      this.address = address;
    }
  }

  private ThemeManager() {
    // Registering makes the cache call accept with its map whenever it changes.
    LisponDB.getInstance(LisponApp.getInstance())
            .getRemoteConfigurationCache()
            .addListener(this);
  }

  public Theme getTheme() {
    return theme;
  }

  /**
   * Re-reads "theme_config" and applies the cached theme when the local zip still matches. Unlike
   * accept, a mismatch only deletes the stale files and never starts a download, and a false
   * status changes nothing.
   */
  public void checkThemeUpdate() {
    themeDir = LisponApp.getInstance().getDir("theme", Context.MODE_PRIVATE).getAbsolutePath();
    themeZipPath = themeDir + File.separator + "theme.zip";

    RxApiHelper.subscribeAsync(
        Observable.create(new ObservableOnSubscribe<ThemeResult>() {
          @Override
          public void subscribe(ObservableEmitter<ThemeResult> res) throws Exception {
            Configuration c = LisponDB
                .getInstance(LisponApp.getInstance())
                .getRemoteConfigurationCache()
                .getConfiguration("theme_config");

            // Comparing with lastConfig stops the same configuration from rebuilding a theme that
            // is already applied.
            if (c != null && !c.equals(lastConfig)) {
              JsonObject json = parser.parse(c.getValue()).getAsJsonObject();

              // A missing key, a false status or an empty address ends subscribe without emitting,
              // so the observer gets neither a result nor completion.
              if (json.has("status") && json.get("status").getAsBoolean()) {
                if (json.has("address")) {
                  String address = json.get("address").getAsString();
                  if (!TextUtils.isEmpty(address)) {
                    if (json.has("md5")) {
                      md5 = json.get("md5").getAsString();
                    }

                    Theme theme = null;
                    // The zip is reused only when its checksum equals the configured md5;
                    // TextUtils.equals also treats two nulls as equal.
                    final String curMd5 = FileMd5.fileMd5(new File(themeZipPath));
                    if (TextUtils.equals(curMd5, md5)) {
                      // A matching zip without its unpacked theme folder leaves theme null, which
                      // is reported as failure.
                      if (FileUtils.isDir(themeDir + File.separator + "theme")) {
                        theme = buildTheme();
                        lastConfig = c;
                      }
                    } else {
                      // On a mismatch, both the unpacked folder and the zip are removed so that a
                      // later download starts from nothing.
                      FileUtils.deleteFile(themeDir + File.separator + "theme");
                      FileUtils.deleteFile(themeZipPath);
                    }

                    res.onNext(new ThemeResult(theme != null, theme, address));
                    res.onComplete();
                  }
                }
              }
            }
          }
        }), new Observer() {
      @Override
      public void onSubscribe(Disposable d) {
      }

      @Override
      public void onNext(Object data) {
        onResult((ThemeResult) data);
      }

      // A failure is ignored here; only accept reacts to it by downloading.
      public void onResult(ThemeResult ret) {
        if (ret.success) {
          theme = ret.theme;
          notifyListeners(theme);
        }
      }

      // Exceptions thrown inside subscribe, such as bad JSON or a color that will not parse, are
      // routed here by RxJava and dropped.
      @Override
      public void onError(Throwable e) {
      }

      @Override
      public void onComplete() {
      }
    });
  }

  /**
   * Runs the same decision as checkThemeUpdate on the new map, with two extra outcomes: a false
   * status resets to the built-in default, and a stale or missing zip triggers a download.
   */
  @Override
  public void accept(final Map<String, Configuration> c) {
    RxApiHelper.subscribeAsync(
        Observable.create(new ObservableOnSubscribe<ThemeResult>() {
          @Override
          public void subscribe(ObservableEmitter<ThemeResult> emitter) throws Exception {
            Configuration config = c.get("theme_config");
            if (config != null && !config.equals(lastConfig)) {
              JsonObject json = parser.parse(config.getValue()).getAsJsonObject();

              if (json.has("status")) {
                if (json.get("status").getAsBoolean()) {
                  if (json.has("address")) {
                    String address = json.get("address").getAsString();
                    if (!TextUtils.isEmpty(address)) {
                      if (json.has("md5")) {
                        md5 = json.get("md5").getAsString();
                      }

                      Theme theme = null;
                      final String curMd5 = FileMd5.fileMd5(new File(themeZipPath));
                      if (TextUtils.equals(curMd5, md5)) {
                        if (FileUtils.isDir(themeDir + File.separator + "theme")) {
                          theme = buildTheme();
                          lastConfig = config;
                        }
                      } else {
                        FileUtils.deleteFile(themeDir + File.separator + "theme");
                        FileUtils.deleteFile(themeZipPath);
                      }

                      emitter.onNext(new ThemeResult(theme != null, theme, address));
                      emitter.onComplete();
                    }
                  }
                } else {
                  // A false status rolls back to the bundled resources. lastConfig is not updated
                  // on this path.
                  ThemeStyle themeStyle = new ThemeStyle();

                  emitter.onNext(new ThemeResult(true, themeStyle, null));
                  emitter.onComplete();
                }
              }
            }
          }
        }), new Observer() {
      @Override
      public void onSubscribe(Disposable d) {
      }

      @Override
      public void onNext(Object data) {
        onResult((ThemeResult) data);
      }

      public void onResult(ThemeResult ret) {
        if (ret.success) {
          theme = ret.theme;
          notifyListeners(theme);
        } else {
          // The file is saved to themeZipPath with INSTANCE as listener, so completed later
          // handles it.
          FileDownloader.getImpl().create(ret.address)
                  .setPath(themeZipPath)
                    .setListener(INSTANCE).start();
        }
      }

      @Override
      public void onError(Throwable e) {
      }

      @Override
      public void onComplete() {
      }
    });
  }

  @Override
  public void onSubscribe(Disposable d) {
  }

  /**
   * Applies a theme and notifies listeners. onNext uses it after a download.
   */
  public void setTheme(Theme theme) {
    this.theme = theme;
    notifyListeners(theme);
  }

  @Override
  public void onError(Throwable e) {
    // Failures in completed's observable (md5, unzip or buildTheme) end up here and are only
    // logged.
    Logger.info("Download", e.getMessage());
  }

  @Override
  public void onComplete() {

  }

  public void addListener(ThemeListener listener) {
    listeners.add(new WeakReference<>(listener));
  }

  /**
   * An explicit Iterator lets entries whose listener was garbage collected be removed during the
   * same pass; live listeners are called in registration order.
   */
  private void notifyListeners(Theme theme) {
    Iterator<WeakReference<ThemeListener>> it = listeners.iterator();
    while (it.hasNext()) {
      ThemeListener listener = it.next().get();
      if (listener != null) {
        listener.onThemeChanged(theme);
      } else {
        it.remove();
      }
    }
  }

  /**
   * Reads a fixed set of PNG names plus config.json from theme/res under themeDir. A missing image
   * gives a null bitmap and so an empty BitmapDrawable rather than an error, while a malformed
   * color string makes Color.parseColor throw out of the caller's subscribe.
   */
  private Theme buildTheme() {
    final BitmapFactory.Options options = new BitmapFactory.Options();
    // Marks the decoded bitmaps as 480 dpi, so each BitmapDrawable scales them to the screen
    // density: a 144-pixel-wide image draws 72 pixels wide on a 240 dpi screen.
    options.inDensity = 480;
    final String resDir = themeDir + File.separator + "theme/res/";
    Map<String, Drawable> drawables = new HashMap();
    Resources res = LisponApp.getInstance().getResources();
    Bitmap todayBitmp = BitmapFactory.decodeFile(resDir + "res_name_today.png", options);
    drawables.put("today", new BitmapDrawable(res, todayBitmp));

    Bitmap anchorBitmap = BitmapFactory.decodeFile(resDir + "res_name_anchor.png", options);
    drawables.put("anchor", new BitmapDrawable(res, anchorBitmap));

    Bitmap anchorBitmp = BitmapFactory.decodeFile(resDir + "res_name_anchor.png", options);
    drawables.put("anchor", new BitmapDrawable(res, anchorBitmp));

    Bitmap sheetBitmap = BitmapFactory.decodeFile(resDir + "res_name_sheet.png", options);
    drawables.put("sheet", new BitmapDrawable(res, sheetBitmap));

    Bitmap rankBitmap = BitmapFactory.decodeFile(resDir + "res_name_rank.png", options);
    drawables.put("rank", new BitmapDrawable(res, rankBitmap));

    Bitmap pushBitmap = BitmapFactory.decodeFile(resDir + "res_name_plus.png", options);
    drawables.put("push", new BitmapDrawable(res, pushBitmap));

    Bitmap headerBitmap = BitmapFactory.decodeFile(resDir + "res_name_header.png", options);
    drawables.put("header", new BitmapDrawable(res, headerBitmap));

    Bitmap nomalBitmp = BitmapFactory.decodeFile(resDir + "res_name_home.png", options);
    BitmapDrawable nomalDrawable = new BitmapDrawable(res, nomalBitmp);
    Bitmap selectedBitmp = BitmapFactory.decodeFile(resDir + "res_name_home_check.png", options);
    BitmapDrawable selectedDrawable = new BitmapDrawable(res, selectedBitmp);
    StateListDrawable stateListDrawable = new StateListDrawable();
    // A StateListDrawable uses the first state that matches, so the selected image is listed
    // first; the negative attribute matches when the view is not selected.
    stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
    stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, nomalDrawable);
    drawables.put("home", stateListDrawable);

    nomalBitmp = BitmapFactory.decodeFile(resDir + "res_name_follow.png", options);
    nomalDrawable = new BitmapDrawable(res, nomalBitmp);
    selectedBitmp = BitmapFactory.decodeFile(resDir + "res_name_follow_check.png", options);
    selectedDrawable = new BitmapDrawable(res, selectedBitmp);
    stateListDrawable = new StateListDrawable();
    stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
    stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, nomalDrawable);
    drawables.put("flow", stateListDrawable);

    nomalBitmp = BitmapFactory.decodeFile(resDir + "res_name_search.png", options);
    nomalDrawable = new BitmapDrawable(res, nomalBitmp);
    selectedBitmp = BitmapFactory.decodeFile(resDir + "res_name_search_check.png", options);
    selectedDrawable = new BitmapDrawable(res, selectedBitmp);
    stateListDrawable = new StateListDrawable();
    stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
    stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, nomalDrawable);
    drawables.put("search", stateListDrawable);

    nomalBitmp = BitmapFactory.decodeFile(resDir + "res_name_setting.png", options);
    nomalDrawable = new BitmapDrawable(res, nomalBitmp);
    selectedBitmp = BitmapFactory.decodeFile(resDir + "res_name_setting_check.png", options);
    selectedDrawable = new BitmapDrawable(res, selectedBitmp);
    stateListDrawable = new StateListDrawable();
    stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
    stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, nomalDrawable);
    drawables.put("mine", stateListDrawable);

    String config = FileUtils.readFile(resDir + "config.json");
    JsonObject json = parser.parse(config).getAsJsonObject();

    // color slots: 0 nav, 1 title, 2 follow checked, 3 follow unchecked
    SparseIntArray colors = new SparseIntArray();

    // A key missing from config.json leaves its slot unset, and SparseIntArray.get then returns 0
    // (fully transparent), because this theme has no fallback to the default colors.
    if (json.has("title_color")) {
      colors.put(1, Color.parseColor(json.get("title_color").getAsString()));
    }

    if (json.has("nav_color")) {
      colors.put(0, Color.parseColor(json.get("nav_color").getAsString()));
    }

    if (json.has("follow_check")) {
      colors.put(2,
          Color.parseColor(json.get("follow_check").getAsString()));
    }

    if (json.has("follow_uncheck")) {
      colors.put(3,
          Color.parseColor(json.get("follow_uncheck").getAsString()));
    }

    return new ThemeStyle(drawables, colors);
  }

  @Override
  protected void completed(final BaseDownloadTask task) {

    RxApiHelper.subscribeAsync(
        Observable.create(new ObservableOnSubscribe<Theme>() {
          @Override
          public void subscribe(ObservableEmitter<Theme> emitter) throws Exception {
            final String curMd5 = FileMd5.fileMd5(new File(themeZipPath));
            // A file that fails the md5 check is neither unpacked nor applied and stays at
            // themeZipPath; the next configuration check sees the mismatch and deletes it.
            if (TextUtils.equals(md5, curMd5)) {
              String dir = themeDir + File.separator + "theme" + File.separator;

              FileUtils.isDir(dir);
              // Unpacks only when every entry resolves inside the target folder.
              if (entriesStayInside(task.getPath(), dir)) {
                AppUtils.unzip(task.getPath(), dir);

                emitter.onNext(buildTheme());
                emitter.onComplete();
              }
            }
          }
        }), this);
  }

  /**
   * Returns false at the first entry whose canonical target lies outside dir; for example, "../x"
   * resolves beside the theme folder. The trailing separator in basePath stops a sibling such as
   * "theme2" from passing as a prefix of "theme", and an entry resolving to the folder itself is
   * allowed.
   */
  private static boolean entriesStayInside(String zipPath, String dir) throws IOException {
    File base = new File(dir).getCanonicalFile();
    String basePath = base.getPath() + File.separator;
    ZipFile zip = new ZipFile(zipPath);
    try {
      Enumeration<? extends ZipEntry> entries = zip.entries();
      while (entries.hasMoreElements()) {
        File target = new File(base, entries.nextElement().getName()).getCanonicalFile();
        if (!target.equals(base) && !target.getPath().startsWith(basePath)) {
          return false;
        }
      }
      return true;
    } finally {
      // Closes the archive on both return paths and when an IOException is thrown.
      zip.close();
    }
  }

  @Override
  protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    Logger.info("Download pending", "totol is %s and current is %s",
        soFarBytes, totalBytes);
  }

  @Override
  protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    Logger.info("Download progress", "totol is %s and current is %s",
        soFarBytes, totalBytes);
  }

  @Override
  protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    Logger.info("Download paused", "totol is %s and current is %s",
        soFarBytes, totalBytes);
  }

  @Override
  protected void error(BaseDownloadTask task, Throwable e) {
    Logger.info("Download error", e.getMessage());
  }

  @Override
  protected void warn(BaseDownloadTask task) {
  }

  /**
   * Callback for theme changes. It is called with the new theme both after a cached rebuild and
   * after a completed download.
   */
  public interface ThemeListener {
    void onThemeChanged(Theme theme);
  }

  /**
   * Theme held as a name-to-Drawable map plus a slot-to-color SparseIntArray; the outer class
   * creates it through the private constructors.
   */
  public static class ThemeStyle implements Theme {

    private Map<String, Drawable> drawables = new HashMap();

    private SparseIntArray colors = new SparseIntArray();

    private boolean defaultTheme;

    /**
     * Built-in theme from bundled resources, used at startup and when a configuration turns
     * theming off. It fills the same ten drawable names and four color slots that buildTheme can
     * fill; ColorDrawable(-1) is opaque white.
     */
    private ThemeStyle() {
      this.drawables.put("header",
          new ColorDrawable(-1));
      this.drawables.put("home",
          ContextCompat.getDrawable(LisponApp.getInstance(), R.drawable.main_home_button));
      this.drawables.put("flow",
          ContextCompat.getDrawable(LisponApp.getInstance(), R.drawable.main_focus_button));
      this.drawables
          .put("push", ContextCompat.getDrawable(LisponApp.getInstance(), R.drawable.main_add));
      this.drawables.put("search",
          ContextCompat.getDrawable(LisponApp.getInstance(), R.drawable.main_search_button));
      this.drawables.put("mine",
          ContextCompat.getDrawable(LisponApp.getInstance(), R.drawable.main_mine_button));
      this.drawables
          .put("today", ContextCompat.getDrawable(LisponApp.getInstance(), R.drawable.home_new));
      this.drawables
          .put("anchor", ContextCompat.getDrawable(LisponApp.getInstance(), R.drawable.home_anchor));
      this.drawables.put("sheet",
          ContextCompat.getDrawable(LisponApp.getInstance(), R.drawable.home_songsheet));
      this.drawables
          .put("rank", ContextCompat.getDrawable(LisponApp.getInstance(), R.drawable.home_rank));

      this.colors.put(0,
          ContextCompat.getColor(LisponApp.getInstance(), R.color.white));
      this.colors.put(1,
          ContextCompat.getColor(LisponApp.getInstance(), R.color.text_black_color));
      this.colors.put(2,
          ContextCompat.getColor(LisponApp.getInstance(), R.color.text_green_color));
      this.colors.put(3,
          ContextCompat.getColor(LisponApp.getInstance(), R.color.text_gray_color));
      defaultTheme = true;
    }

    /**
     * Copies the drawable map's entries but keeps the given SparseIntArray object itself.
     */
    private ThemeStyle(Map<String, Drawable> drawables, SparseIntArray colors) {
      this.drawables.putAll(drawables);
      this.colors = colors;
      defaultTheme = false;
    }

    @Override
    public boolean isDefault() {
      return defaultTheme;
    }

    @Override
    public Drawable getDrawable(String name) {
      return drawables.get(name);
    }

    @Override
    public int getColor(int which) {
      // Returns 0 for a slot that was never set.
      return colors.get(which);
    }
  }

  /**
   * Read-only view of a skin handed to listeners: isDefault separates the bundled resources from a
   * downloaded theme, drawables are looked up by names such as "home" or "rank", and colors by
   * slot 0 to 3.
   */
  public interface Theme {

    boolean isDefault();

    Drawable getDrawable(String name);

    int getColor(int which);
  }
}
