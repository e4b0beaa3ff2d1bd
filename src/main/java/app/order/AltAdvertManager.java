/*
 * Handles adverts the same way as its parent but requests promotions of type 4 instead of 1.
 */
package app.order;

import android.content.Context;

import app.api.MovieApi;

/**
 * 请求类型为 4 的广告
 */
public class AltAdvertManager extends AdvertManager {
    public AltAdvertManager(Context pContext) {
        super(pContext);
    }

    @Override
    public void requestAdverts(String cid) {
        MovieApi.getPromotionByType(cid, 4, this);
    }


}
