package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.request.SearchRequest;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.server.SearchServer;

import java.util.Arrays;
import java.util.Hashtable;

/**
 * The search commands: 8043 POI, 8039 fuel, 8042 theatres (or the theatres showing a movie), 8040
 * movies, 8045 locations, 8065 universal, answered by the search server. A new search fills a new
 * result list (type = command - 8000) with its first page; action 6 adds the next page of its
 * search to the newest open list of that type. The reply (status complete) carries the list id.
 * 8044 answers the details of a POI (status result); 50006 records an analytics event in the log.
 */
class SearchHandler implements AppCore.RequestHandler {

    static final int POI_DETAILS = 8044;

    private final AppCore core;
    private SearchServer server;

    private SearchHandler(AppCore core) {
        this.core = core;
    }

    static void register(AppCore core) {
        SearchHandler handler = new SearchHandler(core);
        for (int id : new int[] {8043, 8039, 8042, 8040, 8045, 8065, POI_DETAILS, 50006}) {
            core.addHandler(id, handler);
        }
    }

    private static String[] kinds(int id) {
        switch (id) {
            case 8039:
                return new String[] {"fuel"};
            case 8042:
                return new String[] {"theatre"};
            case 8040:
                return new String[] {"movie"};
            case 8045:
                return new String[] {"address", "airport"};
            case 8065:
                return new String[] {"poi", "fuel"};
            default:
                return new String[] {"poi"};
        }
    }

    public void handle(int id, Object[] params, RequestCallback callback) {
        if (id == 50006) {
            Logger.info("analytics", "event " + Arrays.toString(params));
            return;
        }
        if (server == null) {
            server = new SearchServer();
        }
        if (id == POI_DETAILS) {
            callback.onResult(id, RequestCallback.STATUS_RESULT, new Object[] {server.details((POI) params[0])});
            return;
        }
        SearchRequest request = (SearchRequest) params[0];
        PoiListStore store = core.getPoiListStore();
        byte type = (byte) (id - 8000);
        CachedPoiList list;
        if (request.getAction() == SearchRequest.ACTION_NEXT_PAGE) {
            list = store.getList(store.getListId(type));
            request = list == null ? null : (SearchRequest) list.getExtra("request");
            if (request == null) {
                if (callback != null) {
                    callback.onResult(id, RequestCallback.STATUS_ERROR, null);
                }
                return;
            }
        } else {
            list = store.createList(type);
            list.putExtra("request", request);
            GPSPositionData fix = new GPSPositionData();
            fix.setLatitude(request.getLatitude());
            fix.setLongitude(request.getLongitude());
            list.setGpsFix(fix);
        }
        Hashtable items = list.getItems();
        SearchServer.Page page = server.search(kinds(id), request.getLatitude(), request.getLongitude(),
                request.getText(), items.size());
        for (Object result : page.results) {
            items.put(items.size(), result);
        }
        list.setTotalCount(page.total);
        if (callback != null) {
            callback.onResult(id, RequestCallback.STATUS_COMPLETE, new Object[] {list.getId()});
        }
    }
}
