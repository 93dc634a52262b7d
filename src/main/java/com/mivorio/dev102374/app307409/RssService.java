/*
 * Fetches an RSS feed over HTTP, parses its items into entry rows and writes them through the
 * content resolver, with a broadcast before the run and another after it. onHandleIntent runs on
 * the IntentService worker thread, one intent at a time, and chains fetch, parse and store.
 * Parsing finishes before anything is written, so a network or parse failure leaves the stored
 * data untouched. store stamps the upserts, the optional delete and the RssRefreshDates preference
 * with one shared timestamp, and the delete uses that stamp to tell this run's rows from older
 * ones.
 */
package com.mivorio.dev102374.app307409;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads one RSS 2.0 feed into the entries of its channel. Extras: URL, CHANNEL_ID,
 * MEDIA_SUPPORT (store media:content as media_link) and REMOVE_ITEMS_NOT_IN_FEED. It broadcasts
 * FEED_STARTING before the fetch and FEED_PROCESSED after it, also when the fetch fails; then the
 * stored entries stay as they were.
 */
@SuppressWarnings("deprecation")
public class RssService extends IntentService {
    private static final String TAG = "RssService";
    private static final String MEDIA_NS = "http://search.yahoo.com/mrss/";
    private static final String CONTENT_NS = "http://purl.org/rss/1.0/modules/content/";
    /**
     * The entry columns an item fills; a column the item lacks is stored as null.
     */
    private static final String[] ITEM_COLUMNS = {
            "title", "link", "description", "content", "summary", "pubdate", "media_link", "thumb"
    };

    /**
     * IntentService uses this name for its worker thread. Queued intents are handled one after
     * another.
     */
    public RssService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("URL");
        // Without the extra the id is -1, and rows are then looked up and written under channel
        // -1.
        long channelId = intent.getLongExtra("CHANNEL_ID", -1);
        boolean mediaSupport = intent.getBooleanExtra("MEDIA_SUPPORT", false);
        boolean removeItemsNotInFeed = intent.getBooleanExtra("REMOVE_ITEMS_NOT_IN_FEED", false);

        Intent starting = new Intent("com.mivorio.dev102374.app307409.intent.action.FEED_STARTING");
        starting.addCategory(Intent.CATEGORY_DEFAULT);
        starting.putExtra("URL", url);
        // The broadcast goes out before the connection is opened, so a receiver sees the start for
        // the whole length of the fetch.
        sendBroadcast(starting);

        try {
            // fetch and parse complete before store begins. An IOException or
            // XmlPullParserException thrown here skips store entirely, so neither the entries nor
            // the refresh date change.
            store(channelId, fetch(url, mediaSupport), removeItemsNotInFeed);
        } catch (IOException | XmlPullParserException e) {
            // Both kinds of failure are only logged, and the FEED_PROCESSED broadcast below still
            // goes out.
            Log.w(TAG, "Could not load " + url, e);
        }

