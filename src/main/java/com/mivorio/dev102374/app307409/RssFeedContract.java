/*
 * Content URIs for the RSS feed provider's channels, entries and entries list, grouped by table.
 * Each nested class also inherits the BaseColumns names _ID and _COUNT.
 */
package com.mivorio.dev102374.app307409;

import android.net.Uri;
import android.provider.BaseColumns;

public final class RssFeedContract {

    public static final class ChannelsContract implements BaseColumns {
        public static final Uri channelsUri;
        static {
            channelsUri = Uri.parse("content://com.mivorio.dev102374.app307409.provider.RSSFeed/channels");
        }
    }

    public static final class EntriesContract implements BaseColumns {
        public static final Uri entriesUri;
        public static final Uri entriesListUri;
        static {
            // Both entry URIs share one authority and differ only in their last path segment.
            entriesUri = Uri.parse("content://com.mivorio.dev102374.app307409.provider.RSSFeed/entries");
            entriesListUri = Uri.parse("content://com.mivorio.dev102374.app307409.provider.RSSFeed/entrieslist");
        }
    }

}
