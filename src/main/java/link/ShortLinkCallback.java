/*
 * Handles OkHttp replies for short-link requests: a successful reply whose JSON has success true
 * and a non-empty originalUrl is passed, as raw body text, to the listener's handleOriginalUrl.
 * Both kind values run the same steps, and failures or rejected replies end without any listener
 * call.
 */
package link;

import java.io.IOException;

import app.constants.SpeedSettingsCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public final class ShortLinkCallback implements Callback
{
    public final int kind;
    public final SpeedSettingsCallback listener;

    public ShortLinkCallback(SpeedSettingsCallback listener, int kind)
    {
        this.kind = kind;
        this.listener = listener;
    }

    /**
     * Network failures only read the exception message, so the listener is never told about them.
     */
    @Override
    public void onFailure(Call call, IOException e)
    {
        switch (kind)
        {
            case 0: {
                e.getMessage();
                break;
            }
            default: {
                e.getMessage();
                break;
            }
        }
    }

    /**
     * OkHttp invokes this on a background thread, so handleOriginalUrl also runs off the main
     * thread.
     */
    @Override
    public void onResponse(Call call, Response response)
    {
        switch (kind)
        {
            case 0: {
                SpeedSettingsCallback speedSettingsCallback = listener;
                try
                {
                    // A non-2xx reply drains the body and returns; the finally block still closes
                    // the response.
                    if (!response.isSuccessful())
                    {

                        response.body().string();
                        return;
                    }

                    String string = response.body().string();

                    JSONObject jSONObject = new JSONObject(string);
                    // A missing success, success false, a missing originalUrl or an empty
                    // originalUrl all end without a callback; e.g.
                    // {"success":true,"originalUrl":""} is dropped.
                    if (!jSONObject.has("success") || !jSONObject.getBoolean("success") || !jSONObject.has("originalUrl") || jSONObject.getString("originalUrl").equals(""))
                    {
                        return;
                    }
                    // The whole response text is passed, not just the originalUrl value, so the
                    // listener has to parse it again.
                    speedSettingsCallback.handleOriginalUrl(string);
                }
                catch (Exception e)
                {
                    // Parse errors, a null body or a null listener all land here and are
                    // swallowed.
                    e.getMessage();
                } finally
                {
                    response.close();
                }
                break;
            }

            default: {
                SpeedSettingsCallback speedSettingsCallback = listener;
                try
                {
                    if (!response.isSuccessful())
                    {

                        response.body().string();
                        return;
                    }

                    String string = response.body().string();

                    JSONObject jSONObject = new JSONObject(string);
                    if (!jSONObject.has("success") || !jSONObject.getBoolean("success") || !jSONObject.has("originalUrl") || jSONObject.getString("originalUrl").equals(""))
                    {
                        return;
                    }
                    speedSettingsCallback.handleOriginalUrl(string);
                }
                catch (Exception e)
                {
                    e.getMessage();
                } finally
                {
                    response.close();
                }
                break;
            }
        }
    }

}
