/*
 * Launcher screen that shows its entries as a two-column RecyclerView grid. Each entry pairs a
 * title string resource with a Runnable: screen() builds runnables that start an activity class,
 * and the others make a link object and call its runIntent with this activity. On a tap the
 * adapter does not run the entry itself; it hands the runnable to AdManager.showInterstitial. The
 * remaining overrides answer the base activity's questions about layout, analytics name, toolbar
 * and parents.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The launcher: one entry for each screen and link of the app. */
public class Dashboard extends AndromoActivity {
    /**
     * Array order is grid order: adapter position n shows entries[n]. The runnables are built when
     * the activity is constructed, capture Dashboard.this, and run only after a tap.
     */
    private final Entry[] entries = {
            new Entry(R.string.Audio191926_activity_title, screen(Audio191926.class)),
            new Entry(R.string.Audio191927_activity_title, screen(Audio191927.class)),
            new Entry(R.string.Audio191928_activity_title, screen(Audio191928.class)),
            new Entry(R.string.Audio191931_activity_title, screen(Audio191931.class)),
            new Entry(R.string.Audio191959_activity_title, screen(Audio191959.class)),
            new Entry(R.string.Audio191929_activity_title, screen(Audio191929.class)),
            new Entry(R.string.Custompage475143_activity_title, screen(Custompage475143.class)),
            new Entry(R.string.Youtube155757_title, new Runnable() {
                // Each tap makes a fresh link object and starts its intent from this activity, so
                // no link object is kept between taps.
                public final void run() {
                    new Youtube155757().runIntent(Dashboard.this);
                }
            }),
            new Entry(R.string.Youtube155758_title, new Runnable() {
                public final void run() {
                    new Youtube155758().runIntent(Dashboard.this);
                }
            }),
            new Entry(R.string.Youtube155759_title, new Runnable() {
                public final void run() {
                    new Youtube155759().runIntent(Dashboard.this);
                }
            }),
            new Entry(R.string.Youtube155760_title, new Runnable() {
                public final void run() {
                    new Youtube155760().runIntent(Dashboard.this);
                }
            }),
            new Entry(R.string.Market132111_title, new Runnable() {
                public final void run() {
                    new Market132111().runIntent(Dashboard.this);
                }
            }),
    };

    /** Opens the screen of the given class. */
    private Runnable screen(final Class<?> screenClass) {
        // screenClass is final so the runnable can capture it. The explicit intent uses this
        // activity as its context, so the new screen joins this task.
        return new Runnable() {
            public final void run() {
                startActivity(new Intent(Dashboard.this, screenClass));
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView grid = (RecyclerView) findViewById(R.id.dashboard_grid);
        grid.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        grid.setAdapter(new EntryAdapter());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return onCreateOptionsMenu(getMenuInflater(), menu, true);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.dashboard);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Dashboard";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The parent class names come from the activity_000_classes array resource, not from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Immutable pair of a title string resource id and the action a tap runs.
     */
    private static final class Entry {
        final int title;
        final Runnable open;

        Entry(int title, Runnable open) {
            this.title = title;
            this.open = open;
        }
    }

    /**
     * Holds the title view, so binding does not search the entry layout each time.
     */
    private static final class EntryHolder extends RecyclerView.ViewHolder {
        final TextView title;

        EntryHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.entry_title);
        }
    }

    private final class EntryAdapter extends RecyclerView.Adapter<EntryHolder> {
        @Override
        public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the view itself; passing
            // parent still gives the view layout params that fit the grid.
            return new EntryHolder(getLayoutInflater().inflate(R.layout.dashboard_entry, parent, false));
        }

        @Override
        public void onBindViewHolder(EntryHolder holder, int position) {
            // final so the click listener can capture it. Each bind sets a new listener, so a
            // recycled view never runs the action of the entry it showed before.
            final Entry entry = entries[position];
            holder.title.setText(entry.title);
            // Entries open through the ad glue, which runs the entry's action.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    AdManager.showInterstitial(Dashboard.this, entry.open);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The array's fixed length, so the grid never changes size.
            return entries.length;
        }
    }
}
