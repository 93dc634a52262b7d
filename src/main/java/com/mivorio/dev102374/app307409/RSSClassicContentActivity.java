/*
 * Shows one feed entry per page in a ViewPager, using the rss_details_main layout, with ads
 * enabled and no extra launch extras or keywords. Its pager adapter turns each cursor row into an
 * RSSContentFragment, and the options menu depends on the entry currently shown.
 */
package com.mivorio.dev102374.app307409;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.Date;

public class RSSClassicContentActivity extends RSSContentActivity {
    @Override
    protected final void readExtras(Bundle extras) {

    }

    @Override
    protected final String getActionBarTitle() { return "RSS Content"; }

    @Override
    protected final boolean isAdSupported() { return true; }

    @Override
    public final String[] getKeywords() {
        return new String[] {};
    }

    @Override
    protected final void setCustomContentView() {
        setContentView(R.layout.rss_details_main);
    }

    @Override
    protected final boolean hasCustomContentView() {
        return true;
    }

    public final class ClassicPagerAdapter extends FeedPagerAdapter {
        public ClassicPagerAdapter(Context context, FragmentManager fm) {
            super(context, fm);
        }

        /**
         * getBody supplies the body, falling back from content to description to summary. The date
         * is shown as time elapsed until now, or left empty when pubdate is missing or fails to
         * parse.
         */
        @Override
        public final Fragment createFragment(Cursor cursor) {
            String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            String body = RSSClassicContentActivity.getBody(cursor);

            String dateString = "";
            String pubDate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
            if (pubDate != null && !pubDate.equals("")) {
                Date date = DateUtils.parseDate(pubDate);
                Date now = new Date();
                dateString = date != null ? DateUtils.formatElapsed(date, now) : "";
            }
            return RSSContentFragment.newInstance(title, link, body, dateString, openLinkInApp);
        }
    }

    @Override
    protected final FeedPagerAdapter createPagerAdapter() {
        return new ClassicPagerAdapter(RSSClassicContentActivity.this, getSupportFragmentManager());
    }

    @Override
    protected final ViewPager createPager() {
        return findViewById(R.id.pager);
    }

    /**
     * Moves the shared cursor to the current page to read its link. The menu with refresh is used
     * only when links open in the app and that link is non-empty; before the pager or cursor
     * exists, the no-refresh menu is chosen.
     */
    @Override
    protected final int getMenuResource() {
        String link = "";
        Cursor cursor = pagerAdapter.getCursor();
        if (cursor != null && pager != null) {
            cursor.moveToPosition(pager.getCurrentItem());
            link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
        }
        return (openLinkInApp && !link.equals("") ? R.menu.rss_content_options_menu : R.menu.rss_content_options_menu_no_refresh);
    }
}
