/*
 * Queries an image search web API for one page of results and parses the XML reply into ImageItems
 * in the controller's results list. It also records the reported total for paging. It ends by
 * posting noticallback on success or canceldlg on any exception, and the handler then closes the
 * dialog and calls the listener.
 */
package cynorel.PhotoFrameWidget.web;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

final class ImageSearchTask extends AsyncTask {
    final DownloadController controller;

    ImageSearchTask(DownloadController controller) {
        this.controller = controller;
    }

    private Void searchImages(String... queries) {
        String query = queries[0];
        // A fresh list is assigned before the request, so results from an earlier page are
        // replaced, not added to.
        this.controller.results = new ArrayList();
        HttpClient client = new DefaultHttpClient();

        try {
            // The start offset comes from the controller, and the page size of 51 matches
            // nextPage(). The query is URL-encoded as UTF-8.
            String url = "http://openapi.naver.com/search?key=YOUR_API_KEY&query=" + URLEncoder.encode(query, "UTF-8") + "&target=image" + "&start=" + this.controller.nextStart + "&display=51";
            // BasicResponseHandler returns the body as a string and throws for a status outside
            // 2xx, which lands in the catch below.
            String response = (String)client.execute(new HttpGet(url), new BasicResponseHandler());
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(response));

            int eventType = parser.getEventType();
            String tagName = null;
            // Items are only collected once the "start" element has been seen.
            boolean inItems = false;
            ImageItem item = null;

            for(; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                switch(eventType) {
                    case XmlPullParser.START_TAG:
                        // TEXT events are matched against the last start tag seen. Whitespace-only
                        // text between elements is skipped.
                        tagName = parser.getName();
                        break;
                    case XmlPullParser.TEXT:
                        if(parser.isWhitespace()) {
                            break;
                        }

                        if(tagName.equalsIgnoreCase("start")) {
                            inItems = true;
                        }

                        if(tagName.equalsIgnoreCase("total")) {
                            // A total that is not a valid integer throws NumberFormatException,
                            // and the search is then reported as canceldlg.
                            this.controller.total = Integer.parseInt(parser.getText());
                        }

                        if(inItems) {
                            // An item is created at each link and added to the results only when
                            // the next thumbnail text arrives. A link with no later thumbnail is
                            // not listed.
                            if(tagName.equalsIgnoreCase("link")) {
                                item = new ImageItem();
                                item.link = parser.getText();
                            } else if(tagName.equalsIgnoreCase("thumbnail")) {
                                item.thumbnail = parser.getText();
                                this.controller.results.add(item);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            Message message = this.controller.handler.obtainMessage();
            Bundle data = new Bundle();
            // This is sent only after the whole reply has been parsed without an exception.
            data.putBoolean("noticallback", true);
            message.setData(data);
            this.controller.handler.sendMessage(message);
            return null;
        } catch (Exception e) {
            Message message = this.controller.handler.obtainMessage();
            Bundle data = new Bundle();
            data.putBoolean("canceldlg", true);
            message.setData(data);
            this.controller.handler.sendMessage(message);
        } finally {
            // Runs after both the return inside try and the catch, so the client is shut down on
            // every path.
            client.getConnectionManager().shutdown();
        }

        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return this.searchImages((String[])params);
    }
}
