package com.mivorio.dev102374.app307409;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * One entry's page: its title and date over the body as HTML, or over the linked page when links
 * open in the app. The refresh menu item reloads the web view of the page on screen.
 */
public class RSSContentFragment extends Fragment {
    private static final String TITLE = "title";
    private static final String LINK = "link";
    private static final String BODY = "body";
    private static final String DATE = "date";
    private static final String OPEN_LINK_IN_APP = "openLinkInApp";

    private ExtendedWebView webView;

    public static RSSContentFragment newInstance(String title, String link, String body, String date, boolean openLinkInApp) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(LINK, link);
        args.putString(BODY, body);
        args.putString(DATE, date);
        args.putBoolean(OPEN_LINK_IN_APP, openLinkInApp);
        RSSContentFragment fragment = new RSSContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pager's adapter shows the menu of the current page only, so refresh reaches it alone.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rss_content_fragment, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.entry_title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.entry_date)).setText(args.getString(DATE));
        webView = view.findViewById(R.id.entry_body);
        String link = args.getString(LINK);
        if (args.getBoolean(OPEN_LINK_IN_APP)) {
            // Keeps the link's redirects and the pages it leads to in this view.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(link);
        } else {
            // The link is the base, so relative addresses in the body resolve against the entry.
            webView.loadDataWithBaseURL(link, args.getString(BODY), "text/html", "utf-8", null);
        }
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh && webView != null) {
            webView.reload();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
