/*
 * Binds a list of EventData items to RecyclerView cards that are all inflated from one
 * caller-chosen layout. onBindViewHolder picks a background drawable from the item's color index
 * and selected flag and a category icon from its category index, and it marks a pinned first item.
 * It then either writes the precomputed remaining text or, for the extended row layout, posts a
 * CountdownRunnable to a main-thread handler. Taps and long presses on a card's foreground are
 * reported through itemCallback, which the constructor does not set, and only while itemListener
 * is also non-null. Selection is stored on the EventData objects, and selectedCount tracks the
 * setSelected calls.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.sollatia.until.R;

import java.text.ParseException;
import java.util.List;

public class UntilAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives the click events. It is never assigned in this class, so it must be set from
     * outside before any click is reported.
     */
    public ItemListener itemCallback;
    /**
     * Holds only the most recently posted countdown, because every bind in the extended layout
     * overwrites it.
     */
    public Runnable pendingRunnable;
    /**
     * Goes up by one on every setSelected(true) and down by one on every setSelected(false),
     * whatever the item's previous state was.
     */
    public int selectedCount = 0;
    /**
     * Starts true and is cleared the first time a pinned item is bound at position 0, so this
     * adapter instance applies the pin icon at most once.
     */
    public boolean firstItem = true;
    /**
     * Bound to the main looper, so the posted countdown runnables run on the UI thread, where
     * views may be changed.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final LayoutInflater inflater;
    public final List<EventData> items;
    public final Context context;
    /**
     * The same layout is inflated for every row, and comparing it with the extended row layout
     * decides whether rows show a live countdown.
     */
    public final int layoutRes;
    /**
     * The row at this position gets the section divider. A value of 0 turns the divider off, so
     * position 0 can never receive it.
     */
    public final int highlightPosition;
    /**
     * Only tested against null as a gate for clicks; the calls themselves go to itemCallback.
     */
    public final ItemListener itemListener;

    /**
     * Recycling view holder representing a card or an item.
     */
    public class UntilViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {
        public ImageView pinIcon;
        public View sectionSpace;
        public LinearLayout foreground;
        public TextView nameText, untilText, remainText, unitText;
        public ImageView categoryIcon;

        public TextView yearsText, daysText, hoursText, minutesText, secondsText;
        public TextView yearUnitText, dayUnitText, hourUnitText, minuteUnitText, secondUnitText;

        /**
         * Looks up every child view once per holder instead of once per bind. The foreground
         * lookup must succeed, because the listeners are attached to it straight away.
         */
        public UntilViewHolder(View view) {
            super(view);
            pinIcon = view.findViewById(R.id.pin_iv);
            sectionSpace = view.findViewById(R.id.section_space);
            foreground = view.findViewById(R.id.view_foreground);
            // This holder handles both click kinds itself, so it reads the adapter's items and
            // callback fields at the moment of the click.
            foreground.setOnClickListener(this);
            foreground.setOnLongClickListener(this);
            nameText = view.findViewById(R.id.name_tv);
            untilText = view.findViewById(R.id.until_tv);
            remainText = view.findViewById(R.id.remain_tv);
            unitText = view.findViewById(R.id.unit_tv);
            categoryIcon = view.findViewById(R.id.category_iv);
            yearsText = view.findViewById(R.id.years_tv);
            daysText = view.findViewById(R.id.days_tv);
            hoursText = view.findViewById(R.id.hours_tv);
            minutesText = view.findViewById(R.id.minutes_tv);
            secondsText = view.findViewById(R.id.seconds_tv);
            yearUnitText = view.findViewById(R.id.y_unit_tv);
            dayUnitText = view.findViewById(R.id.d_unit_tv);
            hourUnitText = view.findViewById(R.id.h_unit_tv);
            minuteUnitText = view.findViewById(R.id.m_unit_tv);
            secondUnitText = view.findViewById(R.id.s_unit_tv);
        }

        @Override
        public void onClick(View view) {
            // When either listener field is null the tap is ignored and nothing is reported.
            if (itemListener != null && itemCallback != null) {

                // getAdapterPosition() supplies the position used both to look up the item and to report it, so the
                // two stay consistent.
                EventData data = items.get(getAdapterPosition());
                // pinned is stored as an int flag, and only the value 1 counts as pinned.
                boolean isPinned = data.pinned == 1;
                try {
                    // The item's untilDate is passed as the last argument, in the slot the
                    // interface calls name. A ParseException thrown by the callback is printed and
                    // then swallowed, so the tap still ends normally.
                    itemCallback.onItemClick(view, data.id, getAdapterPosition(), data.color,
                            isPinned, data.untilDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (itemListener != null && itemCallback != null) {

                // The item is looked up by the holder's current adapter position at press time,
                // not by the position it was bound with.
                EventData data = items.get(getAdapterPosition());
                boolean isPinned = data.pinned == 1;
                itemCallback.onItemLongClick(view, data.id, getAdapterPosition(), data.color,
                        isPinned, data.untilDate);
                // Returning true marks the long press as consumed.
                return true;
            }
            // When either listener is missing, returning false leaves the long press unhandled.
            return false;
        }
    }

    /**
     * The caller's list is stored as it is, so later changes to it show up here once the caller
     * notifies the adapter.
     */
    public UntilAdapter(Context context, List<EventData> items, int layoutRes,
                        int highlightPosition, ItemListener itemListener) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        this.layoutRes = layoutRes;
        this.highlightPosition = highlightPosition;
        this.itemListener = itemListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        // Every view type gets the same layout. attachToRoot is false because RecyclerView
        // attaches item views itself.
        return new UntilViewHolder(inflater.inflate(layoutRes, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {

        // The cast holds because onCreateViewHolder only ever creates UntilViewHolder instances.
        UntilViewHolder vh = (UntilViewHolder) holder;

        // position indexes items directly, so the list must not change size without the adapter
        // being notified.
        EventData data = items.get(position);

        vh.nameText.setText(data.name);
        vh.untilText.setText(data.untilText);

        // set cardview background
        switch (data.color) {
            // Color indices 0 to 14 map to drawables numbered 1 to 15. For example, color 3
            // selects tile_color4, or tile_selected_color4 while the item is selected. Any other
            // index sets no background, so the reused view keeps whatever it showed before.
            case 0:
                if (data.selected) {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_selected_color1, null));
                }
                else {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_color1, null));
                }
                break;
            case 1:
                if (data.selected) {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_selected_color2, null));
                }
                else {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_color2, null));
                }
                break;
            case 2:
                if (data.selected) {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_selected_color3, null));
                }
                else {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_color3, null));
                }
                break;
            case 3:
                if (data.selected) {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_selected_color4, null));
                }
                else {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_color4, null));
                }
                break;
            case 4:
                if (data.selected) {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_selected_color5, null));
                }
                else {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_color5, null));
                }
                break;
            case 5:
                if (data.selected) {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_selected_color6, null));
                }
                else {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_color6, null));
                }
                break;
            case 6:
                if (data.selected) {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_selected_color7, null));
                }
                else {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_color7, null));
                }
                break;
            case 7:
                if (data.selected) {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_selected_color8, null));
                }
                else {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_color8, null));
                }
                break;
            case 8:
                if (data.selected) {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_selected_color9, null));
                }
                else {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_color9, null));
                }
                break;
            case 9:
                if (data.selected) {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_selected_color10, null));
                }
                else {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_color10, null));
                }
                break;
            case 10:
                if (data.selected) {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_selected_color11, null));
                }
                else {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_color11, null));
                }
                break;
            case 11:
                if (data.selected) {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_selected_color12, null));
                }
                else {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_color12, null));
                }
                break;
            case 12:
                if (data.selected) {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_selected_color13, null));
                }
                else {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_color13, null));
                }
                break;
            case 13:
                if (data.selected) {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_selected_color14, null));
                }
                else {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_color14, null));
                }
                break;
            case 14:
                if (data.selected) {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_selected_color15, null));
                }
                else {
                    vh.foreground.setBackground(
                            context.getResources().getDrawable(
                                    R.drawable.tile_color15, null));
                }
                break;
        }

        // set category icon
        switch (data.category) {
            // Category 0 hides the icon, and 1 to 24 each show one fixed icon. Any other value
            // leaves the visibility and image that the holder last had.
            case 0:
                vh.categoryIcon.setVisibility(View.GONE);
                break;
            case 1:
                vh.categoryIcon.setVisibility(View.VISIBLE);
                vh.categoryIcon.setImageResource(
                        R.drawable.ic_until_grey600_24dp);
                break;
            case 2:
                vh.categoryIcon.setVisibility(View.VISIBLE);
                vh.categoryIcon.setImageResource(
                        R.drawable.ic_flag_grey600_24dp);
                break;
            case 3:
                vh.categoryIcon.setVisibility(View.VISIBLE);
                vh.categoryIcon.setImageResource(
                        R.drawable.ic_love_grey600_24dp);
                break;
            case 4:
                vh.categoryIcon.setVisibility(View.VISIBLE);
                vh.categoryIcon.setImageResource(
                        R.drawable.ic_favorite_grey600_24dp);
                break;
            case 5:
                vh.categoryIcon.setVisibility(View.VISIBLE);
                vh.categoryIcon.setImageResource(
                        R.drawable.ic_birthday_grey600_24dp);
                break;
            case 6:
                vh.categoryIcon.setVisibility(View.VISIBLE);
                vh.categoryIcon.setImageResource(
                        R.drawable.ic_school_outline_grey600_24dp);
                break;
            case 7:
                vh.categoryIcon.setVisibility(View.VISIBLE);
                vh.categoryIcon.setImageResource(
                        R.drawable.ic_work_grey600_24dp);
                break;
            case 8:
                vh.categoryIcon.setVisibility(View.VISIBLE);
                vh.categoryIcon.setImageResource(
                        R.drawable.ic_bank_grey600_24dp);
                break;
            case 9:
                vh.categoryIcon.setVisibility(View.VISIBLE);
                vh.categoryIcon.setImageResource(
                        R.drawable.ic_child_grey600_24dp);
                break;
            case 10:
                vh.categoryIcon.setVisibility(View.VISIBLE);
                vh.categoryIcon.setImageResource(
                        R.drawable.ic_party_grey600_24dp);
                break;
            case 11:
                vh.categoryIcon.setVisibility(View.VISIBLE);
                vh.categoryIcon.setImageResource(
                        R.drawable.ic_beach_grey600_24dp);
                break;
            case 12:
                vh.categoryIcon.setVisibility(View.VISIBLE);
                vh.categoryIcon.setImageResource(
                        R.drawable.ic_mountain_grey600_24dp);
                break;
            case 13:
                vh.categoryIcon.setVisibility(View.VISIBLE);
                vh.categoryIcon.setImageResource(
                        R.drawable.ic_nature_grey600_24dp);
                break;
            case 14:
                vh.categoryIcon.setVisibility(View.VISIBLE);
                vh.categoryIcon.setImageResource(
                        R.drawable.ic_sport_grey600_24dp);
                break;
            case 15:
                vh.categoryIcon.setVisibility(View.VISIBLE);
                vh.categoryIcon.setImageResource(
                        R.drawable.ic_fitness_grey600_24dp);
                break;
            case 16:
                vh.categoryIcon.setVisibility(View.VISIBLE);
                vh.categoryIcon.setImageResource(
                        R.drawable.ic_running_grey600_24dp);
                break;
            case 17:
                vh.categoryIcon.setVisibility(View.VISIBLE);
                vh.categoryIcon.setImageResource(
                        R.drawable.ic_bookmark_grey600_24dp);
                break;
            case 18:
                vh.categoryIcon.setVisibility(View.VISIBLE);
                vh.categoryIcon.setImageResource(
                        R.drawable.ic_trophy_grey600_24dp);
                break;
            case 19:
                vh.categoryIcon.setVisibility(View.VISIBLE);
                vh.categoryIcon.setImageResource(
                        R.drawable.ic_videogames_grey600_24dp);
                break;
            case 20:
                vh.categoryIcon.setVisibility(View.VISIBLE);
                vh.categoryIcon.setImageResource(
                        R.drawable.ic_travel_grey600_24dp);
                break;
            case 21:
                vh.categoryIcon.setVisibility(View.VISIBLE);
                vh.categoryIcon.setImageResource(
                        R.drawable.ic_pet_grey600_24dp);
                break;
            case 22:
                vh.categoryIcon.setVisibility(View.VISIBLE);
                vh.categoryIcon.setImageResource(
                        R.drawable.ic_art_grey600_24dp);
                break;
            case 23:
                vh.categoryIcon.setVisibility(View.VISIBLE);
                vh.categoryIcon.setImageResource(
                        R.drawable.ic_ticket_grey600_24dp);
                break;
            case 24:
                vh.categoryIcon.setVisibility(View.VISIBLE);
                vh.categoryIcon.setImageResource(
                        R.drawable.ic_music_grey600_24dp);
                break;
        }

        // always set category icon black
        vh.categoryIcon.setColorFilter(Color.argb(255, 0, 0, 0));

        // mark pinned cards, with a white pin in night mode
        if (firstItem && data.pinned == 1 && position == 0) {
            // Night appearance counts when the app follows the system and the night bits of the
            // current configuration are set, or when the app forces night mode. Only then is the
            // white outline pin swapped in; otherwise the pin image from the layout stays.
            if ((AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                    && (context.getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK)
                    == Configuration.UI_MODE_NIGHT_YES)
                    || AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                vh.pinIcon.setImageResource(
                        R.drawable.ic_pin_outline_white_24dp);
            }
            // This method never hides the pin again, so the visibility set here stays with the
            // holder.
            vh.pinIcon.setVisibility(View.VISIBLE);
            // Once the flag is cleared, later binds, including a rebind of position 0, never apply
            // the pin again.
            firstItem = false;
        }

        // With highlightPosition 3, only the row bound at position 3 makes its section space
        // visible. As with the pin, the space is not hidden again here.
        if (highlightPosition != 0) {
            if (position == highlightPosition) {
                // add divider
                vh.sectionSpace.setVisibility(View.VISIBLE);
            }
        }

        // this is the layout that shows remaining days, hours, minutes
        // and seconds
        if (layoutRes == R.layout.row_extended_data) {
            // The preferences are read on every bind, so a changed setting takes effect the next
            // time a row is bound.
            SharedPreferences sharedPreferences =
                    context.getSharedPreferences("preferences",
                            Context.MODE_PRIVATE);
            // extended_timer falls back to the isTablet resource flag, so tablet configurations
            // start with the extended timer unless a value has been stored.
            boolean extendedTimer = sharedPreferences.getBoolean(
                    "extended_timer",
                    context.getResources().getBoolean(R.bool.isTablet));
            // complete_timers falls back to true when no value is stored.
            boolean completeTimer = sharedPreferences.getBoolean(
                    "complete_timers", true);
            // The runnable gets the adapter, the row data, this holder and both flags, so it has
            // what it needs to update the row's time fields.
            pendingRunnable = new CountdownRunnable(this, data, completeTimer,
                    vh, extendedTimer);
            // Even with a zero delay the runnable is queued on the main looper rather than run
            // inline, so it runs after this bind returns. Each bind posts a new runnable and only
            // replaces the pendingRunnable reference; earlier posts stay queued.
            mainHandler.postDelayed(pendingRunnable, 0);
        }
        // this is the default layout that shows the remaining time and its unit
        else {
            // The default layout shows text already computed on the EventData item, and nothing is
            // recalculated here.
            vh.remainText.setText(data.remaining);
            vh.unitText.setText(data.unit);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView never reuses a
        // holder at a different position. onCreateViewHolder ignores the type and inflates the
        // same layout for all of them.
        return position;
    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared list on every call.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id reported is the position, not the stored row id; getRowId returns the stored id.
        return position;
    }

    /**
     * Returns the item's color index, the same value the bind switch maps to a background
     * drawable.
     */
    public int getColor(int position) {
        EventData data = items.get(position);
        return data.color;
    }

    /**
     * Returns EventData.id, the same value the click callbacks pass as id.
     */
    public int getRowId(int position) {
        EventData data = items.get(position);
        return data.id;
    }

    /**
     * Returns the state of the selected attribute.
     * @param position The adapter position
     * @return {@code true}, if the item at the given position is selected
     */
    public boolean isSelected(int position) {
        // Reads the flag stored on the item, which is also the flag the bind reads when it picks
        // the selected or normal background.
        EventData data = items.get(position);
        return data.selected;
    }

    /**
     * Set the selected attribute.
     * @param position The adapter position
     * @param isSelected If {@code true} the item is set selected,
     *                   unselected otherwise
     */
    public void setSelected(int position, boolean isSelected) {
        // Changes the item object directly and does not redraw. Callers must notify the adapter
        // before the card switches between its selected and normal drawables.
        EventData data = items.get(position);
        data.selected = isSelected;
        // Selecting positions 1 and 2 and then deselecting 1 leaves selectedCount at 1.
        // Deselecting an item that was never selected still subtracts, and the count can go below
        // zero.
        if (isSelected)
            selectedCount++;
        else
            selectedCount--;
    }

    /**
     * Callbacks for card taps and long presses, each given the item's id, position, color index,
     * pin state and untilDate string. Only onItemClick may throw ParseException, and the holder
     * catches it.
     */
    public interface ItemListener {
        void onItemClick(View view, int id, int position,
                         int cardColor, boolean pinned, String name)
                throws ParseException;
        void onItemLongClick(View view, int id, int position,
                         int cardColor, boolean pinned, String name);
    }

}
