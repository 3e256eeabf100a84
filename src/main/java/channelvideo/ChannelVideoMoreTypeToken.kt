/*
 * Gives Gson the ChannelOtherVideoMoreData type for parsing the cached list JSON.
 */
package channelvideo

import com.google.gson.reflect.TypeToken
import com.galmebex.wj.api.model.ChannelOtherVideoMoreData

class ChannelVideoMoreTypeToken : TypeToken<ChannelOtherVideoMoreData>()
