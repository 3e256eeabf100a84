/*
 * Captures the generic SubCategoryItem type, so Gson's fromJson can read that class through
 * getType().
 */
package com.galmebex.wj.contentvideo;

import com.google.gson.reflect.TypeToken;
import com.galmebex.wj.api.model.ChannelOtherVideoMoreData;

// Gson 解析 SubCategoryItem 用的型別標記
class SubCategoryItemToken extends TypeToken<ChannelOtherVideoMoreData.Category.Item.SubCategoryItem> {
    public SubCategoryItemToken() {}
}