        Intent processed = new Intent("com.mivorio.dev102374.app307409.intent.action.FEED_PROCESSED");
        processed.addCategory(Intent.CATEGORY_DEFAULT);
        processed.putExtra("URL", url);
        processed.putExtra("STARTING", false);
        sendBroadcast(processed);
    }

    private static List<ContentValues> fetch(String url, boolean mediaSupport)
            throws IOException, XmlPullParserException {
        // Each timeout is 15000 ms. An expired timeout surfaces as an IOException and is caught in
        // onHandleIntent.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            // Any status other than 200 counts as a failure, for example 304 or 404.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return parse(in, mediaSupport);
            }
        } finally {
            // This runs after parse has returned or thrown, because try-with-resources has already
            // closed the stream.
            connection.disconnect();
        }
    }

    /**
     * Reads the items of an RSS 2.0 document, in feed order, as entry rows.
     */
    private static List<ContentValues> parse(InputStream in, boolean mediaSupport)
            throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        // With namespace processing on, Media RSS and content:encoded elements are matched by
        // namespace URI rather than by prefix, and plain RSS elements report an empty namespace.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        // A null encoding lets the parser take the encoding from the XML declaration.
        parser.setInput(in, null);
        List<ContentValues> items = new ArrayList<>();
        // item stays null outside an <item>, so the channel's own title, link and description are
        // skipped.
        ContentValues item = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            String name = parser.getName();
            // ns is null on text and document events, so it is only dereferenced inside the tag
            // branches below.
            String ns = parser.getNamespace();
            if (event == XmlPullParser.START_TAG) {
                if (ns.equals("") && name.equals("item")) {
                    // If a second <item> starts before the first one ends, the unfinished one is
                    // dropped.
                    item = new ContentValues();
                } else if (item != null && ns.equals(MEDIA_NS)) {
                    String mediaUrl = parser.getAttributeValue(null, "url");
                    // Only the first media element of each kind is kept. One that has no url
                    // attribute still takes the slot, with a null value.
                    if (name.equals("thumbnail") && !item.containsKey("thumb")) {
                        item.put("thumb", mediaUrl);
                    } else if (name.equals("content") && mediaSupport && !item.containsKey("media_link")) {
                        // With mediaSupport off, media:content is ignored and media_link ends up
                        // null through ITEM_COLUMNS.
                        item.put("media_link", mediaUrl);
                    }
                } else if (item != null && ns.equals(CONTENT_NS) && name.equals("encoded")) {
                    // nextText reads up to this element's end tag, so the loop resumes after it.
                    // Unlike the fields below, this text is not trimmed.
                    item.put("content", parser.nextText());
                } else if (item != null && ns.equals("")
                        && (name.equals("title") || name.equals("link") || name.equals("description"))) {
                    // Here the element name is also the column name. nextText throws on an element
                    // that holds child elements, which ends the whole fetch in the caller's catch.
                    // CDATA is read as plain text.
                    item.put(name, parser.nextText().trim());
                } else if (item != null && ns.equals("") && name.equals("pubDate")) {
                    // The RSS element is pubDate but the column is pubdate. The text is stored as
                    // written, not parsed.
                    item.put("pubdate", parser.nextText().trim());
                }
            } else if (event == XmlPullParser.END_TAG && item != null && ns.equals("") && name.equals("item")) {
                String description = item.getAsString("description");
                if (description != null) {
                    // summary is the description as plain text. For example, "<p>A <b>red</b>
                    // kite</p>" becomes "A red kite".
                    item.put("summary", plainText(description));
                }
                for (String column : ITEM_COLUMNS) {
                    // Absent columns are stored as null, so an update overwrites stale values
                    // instead of keeping them.
                    if (!item.containsKey(column)) {
                        item.putNull(column);
                    }
                }
                items.add(item);
                item = null;
            }
        }
        return items;
    }

    /**
     * The text of an HTML fragment, images dropped and white space collapsed.
     */
    @SuppressWarnings("deprecation")
    private static String plainText(String html) {
        // fromHtml turns each image into U+FFFC, which becomes a space. Every run of white space,
        // including fromHtml's line breaks, then collapses to one space, so "<p>A<img src=x>B</p>"
        // gives "A B".
        return Html.fromHtml(html).toString().replace('\uFFFC', ' ').replaceAll("\\s+", " ").trim();
    }

    /**
     * Adds the items to the channel, or updates the stored item with the same link, and stamps
     * them and the channel's RssRefreshDates entry with one timestamp.
     */
    private void store(long channelId, List<ContentValues> items, boolean removeItemsNotInFeed) {
        ContentResolver cr = getContentResolver();
        Uri entriesUri = RssFeedContract.EntriesContract.entriesUri;
        String channel = Long.toString(channelId);
        // One stamp covers the whole run. The delete below removes every row of the channel that
        // does not carry this stamp.
        String timestamp = DateUtils.currentTimestamp();
        for (ContentValues item : items) {
            item.put("channel_id", channelId);
            item.put("last_update", timestamp);
            long id = -1;
            String link = item.getAsString("link");
            // An item without a link is always inserted, so each refetch adds it again.
            if (link != null) {
                Cursor c = cr.query(entriesUri, new String[] {"_id"}, "channel_id = ? AND link = ?",
                        new String[] {channel, link}, null);
                if (c != null) {
                    // If the channel already holds several rows with this link, the first match is
                    // updated. Two items with the same link in one feed end up as one row, because
                    // the second finds and updates the first.
                    if (c.moveToFirst()) {
                        id = c.getLong(0);
                    }
                    c.close();
                }
            }
            if (id != -1) {
                cr.update(ContentUris.withAppendedId(entriesUri, id), item, null, null);
            } else {
                cr.insert(entriesUri, item);
            }
        }
        // This runs after every upsert, so all of this run's rows already carry the stamp. Rows
        // with an older or null last_update are removed, and an empty feed clears the channel.
        if (removeItemsNotInFeed) {
            cr.delete(entriesUri, "channel_id = ? AND (last_update IS NULL OR last_update <> ?)",
                    new String[] {channel, timestamp});
        }
        // The preference is keyed by the channel id as text. A failed fetch never reaches this
        // line.
        getSharedPreferences("com.mivorio.dev102374.app307409.RssRefreshDates", MODE_PRIVATE).edit()
                .putString(channel, timestamp).apply();
    }
}
