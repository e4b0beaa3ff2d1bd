/*
 * Fetches promotion adverts for an id and keeps the latest parsed list. requestAdverts calls the
 * API with type 1 and passes itself as the listener. onHttpResult parses a successful response
 * into the list and posts ADVERT_CHANGED, so readers should call getAdverts after that event.
 */
package app.order;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.net.entity.Advert;

import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.context.AppContext;
import app.util.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告管理类
 */
public class AdvertManager implements ApiRequest.ApiListener {
    /**
     * Starts empty and is replaced, not appended to, on each successful response.
     */
    public List<Advert> adverts;

    public AdvertManager(Context pContext) {
        adverts = new ArrayList<Advert>();

    }

    public void requestAdverts(String cid) {
        MovieApi.getPromotionByType(cid, 1, this);
    }

    public List<Advert> getAdverts() {
        return adverts;
    }

    @Override
    public void onHttpResult(String pTag, HttpResponse pResp) {
        // A parsing failure is printed and the previous list is kept.
        try {
            if (pResp.isSuccess()) {
                Type listType = new TypeToken<List<Advert>>() {
                }.getType();
                adverts = (List<Advert>) GsonUtils.jsonToType(pResp.data, listType);
                AppContext.getInstance().getEventBus().post("ADVERT_CHANGED", 0, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
