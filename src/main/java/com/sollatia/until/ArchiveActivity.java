/*
 * Shows the archived rows (extra_int_1 = 1) of the "data" table in a RecyclerView, rebuilding the
 * list on every onResume and closing the screen when no rows remain. The static queryItems builds
 * an ORDER BY from orderBy and sortDirection, with pinned rows first, and turns each cursor row
 * into an EventData with display text. A long press starts selection mode; menu actions then pin,
 * unpin, unarchive or delete the selected rows and rebuild the list through onResume. A tap
 * outside selection mode opens ViewDataActivity, sometimes after an interstitial ad, and the
 * shared UntilApplication.adCounter limits ads to the taps where it is 0. The static fields
 * database, orderBy, sortDirection and completeTimers must be set before queryItems runs.
 */
package com.sollatia.until;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.DatabaseHelper;
import app.ui.DeleteSelectedConfirm;
import app.ui.EventData;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ArchiveActivity extends AppCompatActivity
    implements app.ui.UntilAdapter.ItemListener {

  /**
   * Static so the static queryItems can reach it; onCreate assigns it before setupList first runs.
   */
  public static DatabaseHelper database;

  //Shared Preferences
  public SharedPreferences prefs;

  //Preferences
  public static int listType;
  /**
   * The leading space is needed because this is appended straight onto the ORDER BY text.
   * setupList sets it to " DESC" when orderBy is 0 and to " ASC" otherwise.
   */
  public static String sortDirection = " ASC";
  /**
   * Picks the ORDER BY in queryItems: 1 sorts by name, 2 by pattern, 3 by color rank, and 0 or any
   * other value by id. setupList also derives sortDirection from it.
   */
  public static int orderBy;
  /**
   * Passed to the TimeUtils helpers that compute remaining times and whether an event is done.
   */
  public static boolean completeTimers;
  public boolean adsEnabled;
  /**
   * First visible row to scroll to; setupList reloads it from "archive_list_pos", not from the
   * "list_pos" read in onCreate.
   */
  public int listPos;
  public boolean devMode;

  //Selection Mode Variables
  public boolean selectionMode = false;
  /**
   * Counts only some selections (unpinned rows in select-all, non-archive taps), so it can differ
   * from adapter.selectedCount, which is what ends selection mode.
   */
  public int selectedCount=0;
  public Toolbar toolbar;
  public Menu menu;

  public RecyclerView  recyclerView;
  public app.ui.UntilAdapter adapter;
  public LinearLayoutManager layoutManager;


  /**
   * Set by the load callback in onResume and cleared once the ad has shown, so each loaded ad is
   * shown at most once.
   */
  public InterstitialAd interstitialAd;
  public boolean adLoaded = false;
  public int adCounter;
  /**
   * Kept as a field so the ad's dismiss and failure callbacks can start the same intent after the
   * ad closes.
   */
  public Intent pendingIntent;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    //Activity
    super.onCreate(savedInstanceState);

    //Shared Preferences
    prefs = getSharedPreferences("preferences", Context.MODE_PRIVATE);

    //Setup Layout
    setContentView(R.layout.activity_archive);

    toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null){
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);
    }
    // Dark theme applies when night mode is forced on, or when it follows the system and the
    // system is in night mode; a dark theme gets the white back icon.
    if((AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        && (getResources().getConfiguration().uiMode
        & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) || AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
      toolbar.setNavigationIcon(R.drawable.ic_back_white_24dp);
    } else toolbar.setNavigationIcon(R.drawable.ic_back_grey600_24dp);

    database = new DatabaseHelper(getApplicationContext());
    recyclerView = findViewById(R.id.list);

    //Read Preferences
    listPos = prefs.getInt("list_pos", 0);
    orderBy = prefs.getInt("order_by", 0);
    listType = prefs.getInt("list_type", 0);
    completeTimers = prefs.getBoolean("complete_timers", true);
    adsEnabled = prefs.getBoolean("ads", true);
    devMode = prefs.getBoolean("dev", false);

    // Local copy of the app-wide counter; onItemClick writes both copies so they stay equal.
    adCounter = UntilApplication.adCounter;

    // Tablets always use the extended row layout, whatever the saved preference says.
    if(getResources().getBoolean(R.bool.isTablet)) listType = 1;

    //Unsave List Position
    SharedPreferences.Editor editor = prefs.edit();
    // Opening the archive afresh starts at the top; only the position that onItemClick saves
    // before leaving is restored on return.
    editor.putInt("archive_list_pos", 0);
    editor.apply();
  }

  @Override
  public void onResume() {
    super.onResume();
    try {
      // Rebuilding on every resume picks up changes made in ViewDataActivity and by the menu
      // actions, which call onResume directly.
      setupList();
    } catch (ParseException e) {
      e.printStackTrace();
    }


    // An ad is loaded only under the same condition that onItemClick checks before showing one, so
    // an ad is fetched just when it can be used.
    if(adsEnabled && adCounter == 0) {
      app.util.TimeUtils.initialize(this, new app.ui.ArchiveChannelCleaner(this));

      //Ads
      AdRequest adRequest = new AdRequest.Builder().build();
      InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
          interstitialAd = null;
          adLoaded = false;
        }

        @Override
        public void onAdLoaded(InterstitialAd interAd) {
          interstitialAd = interAd;
          adLoaded = true;
        }
      });
    }
  }

  public void setupList() throws ParseException {
    //load settings
    completeTimers = prefs.getBoolean("complete_timers", true);
    listPos = prefs.getInt("archive_list_pos", 0);
    listType = prefs.getInt("list_type", 0);
    orderBy = prefs.getInt("order_by", 0);
    // With orderBy 0 the list is newest id first; every other ordering is ascending.
    sortDirection = orderBy == 0 ? " DESC" : " ASC";

    if(getResources().getBoolean(R.bool.isTablet)) listType = 1;

    recyclerView.setVisibility(View.VISIBLE);
    // listType 0 uses the compact row; any other value, including the forced tablet value 1, uses
    // the extended row.
    if(listType==0) adapter = new app.ui.UntilAdapter(getApplicationContext(), queryItems(getApplicationContext()), R.layout.row_data, 0, this);
    else adapter = new app.ui.UntilAdapter(getApplicationContext(), queryItems(getApplicationContext()), R.layout.row_extended_data, 0, this);

    adapter.itemCallback = this;
    recyclerView.setAdapter(adapter);
    layoutManager = new LinearLayoutManager(getApplicationContext());
    layoutManager.scrollToPositionWithOffset(listPos, 0);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setItemViewCacheSize(-1);

    // An empty archive closes the screen, for example after the last item is unarchived.
    if(adapter.getItemCount() == 0) {
      finish();
    }
  }

  /**
   * Reads the static orderBy, sortDirection, completeTimers and database, so setupList has to set
   * them before calling this.
   */
  static public List<EventData> queryItems(Context context) throws ParseException {
    //Order string
    SQLiteDatabase qdatabase = database.getReadableDatabase();
    StringBuilder order;

    // Each ordering starts with the pinned key: NULL extra_int_2 counts as 0 and DESC puts pinned
    // rows first. sortDirection is appended only after the last key, so orderBy 1 gives "... DESC,
    // name ASC" and pinned rows still lead.
    switch (orderBy) {
      case 1:
        order = new StringBuilder()
            .append("CASE WHEN extra_int_2 IS NULL THEN 0 ELSE extra_int_2 END DESC,")
            .append(" ")
            .append("name");
        break;
      // NULL patterns sort last, then "pattern = 0" (1 for zero) puts zeros after the other
      // values. With ASC, patterns 3, 0, NULL, 1 come out as 1, 3, 0, NULL.
      case 2:
        order = new StringBuilder()
            .append("CASE WHEN extra_int_2 IS NULL THEN 0 ELSE extra_int_2 END DESC,")
            .append(" CASE WHEN ")
            .append("pattern")
            .append(" IS NULL THEN 1 ELSE 0 END, ")
            .append("pattern")
            .append(" = 0, ")
            .append("pattern");
        break;
      // Colors sort by a fixed rank table, not by their stored number. A color missing from the
      // table gets a NULL rank, which SQLite places first when sorting ascending.
      case 3:
        order = new StringBuilder()
            .append("CASE WHEN extra_int_2 IS NULL THEN 0 ELSE extra_int_2 END DESC,")
            .append(" CASE ")
            .append("color")
            .append(" WHEN 0 THEN 0 WHEN 6 THEN 1 WHEN 1 THEN 2 WHEN 14 THEN 3 WHEN 13 THEN 4 WHEN 8 THEN 5 WHEN 2 THEN 6 WHEN 5 THEN 7 WHEN 3 THEN 8 WHEN 10 THEN 9 WHEN 11 THEN 10 WHEN 9 THEN 11 WHEN 4 THEN 12 WHEN 12 THEN 13 WHEN 7 THEN 14 END");
        break;
      default:
        order = new StringBuilder()
            .append("CASE WHEN extra_int_2 IS NULL THEN 0 ELSE extra_int_2 END DESC,")
            .append(" ")
            .append("id");
    }

    List<EventData> items = new ArrayList<>();

    String[] columnsToReturn = new String[] { "id", "name", "until_date","until_text", "color","pattern","extra_int_1", "extra_int_2"};
    // Set when the table has no pattern column
    boolean dezember = false;

    Cursor cursor;

    // If the query fails, it is retried without the pattern column, ordering by pattern falls
    // back to pinned first and then id, and dezember keeps item.pattern from being read.
    try {
      // The selection keeps only archived rows; the unarchive action sets extra_int_1 to 0 and
      // removes a row from this list.
      cursor = qdatabase.query("data", columnsToReturn, "extra_int_1 = 1", null, null, null, order.toString() + sortDirection);
    } catch (SQLException e) {
      dezember = true;
      Log.e("Database error", e.toString());
      // An ORDER BY on pattern would fail again without that column, so orderBy 2 falls back to
      // id. Other orderings keep their text and get sortDirection appended here, because the first
      // attempt only concatenated it.
      if(orderBy==2)order = new StringBuilder("CASE WHEN extra_int_2 IS NULL THEN 0 ELSE extra_int_2 END DESC, id");
      order.append(sortDirection);
      // Same query without the pattern column; dezember stops the loop from reading it.
      cursor = qdatabase.query("data", new String[] { "id", "name", "until_date","until_text", "color","extra_int_1", "extra_int_2"}, "extra_int_1 = 1", null, null, null, order.toString());
    }

    if (cursor != null) {
      for(int i=0; i<cursor.getCount(); i++) {
        cursor.moveToPosition(i);

        EventData item = new EventData();
        item.id = cursor.getInt(cursor.getColumnIndex("id"));
        item.selected = false;
        item.pinned = cursor.getInt(cursor.getColumnIndex("extra_int_2"));
        item.name = cursor.getString(cursor.getColumnIndex("name"));
        item.untilDate = cursor.getString(cursor.getColumnIndex("until_date"));
        //Get text by 12/24

        if(Locale.getDefault().equals(Locale.US)) item.untilText = app.util.TimeUtils.toUsDateText(cursor.getString(cursor.getColumnIndex("until_text")));
        else item.untilText = cursor.getString(cursor.getColumnIndex("until_text"));

        if(!DateFormat.is24HourFormat(context)) item.untilText = app.util.TimeUtils.to12HourText(item.untilText);

        item.color = cursor.getInt(cursor.getColumnIndex("color"));
        if(!dezember) item.category = cursor.getInt(cursor.getColumnIndex("pattern"));

        //Get Details
        long milliseconds = app.util.TimeUtils.millisUntil(cursor.getString(cursor.getColumnIndex("until_date")), completeTimers);
        item.remaining = app.util.TimeUtils.remainingText(context, item.untilDate, milliseconds, completeTimers);
        item.unit = app.util.TimeUtils.detailText(context, item.untilDate, milliseconds);

        //Finish
        items.add(item);
      }
      cursor.close();
    }

    return items;

  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Nothing is inflated here; the TimeUtils toolbar helpers fill this stored menu later.
    this.menu=menu;
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // Each selected row is pinned by id. onResume then builds a new adapter, which drops the
    // selection, so the local selection state and toolbar are reset to match.
    if(id==R.id.selected_pin){
      for (int position = 0; position < adapter.getItemCount(); position++) {
        if (adapter.isSelected(position)) {
          SQLiteDatabase db = database.getWritableDatabase();
          ContentValues values = new ContentValues();
          values.put("extra_int_2", 1);
          db.update("data", values, "id" + " = " + adapter.getRowId(position), null);
        }
      }
      onResume();

      selectionMode=false;
      selectedCount=0;

      app.util.TimeUtils.resetToolbar(this, toolbar, menu, getMenuInflater(), database, false);
    }

    // Same flow as pinning, but clears extra_int_2 so the rows lose their pinned place in the
    // ordering.
    if(id==R.id.selected_unpin){
      for (int position = 0; position < adapter.getItemCount(); position++) {
        if (adapter.isSelected(position)) {
          SQLiteDatabase db = database.getWritableDatabase();
          ContentValues values = new ContentValues();
          values.put("extra_int_2", 0);
          db.update("data", values, "id" + " = " + adapter.getRowId(position), null);
        }
      }
      onResume();

      selectionMode=false;
      selectedCount=0;

      app.util.TimeUtils.resetToolbar(this, toolbar, menu, getMenuInflater(), database, false);
    }

    // Unarchived rows drop out of the query; if none remain, setupList closes the screen.
    if(id==R.id.selected_unarchive){
      for (int position = 0; position < adapter.getItemCount(); position++) {
        if (adapter.isSelected(position)) {
          SQLiteDatabase db = database.getWritableDatabase();
          ContentValues values = new ContentValues();
          values.put("extra_int_1", 0);
          db.update("data", values, "id" + " = " + adapter.getRowId(position), null);
        }
      }
      onResume();

      selectionMode=false;
      selectedCount=0;

      app.util.TimeUtils.resetToolbar(this, toolbar, menu, getMenuInflater(), database, false);
    }

    // The delete itself runs in DeleteSelectedConfirm when the positive button is pressed; the
    // negative button has no listener and just dismisses the dialog.
    if(id==R.id.selected_delete){
      AlertDialog dialog = new MaterialAlertDialogBuilder(this).create();
      dialog.setTitle(getResources().getString(R.string.delete));
      dialog.setMessage(getResources().getString(R.string.delete_text_plural));
      dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.delete), new DeleteSelectedConfirm(this));
      dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
      dialog.show();

      // Resources.getFont needs API 26. The title and buttons are looked up after show(), once the
      // dialog's views exist.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        ((TextView) Objects.requireNonNull(dialog.findViewById(R.id.alertTitle))).setTypeface(getResources().getFont(R.font.gilroy_bold));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(getResources().getFont(R.font.gilroy_bold));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(getResources().getFont(R.font.gilroy_bold));
      }
    }

    // Only unselected rows change, so running it twice does not double-count. Only rows that
    // currently have a laid-out view are restyled here.
    if(id== R.id.select_all){
      if(recyclerView != null && recyclerView.getLayoutManager() != null){
        for(int position=0;position<adapter.getItemCount();position++) {
          if(!adapter.isSelected(position)) {
            if(adapter.items.get(position).pinned != 1) selectedCount++;
            adapter.setSelected(position, true);
            if(recyclerView.getLayoutManager().findViewByPosition(position) != null){
              View view = recyclerView.getLayoutManager().findViewByPosition(position);
              Objects.requireNonNull(view);
              app.util.TimeUtils.updateTileSelection(this, view, adapter.getColor(position), listType, true);
            }
          }
        }
      }
    }

    // Up leaves selection mode and clears it if it is active; otherwise it closes the screen.
    if (item.getItemId()==android.R.id.home){
      if(selectionMode){
        selectionMode=false;
        selectedCount=0;
        app.util.TimeUtils.resetToolbar(this, toolbar, menu, getMenuInflater(), database, false);
        for(int position=0;position<adapter.getItemCount();position++) {
          if (adapter.isSelected(position)) {adapter.setSelected(position, false);
          }
          RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
          if (holder != null) {
            LinearLayout foreground = holder.itemView.findViewById(R.id.view_foreground);
            // The tile background is reset before updateTileSelection restyles the tile as
            // unselected.
            foreground.setBackground(getResources().getDrawable(R.drawable.tile_selected_color1, null));
            app.util.TimeUtils.updateTileSelection(this, foreground, adapter.getColor(position), listType, false);
          }
        }
      } else finish();
    }

    // Every id, handled or not, is still passed on to super.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onItemClick(View view, int listId, int index, int color, boolean archive, String date) throws ParseException {
    if(!selectionMode){
      //Save List Pos
      SharedPreferences.Editor saveListPos = prefs.edit();
      // Saved so setupList scrolls back to this spot when the user returns from the details
      // screen.
      saveListPos.putInt("archive_list_pos", layoutManager.findFirstVisibleItemPosition());
      saveListPos.apply();

      boolean done = false;
      long milliseconds= app.util.TimeUtils.millisUntil(date, completeTimers);
      // A negative time left marks the event as completed for the details screen.
      if(milliseconds < 0) done=true;

      //Create Intent
      pendingIntent = new Intent(getApplicationContext(), com.sollatia.until.ViewDataActivity.class);
      if (done)pendingIntent.putExtra("event_completed", true);
      else pendingIntent.putExtra("event_completed", false);
      pendingIntent.putExtra("id", listId);

      // An ad is shown only when the counter is 0, an ad has loaded and dev mode is off; then the
      // details screen opens from the ad callbacks instead of right away.
      if(adsEnabled && adCounter == 0){
        if (interstitialAd != null && adLoaded && !devMode) {
          interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                  // Clearing the reference once the ad is on screen keeps it from being shown
                  // again; a new one loads on a later resume when the counter is 0.
                  interstitialAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                  // Called when fullscreen content failed to show: the event opens anyway.
                  Log.d("TAG", "The ad failed to show.");
                  startActivity(pendingIntent);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                  startActivity(pendingIntent);
                }

              });

          interstitialAd.show(this);
        } else {
          startActivity(pendingIntent);
        }
      } else{
        startActivity(pendingIntent);
      }

      //Increment Startup Count
      UntilApplication.adCounter = adCounter + 1;
      adCounter = UntilApplication.adCounter;
      if(adCounter==3){
        UntilApplication.adCounter = 0;
        adCounter = UntilApplication.adCounter;
      }

    } else {
      // The adjustment reads the selected flag before the toggle below: deselecting subtracts one
      // and selecting adds one, and only for non-archive items.
      if(!archive) selectedCount = adapter.items.get(index).selected ? selectedCount - 1 : selectedCount + 1;
      adapter.setSelected(index, !adapter.items.get(index).selected);
      app.util.TimeUtils.updateSelectionCount(this, menu, getMenuInflater(), false, selectedCount);
      // Selection mode ends when the adapter's own count reaches zero, whatever the local
      // selectedCount says.
      if (adapter.selectedCount == 0) {
        selectionMode = false;
        selectedCount = 0;
        app.util.TimeUtils.resetToolbar(this, toolbar, menu, getMenuInflater(), database, false);
      }

      boolean selected = false;

      // Read after the toggle, so the tile shows the new state.
      if(adapter.items.get(index).selected) selected=true;
      app.util.TimeUtils.updateTileSelection(this, view, color, listType, selected);
    }
  }

  @Override
  public void onItemLongClick(View view, int listId, int index, int color, boolean archive, String date) {
    // Only starts selection mode; once it is active, further selection goes through onItemClick's
    // else branch.
    if(!selectionMode && !adapter.items.get(index).selected) {
      selectionMode=true;
      app.util.TimeUtils.showSelectionToolbar(this, toolbar, menu, getMenuInflater(), false, archive);

      //Select item on long press
      if(!archive)selectedCount++;
      adapter.setSelected(index, true);

      app.util.TimeUtils.updateTileSelection(this, view, color, listType, true);
    }
  }
}
